/*
 * Empty interface with no methods; it declares no behaviour itself.
 */
package com.evlarel.spinjumper.game.circlemovements;

public interface Movement {
}
