/*
 * Implements a two-pole recursive filter on 16-bit samples. The constructor works out five
 * coefficients once from the cutoff frequency, sample rate and resonance, choosing the lowpass or
 * highpass form. Each call to Update feeds one sample through those coefficients and the stored
 * history. getValue then returns the latest output, so calls must alternate Update then getValue.
 */
package com.evlarel.spinjumper.audio.pcm;

/**
 * A two-pole filter.
 *
 */
public class Filter {
    public enum PassType {
        Highpass, Lowpass
    }
    ;

    public float value;

    public Filter(float f, int sampleRate, PassType pass, float resonance) {
        this.resonance = resonance;
        frequency = f;
        this.sampleRate = sampleRate;
        passType = pass;
        switch (passType) {
            case Lowpass:
                // Example: with the cutoff at a quarter of the sample rate, tan(pi/4) is 1, so c
                // is 1. With resonance 1.414, a1 = 1/(2+1.414) ≈ 0.293, a2 ≈ 0.586, a3 ≈ 0.293, b1
                // = 0 and b2 ≈ 0.172.
                c = 1.0f / (float) Math.tan(Math.PI * frequency / sampleRate);
                a1 = 1.0f / (1.0f + resonance * c + c * c);
                a2 = 2 * a1;
                a3 = a1;
                b1 = 2.0f * (1.0f - c * c) * a1;
                b2 = (1.0f - resonance * c + c * c) * a1;
                break;
            case Highpass:
                c = (float) Math.tan(Math.PI * frequency / sampleRate);
                a1 = 1.0f / (1.0f + resonance * c + c * c);
                a2 = -2 * a1;
                a3 = a1;
                b1 = 2.0f * (c * c - 1.0f) * a1;
                b2 = (1.0f - resonance * c + c * c) * a1;
                break;
        }
    }

    private PassType passType;
    private float resonance;
    private float frequency;
    private int sampleRate;

    private float c, a1, a2, a3, b1, b2;
    private short[] inputHistory = new short[2];
    private short[] outputHistory = new short[3];

    public void Update(short newInput) {
        // Uses the two previous inputs and the two previous outputs before they are shifted.
        // Java's float-to-short cast truncates toward zero, and results beyond the short range
        // wrap instead of clamping.
        short newOutput = (short) (a1 * newInput + a2 * inputHistory[0] + a3 * inputHistory[1] - b1 * outputHistory[0] - b2 * outputHistory[1]);

        // Shifts the histories only after the output is computed, so the next call sees this
        // sample as the most recent one.
        inputHistory[1] = inputHistory[0];
        inputHistory[0] = newInput;

        outputHistory[2] = outputHistory[1];
        outputHistory[1] = outputHistory[0];
        outputHistory[0] = newOutput;
    }

    /**
     * Returns 0 until the first Update, because the history arrays start zeroed.
     */
    public short getValue() {
        return outputHistory[0];
    }
}
