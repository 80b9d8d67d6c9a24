/*
 * Receives a status string together with its data string.
 */
package com.talretia.game.talvizo.base;

public interface OnOpenStatusListener {
    void onComplete(String status, String data);
}
