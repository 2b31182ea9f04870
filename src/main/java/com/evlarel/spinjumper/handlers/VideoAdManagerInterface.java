package com.evlarel.spinjumper.handlers;

/**
 * Platform specific rewarded video ads.
 */
public interface VideoAdManagerInterface {

    void init();

    boolean isAvailable();

    boolean showVideo();

    /**
     * Shows a rewarded video; the callback is told about the reward and the close.
     */
    boolean showV4VC(VideoAdRewardCallback rewardCallback);

    boolean onBackPressed();

}
