/*
 * Declares the playback controls, the per-frame update and the bin value queries that an audio
 * player must provide.
 */
package com.evlarel.spinjumper.audio.pcm;

public interface AudioPlayerInterface {
    void play();

    void pause();

    void resume();

    void dispose();

    float getBin(int bin);

    float getAvgBins(int start, int num);

    void resumeMusicAfterVideoAd();

    void pauseMusicForVideoAd();

    void update();
}
