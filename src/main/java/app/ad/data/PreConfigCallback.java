/*
 * Hands a pre-config response string to OnGamePreConfigListener.comlete. A failure also calls
 * comlete, with an empty string, so the listener is answered once either way and sees empty text
 * when the request failed.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnGamePreConfigListener;

import app.talvizo.support.HttpCallback;
import app.talvizo.support.Logger;

public class PreConfigCallback implements HttpCallback {
    public final OnGamePreConfigListener preConfigListener;

    /**
     * The ConfigHolder argument is not stored; only the listener is kept.
     */
    public PreConfigCallback(ConfigHolder configHolder, OnGamePreConfigListener listener) {
        this.preConfigListener = listener;
    }

    @Override
    public void onSuccess(String configs) {
        Logger.i("verController", "GamePreConfig response--" + configs);
        this.preConfigListener.comlete(configs);
    }

    @Override
    public void onFailure(String errorMessage) {
        this.preConfigListener.comlete("");
        Logger.i("verController", "error--" + errorMessage);
    }
}
