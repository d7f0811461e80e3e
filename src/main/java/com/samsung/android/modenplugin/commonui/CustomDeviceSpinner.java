/*
 * Spinner whose adapter wraps an ArrayAdapter of DeviceItem in DeviceSpinnerAdapter. Count, item
 * and id calls go to the wrapped adapter. Every row is newly inflated from spinner_custom_item,
 * which holds a logo-image sub-layout and a normal text sub-layout, and the mode decides which one
 * is visible. The closed view follows the chosen DisplayMode, while drop-down rows always use
 * normal mode. Items must be DeviceItem, or the casts throw ClassCastException.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.uhm.framework.ui.base.CustomSpinner;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;

public class CustomDeviceSpinner extends CustomSpinner {
    public static final String TAG = CustomDeviceSpinner.class.getSimpleName();

    /**
     * Chooses how getView draws the closed spinner; drop-down rows ignore it.
     */
    public enum DisplayMode {
        NORMAL_MODE,
        IMAGE_MODE
    }

    public CustomDeviceSpinner(Context context) {
        super(context);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomDeviceSpinner(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * A null adapter clears the spinner's adapter instead of wrapping it.
     */
    public void setAdapter(Context context, DisplayMode displayMode, ArrayAdapter arrayAdapter) {
        super.setAdapter(arrayAdapter != null ? new DeviceSpinnerAdapter(context, displayMode, arrayAdapter) : null);
    }

    public static final class DeviceSpinnerAdapter extends BaseAdapter {
        private final ArrayAdapter mArrayAdapter;
        protected Context mContext;
        /**
         * The constructor overwrites this default. A null mode behaves as NORMAL_MODE in getView,
         * because the IMAGE_MODE check fails.
         */
        protected DisplayMode mDisplayMode = DisplayMode.NORMAL_MODE;
        protected LayoutInflater mInflater;

        public DeviceSpinnerAdapter(Context context, DisplayMode displayMode, ArrayAdapter arrayAdapter) {
            this.mContext = context;
            this.mArrayAdapter = arrayAdapter;
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
            this.mDisplayMode = displayMode;
        }

        /**
         * For types 0 and 2, a logo is shown only at position 0 with a fixed name; otherwise the
         * label is shown as text. For example, type 2 with a fixed name shows a logo at position 0
         * and text at position 1. Type 1 always shows text. Other types bind nothing, so both
         * sub-views stay as inflated.
         */
        private void bindImageModeItem(int i, View view) {
            String fixedName = ((DeviceItem) this.mArrayAdapter.getItem(i)).getFixedName();
            String str = ((DeviceItem) this.mArrayAdapter.getItem(i)).label;
            StringBuilder sb = new StringBuilder();
            sb.append("initLogoImageMode() starts .. position :");
            sb.append(i);
            sb.append(" is fixedName null ? : ");
            boolean z = true;
            sb.append(fixedName == null);
            sb.append(" type : ");
            sb.append(((DeviceItem) this.mArrayAdapter.getItem(i)).type);
            Logger.debug(CustomDeviceSpinner.TAG, sb.toString());
            int type = ((DeviceItem) this.mArrayAdapter.getItem(i)).getType();
            if (type == 0 || type == 2) {
                // only the first item shows a logo, and only when it has a fixed name
                if (fixedName != null && i == 0) {
                    z = false;
                }
                if (z) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    view.findViewById(R.id.spinner_image).setVisibility(8);
                    TextView textView = (TextView) view.findViewById(R.id.spinner_text_item);
                    textView.setVisibility(0);
                    // isEmpty treats both null and "" as missing and falls back to the
                    // samsung_gear string. The type 1 branch below falls back only on null.
                    if (!TextUtils.isEmpty(((DeviceItem) this.mArrayAdapter.getItem(i)).label)) {
                        textView.setText(((DeviceItem) this.mArrayAdapter.getItem(i)).label);
                    } else {
                        textView.setText(R.string.samsung_gear);
                    }
                    textView.setContentDescription(textView.getText());
                    return;
                }
                view.findViewById(R.id.spinner_text_item).setVisibility(8);
                ImageView imageView = (ImageView) view.findViewById(R.id.spinner_image);
                // HostManagerUtils chooses both the logo width and the image from the fixed name,
                // so the width is set before the image.
                HostManagerUtils.setLayoutWidthForLogo(this.mContext, imageView, fixedName);
                imageView.setImageResource(HostManagerUtils.getImageForLogo(this.mContext, fixedName, imageView));
            } else if (type == 1) {
                view.findViewById(R.id.spinner_image).setVisibility(8);
                TextView textView2 = (TextView) view.findViewById(R.id.spinner_text_item);
                textView2.setVisibility(0);
                if (str != null) {
                    textView2.setText(str);
                    textView2.setContentDescription(textView2.getText());
                    return;
                }
                textView2.setText(R.string.samsung_gear);
                textView2.setContentDescription(textView2.getText());
            }
        }

        /**
         * The same label serves as the shown text and as the accessibility description.
         */
        private void bindNormalModeItem(int i, View view) {
            TextView textView = (TextView) view.findViewById(R.id.spinner_item_text);
            String label = ((DeviceItem) this.mArrayAdapter.getItem(i)).getLabel();
            textView.setContentDescription(label);
            textView.setText(label);
        }

        @Override
        public int getCount() {
            return this.mArrayAdapter.getCount();
        }

        @Override
        public View getDropDownView(int i, View view, ViewGroup viewGroup) {
            View inflate = this.mInflater.inflate(R.layout.spinner_custom_item, viewGroup, false);
            inflate.findViewById(R.id.logoImage_mode_layout).setVisibility(8);
            inflate.findViewById(R.id.normal_mode_layout).setVisibility(0);
            ((TextView) inflate.findViewById(R.id.spinner_item_text)).setTextColor(((DeviceItem) this.mArrayAdapter.getItem(i)).getTextColor());
            bindNormalModeItem(i, inflate);
            return inflate;
        }

        @Override
        public Object getItem(int i) {
            return this.mArrayAdapter.getItem(i);
        }

        @Override
        public long getItemId(int i) {
            return this.mArrayAdapter.getItemId(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = this.mInflater.inflate(R.layout.spinner_custom_item, viewGroup, false);
            if (this.mDisplayMode == DisplayMode.IMAGE_MODE) {
                inflate.findViewById(R.id.logoImage_mode_layout).setVisibility(0);
                inflate.findViewById(R.id.normal_mode_layout).setVisibility(8);
                bindImageModeItem(i, inflate);
            } else {
                inflate.findViewById(R.id.logoImage_mode_layout).setVisibility(8);
                inflate.findViewById(R.id.normal_mode_layout).setVisibility(0);
                bindNormalModeItem(i, inflate);
                // Only position 0 in normal mode is upper-cased and centred. Gravity value 1 is
                // Gravity.CENTER_HORIZONTAL, and the cast requires the layout root to be a
                // LinearLayout.
                if (i == 0) {
                    ((TextView) inflate.findViewById(R.id.spinner_item_text)).setAllCaps(true);
                    ((LinearLayout) inflate).setGravity(1);
                }
            }
            return inflate;
        }
    }

    /**
     * Value holder read by the adapter. As a nested class, the adapter reads label and type both
     * through the getters and directly.
     */
    public static class DeviceItem {
        private String fixedName;
        private String label;
        private int textColor;
        private int type;

        public String getFixedName() {
            return this.fixedName;
        }

        public String getLabel() {
            return this.label;
        }

        public int getTextColor() {
            return this.textColor;
        }

        public int getType() {
            return this.type;
        }
    }
}
