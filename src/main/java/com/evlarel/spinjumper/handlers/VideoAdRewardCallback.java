/*
 * Rewarded video callbacks: one when the reward is earned, one when closed.
 */
package com.evlarel.spinjumper.handlers;

public interface VideoAdRewardCallback {
    void onVideoReward();
    void onVideoClosed();
}
