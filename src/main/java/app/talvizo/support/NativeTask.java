/*
 * Runnable whose run only calls TalvizoNativeUtils.runNativeTask and keeps no state.
 */
package app.talvizo.support;

import com.talretia.game.talvizo.utils.TalvizoNativeUtils;

public final class NativeTask implements Runnable {

    @Override
    public void run() {

        TalvizoNativeUtils.runNativeTask();
    }
}
