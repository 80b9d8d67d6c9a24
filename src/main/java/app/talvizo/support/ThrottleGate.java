/*
 * Time-based gate shared through a singleton. lastPassTime is static, so every instance shares one
 * window. After a pass at t=10000 ms, tryPass returns false through 14999 and true again at 15000.
 */
package app.talvizo.support;

public class ThrottleGate {
    public String lastTaskId;
    public String queryingTaskId = null;
    public static long lastPassTime;

    // lets a call through at most once every 5 seconds
    public final boolean tryPass() {
        long now = System.currentTimeMillis();
        if (now - lastPassTime >= 5000L) {
            lastPassTime = now;
            return true;
        }
        return false;
    }

    public ThrottleGate() {
    }

    public enum Singleton {
        INSTANCE;

        public ThrottleGate gate = new ThrottleGate();
    }
}
