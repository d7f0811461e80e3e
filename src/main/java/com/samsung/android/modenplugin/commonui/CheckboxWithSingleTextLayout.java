/*
 * Compound view that inflates a layout holding a checkbox and a text view into this
 * RelativeLayout, then offers null-guarded setters for them. Each constructor calls initView
 * before reading attributes, because setTypeArray writes into the two child views that initView
 * finds. The XML attributes give the initial text and checked state, and the TypedArray is
 * recycled once they are read.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;


public class CheckboxWithSingleTextLayout extends RelativeLayout {
    public static final String TAG = CheckboxWithSingleTextLayout.class.getSimpleName();
    private CheckBox mCheckbox;
    private TextView mText;

    /**
     * Constructor used for XML inflation; reads the attributes with no default style.
     */
    public CheckboxWithSingleTextLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger.debug(TAG, "CheckboxWithSingleTextLayout() - context, attrs");
        initView(context);
        applyAttributes(attributeSet);
    }

    /**
     * Same as the two-argument constructor, but also passes defStyleAttr, with defStyleRes 0.
     */
    public CheckboxWithSingleTextLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Logger.debug(TAG, "CheckboxWithSingleTextLayout() - context, attrs, defstyle");
        initView(context);
        applyAttributesWithStyle(attributeSet, defStyleAttr);
    }

    /**
     * Constructor for code; there is no attribute set, so the text and checked state keep the
     * layout's defaults.
     */
    public CheckboxWithSingleTextLayout(Context context) {
        super(context);
        Logger.debug(TAG, "CheckboxWithSingleTextLayout() - context");
        initView(context);
    }

    private void applyAttributes(AttributeSet attributeSet) {
        setTypeArray(getContext().obtainStyledAttributes(attributeSet, R.styleable.CheckboxWithSingleTextLayout));
    }

    private void applyAttributesWithStyle(AttributeSet attributeSet, int defStyleAttr) {
        setTypeArray(getContext().obtainStyledAttributes(attributeSet, R.styleable.CheckboxWithSingleTextLayout, defStyleAttr, 0));
    }

    private void initView(Context context) {
        Logger.debug(TAG, "initView()");
        // Because the root passed in is this, the inflated children are attached to this view and
        // the returned view is this layout; the two lookups search its children.
        View inflate = RelativeLayout.inflate(context, R.layout.checkbox_with_single_text_layout, this);
        this.mCheckbox = (CheckBox) inflate.findViewById(R.id.item_checkbox);
        this.mText = (TextView) inflate.findViewById(R.id.item_text);
    }

    private void setTypeArray(TypedArray typedArray) {
        Logger.debug(TAG, "setTypedArray()");
        try {
            // Indexes follow the attribute order in the CheckboxWithSingleTextLayout styleable:
            // index 1 is the text and index 0 is the checked flag, which defaults to false.
            this.mText.setText(typedArray.getString(1));
            this.mCheckbox.setChecked(typedArray.getBoolean(0, false));
        } finally {
            // Recycling in finally returns the TypedArray even if a setter throws.
            typedArray.recycle();
        }
    }

    /**
     * Lets the text handle touch on spans such as links; it logs and does nothing if the text view
     * was not found.
     */
    public void setMovementMethod(MovementMethod movementMethod) {
        TextView textView = this.mText;
        if (textView == null) {
            Logger.debug(TAG, "setMovementMethod() - mText is null");
        } else {
            textView.setMovementMethod(movementMethod);
        }
    }

    public void setOnCheckedChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (this.mCheckbox == null) {
            Logger.debug(TAG, "setOnCheckedChangedListener() - mCheckbox is null");
            return;
        }
        Logger.debug(TAG, "setOnCheckedChangedListener() - listener : " + onCheckedChangeListener);
        this.mCheckbox.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    /**
     * A null text is ignored and the current text stays. The redraw and relayout requests are
     * there because new text can change the view's size.
     */
    public void setText(CharSequence text) {
        if (this.mText == null || text == null) {
            Logger.debug(TAG, "setText() - Text is null : " + text);
            return;
        }
        Logger.debug(TAG, "setText() - text : " + text);
        this.mText.setText(text);
        invalidate();
        requestLayout();
    }
}
