package com.evlarel.spinjumper.handlers;

/**
 * Interface for showing a V4VC (video for virtual currency) ad.
 */
public interface AdColonyManagerInterface {

    void init();

    boolean showVideo();

    /**
     * Takes a listener that is told when no video can be offered.
     */
    boolean showV4VC(boolean ignoreAdCount, AdColonyFailedInterface listener);

    boolean isAvailable();


}
