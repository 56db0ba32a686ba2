/*
 * Shows a text bubble in a PopupWindow anchored to a view. The Builder collects context, anchor,
 * text, side, animation and overlay choice, then hands itself to the private constructor, which
 * builds the bubble TextView and the popup at once. show then defers placement to the anchor's
 * message queue and works out offsets from the measured sizes. Each instance wraps one popup, and
 * anchorView must be set before show, because show posts on the anchor.
 */
package com.torvelor.utils.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvelor.R;
import com.torvelor.utils.ViewUtils;

/**
 * A one-off hint bubble next to a view, closed by any touch:
 * new SimpleTooltip.Builder(context).anchorView(v).text(..).gravity(..).build().show().
 */
public class SimpleTooltip {

    private final PopupWindow mPopup;
    private final View mAnchor;
    private final int mGravity;

    private SimpleTooltip(Builder builder) {
        mAnchor = builder.mAnchor;
        mGravity = builder.mGravity;
        TextView bubble = new TextView(builder.mContext);
        bubble.setText(builder.mText);
        bubble.setTextColor(builder.mContext.getResources().getColor(R.color.white));
        bubble.setBackgroundResource(R.drawable.tooltip_background);
        int padding = ViewUtils.getPxFromDp(10);
        bubble.setPadding(padding, padding, padding, padding);
        // The last argument makes the popup focusable; together with outside-touchable it lets a
        // touch outside the bubble close it.
        mPopup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setOutsideTouchable(true);
        if (builder.mAnimated) {
            mPopup.setAnimationStyle(android.R.style.Animation_Dialog);
        }
        // The default transparentOverlay of true leaves the popup flat; false adds a 4dp elevation
        // shadow.
        if (!builder.mTransparentOverlay) {
            mPopup.setElevation(ViewUtils.getPxFromDp(4));
        }
        bubble.setOnClickListener(v -> mPopup.dismiss());
    }

    /**
     * Shown once the anchor is on screen: above it for TOP, beside it for START/END, below
     * otherwise.
     */
    public void show() {
        mAnchor.post(() -> {
            // The anchor may have left its window between post and run, and a popup shown without
            // a window token fails, so in that case the tooltip is silently dropped.
            if (mAnchor.getWindowToken() == null) return;
            View content = mPopup.getContentView();
            // Measured without limits because the popup has not laid out the bubble yet, and the
            // offsets below need its size.
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int x = 0;
            int y = 0;
            switch (mGravity) {
                case Gravity.TOP:
                    // showAsDropDown starts at the anchor's bottom-left corner. With an anchor
                    // 100px high and a bubble 60px high, y = -160, so the bubble's bottom sits on
                    // the anchor's top.
                    y = -(mAnchor.getHeight() + content.getMeasuredHeight());
                    break;
                case Gravity.START:
                case Gravity.LEFT:
                    x = -content.getMeasuredWidth();
                    // Centres the bubble vertically. With 100 and 60, y = -80, so the bubble spans
                    // 20px to 80px below the anchor's top. Odd sums truncate toward zero.
                    y = -(mAnchor.getHeight() + content.getMeasuredHeight()) / 2;
                    break;
                case Gravity.END:
                case Gravity.RIGHT:
                    x = mAnchor.getWidth();
                    y = -(mAnchor.getHeight() + content.getMeasuredHeight()) / 2;
                    break;
            }
            mPopup.showAsDropDown(mAnchor, x, y);
        });
    }

    public static class Builder {
        private final Context mContext;
        private View mAnchor;
        private CharSequence mText = "";
        /**
         * BOTTOM, like any value not matched in show, keeps zero offsets, so the bubble hangs
         * below the anchor's left edge.
         */
        private int mGravity = Gravity.BOTTOM;
        private boolean mAnimated;
        private boolean mTransparentOverlay = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder anchorView(View anchor) {
            mAnchor = anchor;
            return this;
        }

        public Builder text(int textRes) {
            mText = mContext.getString(textRes);
            return this;
        }

        public Builder text(CharSequence text) {
            mText = text;
            return this;
        }

        public Builder gravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder animated(boolean animated) {
            mAnimated = animated;
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            mTransparentOverlay = transparentOverlay;
            return this;
        }

        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
