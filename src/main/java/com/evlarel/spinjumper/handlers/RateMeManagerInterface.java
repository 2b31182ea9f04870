/*
 * Single hook that may show a rating prompt and returns a boolean result.
 */
package com.evlarel.spinjumper.handlers;

public interface RateMeManagerInterface {
    boolean maybeShow();
}
