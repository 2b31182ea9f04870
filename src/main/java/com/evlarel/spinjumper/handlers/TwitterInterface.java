/*
 * Single hook that shares a screenshot under a given title.
 */
package com.evlarel.spinjumper.handlers;

public interface TwitterInterface {
    void shareScreenshot(String title);
}
