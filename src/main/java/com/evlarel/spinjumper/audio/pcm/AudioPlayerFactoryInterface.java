/*
 * Declares one method that builds an audio player for a game and a sound file.
 */
package com.evlarel.spinjumper.audio.pcm;

import com.evlarel.spinjumper.Game;

public interface AudioPlayerFactoryInterface {
    AudioPlayerInterface createAudioPlayer(Game game, String soundFile);
}
