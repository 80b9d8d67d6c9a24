/*
 * Called with no arguments once SDK initialization has completed.
 */
package com.talretia.game.talvizo.base;

public interface OnInitListener {
    void complete();
}
