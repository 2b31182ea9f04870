/*
 * Lets the tween engine read and write a SoundWrapper's volume under type VOLUME, the only type
 * handled. getValues reports one value for it and zero for any other type, and setValues ignores
 * other types.
 */
package com.evlarel.spinjumper.audio;

import aurelienribon.tweenengine.TweenAccessor;

public class SoundTweenAccessor implements TweenAccessor<SoundWrapper>{
	public static final String TAG = SoundTweenAccessor.class.getName();
    public static final int VOLUME = 0;

    @Override
    public int getValues(SoundWrapper target, int tweenType,
            float[] returnValues) {
    	switch(tweenType){
    	case VOLUME: returnValues[0] = target.getVolume();
    		return 1;
    	 default:
             return 0;
    	}
    }

    @Override
    public void setValues(SoundWrapper target, int tweenType, float[] newValues) {
    	switch(tweenType){
    	case VOLUME:  target.setVolume(newValues[0]); break;
        }
    }
}
