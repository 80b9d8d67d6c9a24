/*
 * Receives the game's preset configuration as one string, through comlete.
 */
package com.talretia.game.talvizo.base;

public interface OnGamePreConfigListener {
    void comlete(String configs);
}
