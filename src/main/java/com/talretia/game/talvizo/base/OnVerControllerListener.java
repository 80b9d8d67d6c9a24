/*
 * Receives the filled VerConfig through comlete once the version config arrives.
 */
package com.talretia.game.talvizo.base;

public interface OnVerControllerListener {
    void comlete(VerConfig verConfig);
}
