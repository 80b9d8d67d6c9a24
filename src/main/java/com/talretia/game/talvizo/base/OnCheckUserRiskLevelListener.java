/*
 * Receives a risk check's code and whether the user passed.
 */
package com.talretia.game.talvizo.base;

public interface OnCheckUserRiskLevelListener {
    void onComplete(String code, boolean pass);
}
