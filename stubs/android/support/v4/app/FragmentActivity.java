// Stand-in for the Android support library (support-v4): android.support.v4.app.FragmentActivity. Empty: Glide
// 3.7.0 names it in its with(...) overloads and instanceof checks, and this project passes only a Context.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
