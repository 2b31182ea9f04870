/*
 * Platform hooks for a banner ad: lifecycle, visibility, vertical placement, and banner and screen
 * size queries used for layout.
 */
package com.evlarel.spinjumper.handlers;

/**
 * Platform specific stuff for adMob.
 */
public interface AdmobInterface {
    void init();
    void show();
    void hide();
    void setPosY(int posY);
    void dispose();
    boolean isAdAvailable();

    float getScreenHeight();

    int getBannerHeight();

    int getScaledBannerHeight();

    boolean isShowing();
}
