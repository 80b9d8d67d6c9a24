/*
 * Supplies an OnOpenStatusListener that discards every result; its constructor accepts a
 * ConfigHolder and ignores it.
 */
package app.ad.data;

import com.talretia.game.talvizo.base.OnOpenStatusListener;

/**
 * 一个空实现的 OnOpenStatusListener。
 */
public class NoOpOpenStatusListener implements OnOpenStatusListener {
    public NoOpOpenStatusListener(ConfigHolder holder) {}

    @Override
    public void onComplete(String status, String data) {
        // no-op
    }
}
