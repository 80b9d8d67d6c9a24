/*
 * Receives the loaded list of ads in one call.
 */
package com.talretia.game.talvizo.base;

import java.util.List;

public interface OnGetAdListListener {
    void onResult(List<Ad> ads);
}
