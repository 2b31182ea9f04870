package com.evlarel.spinjumper.handlers;

public interface GameAnalyticsInterface {
    /**
     * The score accompanies the label of a progression that was started.
     */
    void sendNewProgressionEventComplete(String label, long score);
    void sendNewProgressionEventStart(String label);
}
