/*
 * Lets the tween engine read and write a MusicWrapper's volume, the only value tweened, under type
 * VOLUME.
 */
package com.evlarel.spinjumper.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class MusicTweenAccessor implements TweenAccessor<MusicWrapper> {
    public static final int VOLUME = 0;

    @Override
    public int getValues(MusicWrapper target, int tweenType, float[] returnValues) {
    	switch(tweenType) {
    	// Returns 1, the count of values written. Any other tween type writes nothing and reports
    	// 0.
    	case VOLUME: returnValues[0] = target.getVolume();
    		return 1;
    	default:
    		return 0;
    	}
	}

    @Override
    public void setValues(MusicWrapper target, int tweenType, float[] newValues) {
    	switch(tweenType) {
    	case VOLUME: target.setVolume(newValues[0]); break;
    	}
    }
}
