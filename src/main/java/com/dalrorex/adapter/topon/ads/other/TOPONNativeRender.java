/*
 * Renders a native ad as a white vertical layout holding two text views, filled with the ad's
 * title and description. createView must run before renderAdView, because the views it builds are
 * kept in fields that renderAdView writes to.
 */
package com.dalrorex.adapter.topon.ads.other;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Draws a TopOn native ad as its title over its description, built in code.
 */
public class TOPONNativeRender implements ATNativeAdRenderer<CustomNativeAd> {
    /**
     * All views are built on this context, not on the one passed to createView.
     */
    private final Context _context;
    private TextView _title;
    private TextView _desc;

    public TOPONNativeRender(Context context) {
        _context = context;
    }

    @Override
    public View createView(Context context, int networkFirmId) {
        // The context argument and networkFirmId are ignored; every network gets the same layout.
        LinearLayout root = new LinearLayout(_context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        _title = new TextView(_context);
        _title.setTextColor(Color.BLACK);
        _desc = new TextView(_context);
        _desc.setTextColor(Color.DKGRAY);
        root.addView(_title);
        root.addView(_desc);
        return root;
    }

    @Override
    public void renderAdView(View view, CustomNativeAd ad) {
        // Writes into the views from the last createView call, not into the view passed in.
        _title.setText(ad.getTitle());
        _desc.setText(ad.getDescriptionText());
    }
}
