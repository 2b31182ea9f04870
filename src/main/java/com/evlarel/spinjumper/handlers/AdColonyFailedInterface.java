package com.evlarel.spinjumper.handlers;

/**
 * Listener to handle failure of showing adColony.
 */
public interface AdColonyFailedInterface {
    /**
     * Called when a requested video cannot be shown.
     */
    void noAdColonyAvailable();
}
