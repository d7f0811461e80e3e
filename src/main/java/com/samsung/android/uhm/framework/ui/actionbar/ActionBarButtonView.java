/*
 * A Button that can paint an extra drawable icon on top of its normal text rendering. When an icon
 * is set, onDraw shifts the usual content right by half the icon width and then paints the icon
 * centred in the view, and onMeasure raises the measured height so the icon and the vertical
 * padding fit. setActionIcon stores the icon, which the next measure and draw passes then use.
 */
package com.samsung.android.uhm.framework.ui.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ActionBarButtonView extends Button {
        private final String tag = "ActionBarButtonView";
        private Drawable actionIcon;

        public ActionBarButtonView(Context context) {
            super(context);
            setMinimumWidth(0);
            setMinWidth(0);
        }

        public ActionBarButtonView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setMinimumWidth(0);
            setMinWidth(0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Without an icon the button measures and draws exactly like a plain Button.
            if (actionIcon == null) {
                super.onDraw(canvas);
            }else {
                canvas.save();
                // The text is moved right by half the icon width, so the text and the icon beside
                // it stay balanced around the centre.
                canvas.translate(actionIcon.getIntrinsicWidth() / 2.0f, 0);
                super.onDraw(canvas);
                canvas.restore();
                canvas.save();
                // Example: in a 200 px wide, 60 px high button with a 24x24 icon, x = 100 - 12 =
                // 88 and y = (60 - 24) / 2 = 18. The x value uses integer division, and the y
                // value is computed as a float.
                canvas.translate(getWidth() / 2 - actionIcon.getIntrinsicWidth() / 2, (getHeight() - actionIcon.getIntrinsicHeight()) / 2.0f);
                actionIcon.draw(canvas);
                canvas.restore();
            }
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (actionIcon == null) {
                return;
            }
            // Example: measured height 40, padding 8 top and 8 bottom, and a 32 px icon give
            // max(40, 48) = 48. Only the height grows; the width measured by Button is kept.
            int h = Math.max(getMeasuredHeight(), getPaddingTop() + actionIcon.getIntrinsicHeight() + getPaddingBottom());
            setMeasuredDimension(getMeasuredWidth(), h);
        }

        public void setActionIcon(int resId) {
            // Zero and negative ids are ignored, so any icon set earlier stays in place.
            if (resId <= 0) {
                return;
            }
            Drawable dr = getResources().getDrawable(resId);
            if (dr != null) {
                // The bounds are anchored at the origin so the translate in onDraw alone positions
                // the icon. A Drawable's default bounds are empty, and without this it would paint
                // nothing.
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
                actionIcon = dr;
            }
        }
    }
