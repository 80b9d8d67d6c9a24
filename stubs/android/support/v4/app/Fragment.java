// Stand-in for the Android support library (support-v4): android.support.v4.app.Fragment. Empty: Glide 3.7.0
// names it in its with(...) overloads, and this project passes only a Context.
package android.support.v4.app;

public class Fragment {
}
