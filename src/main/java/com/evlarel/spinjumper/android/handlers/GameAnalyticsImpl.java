/*
 * Accepts level progression start and completion events. Both methods have empty bodies, so calls
 * made through this implementation have no effect.
 */
package com.evlarel.spinjumper.android.handlers;

import com.evlarel.spinjumper.handlers.GameAnalyticsInterface;

public class GameAnalyticsImpl implements GameAnalyticsInterface
{

    @Override
    public void sendNewProgressionEventStart(String levelName)
    {

    }

    @Override
    public void sendNewProgressionEventComplete(String levelName, long score)
    {

    }
}
