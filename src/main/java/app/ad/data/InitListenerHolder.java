/*
 * Pairs the InstanceProvider with the game's OnInitListener behind the InitHandler marker. Both
 * fields are final and set only by the constructor, and the class has no behavior of its own.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnInitListener;

import app.talvizo.support.InitHandler;

/**
 * Holds the game's OnInitListener until PermissionCallback completes init.
 */
public class InitListenerHolder implements InitHandler {
    public final InstanceProvider provider;
    public final OnInitListener onInitListener;

    public InitListenerHolder(InstanceProvider provider, OnInitListener onInitListener) {
        this.provider = provider;
        this.onInitListener = onInitListener;
    }
}
