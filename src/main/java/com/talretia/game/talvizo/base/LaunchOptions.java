package com.talretia.game.talvizo.base;

/**
 * Options a game may pass to TalvizoApi.init; none are read yet.
 */
public class LaunchOptions {
}
