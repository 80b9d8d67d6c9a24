/*
 * Enumerates a single splash state value, ResumeShow.
 */
package com.dalrorex.core.api.ad.enums;

public enum SplashState {
    ResumeShow
}
