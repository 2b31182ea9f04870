package com.badlogic.gdx.audio.io;

import com.badlogic.gdx.utils.Disposable;

/**
 * Reads an audio file as 16-bit signed PCM samples, interleaved by channel.
 */
public abstract class Decoder implements Disposable {
    /**
     * Reads up to numSamples samples into samples, starting at offset, and returns how many were
     * read; 0 means the end of the data.
     */
    public abstract int readSamples(short[] samples, int offset, int numSamples);

    /**
     * Skips numSamples samples and returns how many were skipped.
     */
    public abstract int skipSamples(int numSamples);

    public abstract int getChannels();

    /**
     * Sample rate in Hz.
     */
    public abstract int getRate();

    /**
     * Length in seconds.
     */
    public abstract float getLength();
}
