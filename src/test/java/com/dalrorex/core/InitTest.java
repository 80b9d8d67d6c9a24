package com.dalrorex.core;

import static org.junit.Assert.*;

import android.app.Activity;

import com.dalrorex.core.api.DALROREX;
import com.dalrorex.core.api.error.FailError;
import com.dalrorex.core.api.handler.SuccessHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    @Test
    public void initSucceedsOncePermissionsAreAnswered() throws Exception {
        TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        DALROREX.init(activity, new SuccessHandler() {
            @Override public void onSuccess() { results.add("ok"); }
            @Override public void onFail(FailError error) { results.add("fail " + error); }
        });
        DALROREX.onRequestPermissionsResult(999, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        for (int i = 0; i < 50 && results.isEmpty(); i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
        assertEquals("[ok]", results.toString());
    }
}
