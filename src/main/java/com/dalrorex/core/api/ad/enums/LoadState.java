/*
 * Lists the three load states that BaseAdapterAd uses for each ad.
 */
package com.dalrorex.core.api.ad.enums;

public enum LoadState {
    UnLoad,
    Loading,
    Loaded
}
