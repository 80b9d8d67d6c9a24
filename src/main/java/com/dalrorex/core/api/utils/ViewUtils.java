/*
 * Helpers that place an ad view within its parent by fractions of the parent's size and detach a
 * view from its parent; both do nothing for a null view.
 */
package com.dalrorex.core.api.utils;

import android.view.View;
import android.view.ViewGroup;

import com.dalrorex.core.api.info.LayoutRate;

public class ViewUtils {

    /**
     * 按父容器尺寸的比例设置view的位置和大小
     */
    public static void setPosByLayoutRate(final View view, final LayoutRate rate) {
        if (view == null || rate == null) {
            return;
        }
        // Deferred through the view's message queue, so the parent's size is read later rather
        // than during this call; a parent that still has no size gives 0 for every computed value.
        view.post(new Runnable() {
            @Override
            public void run() {
                // A view that is detached, or whose parent is not a View, by the time the runnable
                // runs is left unchanged.
                if (!(view.getParent() instanceof View)) {
                    return;
                }
                View parent = (View) view.getParent();
                int pw = parent.getWidth();
                int ph = parent.getHeight();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                // The size changes only when both w and h are positive: parent 1080x1920 with w
                // 0.5 and h 0.25 gives 540x480, while w 0 keeps the current size and only moves
                // the view.
                if (lp != null && rate.w > 0 && rate.h > 0) {
                    lp.width = (int) (pw * rate.w);
                    lp.height = (int) (ph * rate.h);
                    view.setLayoutParams(lp);
                }
                // setX and setY place the left and top edges in the parent's coordinates by
                // adjusting translation: x 0.1 on a 1080-wide parent puts the left edge at 108px.
                view.setX(pw * rate.x);
                view.setY(ph * rate.y);
            }
        });
    }

    /**
     * 从父容器中移除
     */
    public static void removeSelf(View view) {
        // Only a ViewGroup parent can remove children; a detached view or one under another parent
        // type is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
