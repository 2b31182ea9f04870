/*
 * Platform bridge to game services: sign-in and connection timing hooks, score submission per
 * leaderboard index, achievement unlocking and progress, leaderboard and achievement screens,
 * sharing and saved-game state. Sign-in outcomes go to the listeners added and removed here.
 */
package com.evlarel.spinjumper.handlers;

public interface GoogleGameServicesInterface {
    void signIn();
    void onStart();
    boolean isSignedIn();
    void share(String title, String text);
    void setConnectOnStart(boolean connectOnStart);
    void connectOnStart();
    void connectOnResume();
    void submitScore(int leaderboardIndex, int highScore, long timestamp);
    void shareScreenshot(String title);
    void unlockAchievement(String achievementIndex);
    void setAchievementValue(String achievementId, int val);
    void showAchievements(boolean unlockAchievement);
    void showLeaderboard(int leaderboardIndex, int time, boolean toRun);
    boolean isFinishedSaveGameLoad();
    void addListener(GoogleGameServicesSignInListener listener);
    void removeListener(GoogleGameServicesSignInListener listener);
    void lockSavedGame();


}
