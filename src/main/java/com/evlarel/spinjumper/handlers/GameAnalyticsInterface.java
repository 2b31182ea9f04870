package com.evlarel.spinjumper.handlers;

public interface GameAnalyticsInterface {
    /**
     * The milis value accompanies the label of a progression that was started.
     */
    void sendNewProgressionEventComplete(String label, long milis);
    void sendNewProgressionEventStart(String label);
}
