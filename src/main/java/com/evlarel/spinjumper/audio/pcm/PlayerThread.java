package com.evlarel.spinjumper.audio.pcm;

/**
 * Sizing constants shared by the pcm code; AudioPlayer reads NUM_BINS floats per set.
 */
public class PlayerThread {
    /**
     * The number of frequency bins per set.
     */
    public static final int NUM_BINS = 64;
    /**
     * The number of frames to read at a time.
     */
    public static final int FRAMES_READ = 2048;
}
