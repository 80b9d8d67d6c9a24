/*
 * Receives whether the current user counts as an ad user.
 */
package com.talretia.game.talvizo.base;

public interface OnCheckAdUserListener {
    void onComplete(boolean isAdUser);
}
