/*
 * Creates audio players by constructing an AudioPlayer from the given sound file and game.
 */
package com.evlarel.spinjumper.audio.pcm;

import com.evlarel.spinjumper.Game;

public class AudioPlayerFactory implements AudioPlayerFactoryInterface {
    public AudioPlayerInterface createAudioPlayer(Game game, String soundFile) {
        return new AudioPlayer(soundFile, game);
    }
}
