package app.talvizo.support;

/**
 * Lazy holder: create() runs once, on the first get().
 */
public abstract class Factory<T> {
    private volatile T instance;

    public abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
