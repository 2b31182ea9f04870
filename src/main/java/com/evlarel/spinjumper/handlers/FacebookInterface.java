/*
 * Platform bridge for a social service: sign in with read and publish permission lists reported
 * through callbacks, check sign-in state and permissions, submit scores, invite friends, and share
 * text or screenshots through an injected share manager.
 */
package com.evlarel.spinjumper.handlers;

import com.evlarel.spinjumper.ShareManager;
import com.evlarel.spinjumper.handlers.facebook.FacebookSignInCallback;

import java.util.List;

public interface FacebookInterface {
    void signIn(List<String> read, List<String> publish, FacebookSignInCallback callback);
    void logOut();
    void addSignInCallback(FacebookSignInCallback callback);
    boolean isSignedIn();
    String getPlayerId();
    void inviteFriends();
    void showFacebookFanpage();
    boolean isFromInvitation();
    boolean isPermissionGranted(List<String> read, List<String> publish);
    void submitScore(int score, int leaderboardIndex);
    void shareScreenshot();
    void setShareManager(ShareManager shareManager);
    void share(String caption, String text);
}
