package sdklib.internal.base.core.auth;

import java.util.EnumMap;
import java.util.Map;

import app.report.callback.AuthCodeListener;
import sdklib.internal.base.core.auth.platform.AuthPlatform;

/**
 * The listener of the running authorization per platform: LoginManager.authorize stores it,
 * WXEntryActivity answers it.
 */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public final Map<AuthPlatform, AuthCodeListener> listeners = new EnumMap<>(AuthPlatform.class);

    public static AuthManager getInstance() {
        return instance;
    }

    public AuthCodeListener getListener(AuthPlatform platform) {
        return listeners.get(platform);
    }
}
