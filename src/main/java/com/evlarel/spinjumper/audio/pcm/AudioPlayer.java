package com.evlarel.spinjumper.audio.pcm;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.evlarel.spinjumper.Game;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer implements AudioPlayerInterface {

    // How often do we trust that Music.getPosition() returns the current position. Too often and we'll get stuttering.
    // Too infrequently and we'll get drift.
    private float syncInterval = 3f;

    private Game game;
    private boolean playing = false;
    private Music music;
    private List<float[]> bins = null;
    private int binSetIndex = 0;
    /**
     * Starts equal to syncInterval so the first getBin(0) call reads the real music position
     * instead of estimating from zero.
     */
    private float timeSinceLastSync = syncInterval;
    private float lastPosition = 0;
    private float deltaTimePerBinSet;

    public AudioPlayer(String soundFile, Game _game) {
        music = Gdx.audio.newMusic(Gdx.files.internal(soundFile));
        game = _game;

        // Without the side file, bins stays null and getBin always returns 0.
        if (Gdx.files.internal(soundFile + ".pcm").exists()) {
            bins = new ArrayList<float[]>();

            DataInputStream dis = new DataInputStream(Gdx.files.internal(soundFile + ".pcm").read());

            boolean eof = false;
            // Sets of NUM_BINS floats are read until any IOException ends the loop; a trailing
            // partial set is dropped because it is never added.
            while (!eof) {
                try {
                    float[] set = new float[PlayerThread.NUM_BINS];
                    for (int i = 0; i < PlayerThread.NUM_BINS; ++i) {
                        set[i] = dis.readFloat();
                    }
                    bins.add(set);
                } catch (IOException e) {
                    eof = true;
                }
            }
            try {
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Seconds of playback covered by one bin set; the set index is the estimated position
            // divided by this.
            deltaTimePerBinSet = 0.04643991f;
        }
    }

    public void play() {
        music.setLooping(true);
        music.play();
        playing = true;
    }

    public void pause() {
        music.pause();
    }

    public void resume() {
        if(playing) {
            music.play();
        }
    }

    public void dispose() {
        playing = false;
        music.dispose();
    }

    public float getBin(int bin) {
        // Only a bin-0 call moves binSetIndex; every other bin reads from the set chosen by the
        // last bin-0 call.
        if (bin == 0 && bins != null) {
            // At the moment we're advancing up to syncInterval after calling getPosition() before we check it
            // again. This is necessary because getPosition() can block for a long time sometimes.
            if (timeSinceLastSync >= syncInterval) {
                this.lastPosition = this.music.getPosition();
                this.timeSinceLastSync = 0;
            }
            // Position is the last synced position plus the frame time counted by update() since
            // then, clamped to the last set.
            binSetIndex = Math.min(bins.size() - 1, (int) ((lastPosition + timeSinceLastSync) / deltaTimePerBinSet));
        }
        if (bins == null) {
            return 0;
        }
        // At the beginning binSetIndex might be 0, even if we're currently expected to be later on in the song. At the
        // end it might be > the last index.
        if (binSetIndex == 0 || binSetIndex >= bins.size()) {
            return 0;
        }
        float[] set = bins.get(binSetIndex);
        return set[bin];
    }

    public float getAvgBins(int start, int num) {
        float avg = 0;
        for (int i = 0; i < num; ++i) {
            avg += getBin(start + i);
        }
        return avg / num;
    }

    public void resumeMusicAfterVideoAd() {
        if(playing) {
            music.play();
        }
    }

    public void pauseMusicForVideoAd() {
        music.pause();
    }

    /**
     * Volume is reapplied on every call, so toggling music takes effect without restarting
     * playback. Frame time is counted only while the music plays, from play() until dispose().
     */
    public void update() {
        if(game.getMusicManager().isMusicEnabled()) {
            music.setVolume(1.0f);
        }else{
            music.setVolume(0.0f);
        }
        if (this.playing && music.isPlaying()) {
            this.timeSinceLastSync += Gdx.graphics.getDeltaTime();
        }
    }
}
