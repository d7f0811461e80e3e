/*
 * Shows a setup-wizard item with a title row, an optional description and an optional underlined
 * learn-more link, inflated into this LinearLayout. The constructors inflate and look up the views
 * first and only then apply styled attributes, because setTypeArray writes straight into those
 * views. Attributes set the title and description text, the item's own visibility, and whether the
 * description and link are shown; the public setters change the same things at run time, and
 * setEnabled also switches whether the title row and link take clicks and focus.
 */
package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


public class SetupwizardWithoutCheckboxLayout extends LinearLayout {
  public static final String TAG = SetupwizardWithoutCheckboxLayout.class
    .getSimpleName();
  
  private TextView descText;
  
  private boolean descVisible = false;
  
  private TextView learnMoreButton;
  
  private boolean learnMoreVisible = false;
  
  private RelativeLayout titleLayout;
  
  private TextView titleText;
  
  public SetupwizardWithoutCheckboxLayout(Context context) {
    super(context);
    initViews(context);
  }
  
  public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Views must exist before attributes are applied, because setTypeArray calls setters that
    // write into them.
    initViews(context);
    initFromAttributes(attrs);
  }
  
  public SetupwizardWithoutCheckboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
    initFromAttributesWithStyle(attrs, defStyleAttr);
  }
  
  private void initFromAttributes(AttributeSet attrs) {
    setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr));
  }
  
  private void initFromAttributesWithStyle(AttributeSet attrs, int defStyleAttr) {
    setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_checkbox_attr, defStyleAttr, 0));
  }
  
  private void initViews(Context context) {
    addView(((LayoutInflater)context
        .getSystemService("layout_inflater")).inflate(
          R.layout.setupwizard_without_checkbox_layout, this, false));
    // The inflated tree was added just above, so findViewById on this layout can reach its
    // children.
    this.titleLayout = (RelativeLayout)findViewById(R.id.item_title_layout);
    this.titleText = (TextView)findViewById(R.id.item_title_text);
    this.descText = (TextView)findViewById(R.id.item_desc_text);
    this.learnMoreButton = (TextView)findViewById(R.id.item_learnmore_button);
    TextView textView = this.learnMoreButton;
    int paintFlags = textView.getPaintFlags();
    // underline the link text
    textView.setPaintFlags(paintFlags | Paint.UNDERLINE_TEXT_FLAG);
    textView = this.learnMoreButton;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(this.learnMoreButton.getText());
    stringBuilder.append(" ");
    // The description is built from the link text at inflation time, so later changes to that text
    // leave it unchanged.
    stringBuilder.append(context.getResources().getString(R.string.text_link_tts));
    textView.setContentDescription(stringBuilder.toString());
  }
  
  private void setTypeArray(TypedArray typedArray) {
    // Attribute indices follow setupwizard_checkbox_attr; a missing string reaches the setters as
    // null, which they turn into empty text.
    setTitleText(typedArray.getString(4));
    setDescText(typedArray.getString(0));
    // The item itself defaults to visible, while the description and link below default to hidden
    // unless their attributes are true.
    setVisible(typedArray.getBoolean(5, true));
    this.descVisible = typedArray.getBoolean(1, false);
    TextView textView = this.descText;
    int visibility;
    if (this.descVisible) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    } 
    textView.setVisibility(visibility);
    this.learnMoreVisible = typedArray.getBoolean(2, false);
    textView = this.learnMoreButton;
    visibility = View.GONE;
    if (this.learnMoreVisible)
      visibility = View.VISIBLE; 
    textView.setVisibility(visibility);
    typedArray.recycle();
  }
  
  public void setDescText(String text) {
    // Null and empty input both leave the description as an empty string.
    if (TextUtils.isEmpty(text)) {
      this.descText.setText("");
    } else {
      this.descText.setText(text);
    } 
  }
  
  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // Besides the base enabled state, the title row and link stop taking clicks and focus when
    // disabled.
    this.titleLayout.setClickable(enabled);
    this.titleLayout.setFocusable(enabled);
    this.learnMoreButton.setClickable(enabled);
    this.learnMoreButton.setFocusable(enabled);
  }
  
  public void setOnClickLearnMoreButton(View.OnClickListener listener) {
    this.learnMoreButton.setOnClickListener(listener);
  }
  
  public void setTitleText(String text) {
    if (TextUtils.isEmpty(text)) {
      this.titleText.setText("");
    } else {
      this.titleText.setText(text);
    } 
  }
  
  public void setVisible(boolean visible) {
    byte visibility;
    if (visible) {
      visibility = View.VISIBLE;
    } else {
      visibility = View.GONE;
    } 
    setVisibility(visibility);
  }
  
  /**
   * Shows or hides the title row, title, description and link together, overriding the separate
   * description and link visibility from the attributes; a null argument throws on unboxing.
   */
  public void setVisibleitem(Boolean visible) {
    byte visibility;
    RelativeLayout relativeLayout;
    if (visible.booleanValue()) {
      relativeLayout = this.titleLayout;
      visibility = View.VISIBLE;
    } else {
      relativeLayout = this.titleLayout;
      visibility = View.GONE;
    } 
    relativeLayout.setVisibility(visibility);
    this.learnMoreButton.setVisibility(visibility);
    this.titleText.setVisibility(visibility);
    this.descText.setVisibility(visibility);
  }
}
