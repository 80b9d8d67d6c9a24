/*
 * Receives icon ads, and RecommendInfoTask passes null when the list is empty.
 */
package com.talretia.game.talvizo.base;

import java.util.List;

public interface OnGetIconAdListener {
    void onResult(List<Ad> ads);
}
