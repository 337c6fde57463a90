// Stand-in for the com.tooltip library (not served here): a small working replacement written from
// the calls in TDTR and VerticalCurve. It pops the text up beside its anchor in a PopupWindow.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setTypeface(text.getTypeface(), builder.textStyle);
        if (builder.textSize > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, builder.textSize);
        }
        int padding = (int) (8 * builder.anchor.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);
        text.setBackground(background);

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background lets a tap outside reach the popup and close it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Placed on the side of the anchor that the gravity names, arrowHeight away from it.
        View anchor = builder.anchor;
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = text.getMeasuredWidth();
        int height = text.getMeasuredHeight();
        // Here arrowHeight only spaces the popup away from the anchor and no arrow is drawn,
        // whereas the com.tooltip library draws an arrow of that height pointing at the anchor.
        int gap = (int) builder.arrowHeight;
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        int x = at[0] + (anchor.getWidth() - width) / 2;
        int y = at[1] + (anchor.getHeight() - height) / 2;
        switch (Gravity.getAbsoluteGravity(builder.gravity, anchor.getLayoutDirection())) {
            case Gravity.TOP:
                y = at[1] - height - gap;
                break;
            case Gravity.LEFT:
                x = at[0] - width - gap;
                break;
            case Gravity.RIGHT:
                x = at[0] + anchor.getWidth() + gap;
                break;
            default:
                y = at[1] + anchor.getHeight() + gap;
                break;
        }
        // kept inside the screen's width
        x = Math.max(0, Math.min(x, anchor.getRootView().getWidth() - width));
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text = "";
        private int backgroundColor = Color.DKGRAY;
        private int textColor = Color.WHITE;
        private int textStyle;
        private float cornerRadius;
        private float textSize;
        private float arrowHeight;
        private int gravity = Gravity.BOTTOM;
        private boolean cancelable;
        private boolean dismissOnClick;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextStyle(int style) {
            this.textStyle = style;
            return this;
        }

        public Builder setCornerRadius(float radius) {
            this.cornerRadius = radius;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setArrowHeight(float height) {
            this.arrowHeight = height;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
