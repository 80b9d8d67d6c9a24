/*
 * Lists whether an ad is currently being shown (Playing) or not (UnPlay).
 */
package com.dalrorex.core.api.ad.enums;

public enum PlayState {
    UnPlay,
    Playing
}
