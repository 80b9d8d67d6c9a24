/*
 * Thread that carries a game id, a user id and an HTTP callback for its run method. run is
 * implemented natively through JNI.
 */
package app.talvizo.support;

public final class ReportThread extends Thread {
    public final String gameId;
    public final String openId;
    public final HttpCallback callback;

    public ReportThread(String gameId, String openId, HttpCallback callback) {
        this.gameId = gameId;
        this.openId = openId;
        this.callback = callback;
    }

    @Override
    public native void run();
}
