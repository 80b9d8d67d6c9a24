package app.ad.data;

/**
 * The single provider TalvizoApi.init hands to InitListenerHolder.
 */
public class InstanceProvider {
    private static final InstanceProvider instance = new InstanceProvider();

    public static InstanceProvider getInstance() {
        return instance;
    }
}
