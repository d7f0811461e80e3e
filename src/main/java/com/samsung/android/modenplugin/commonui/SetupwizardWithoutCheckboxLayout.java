package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


/**
 * Row with a title, an optional description and an optional learn-more link.
 */
public class SetupwizardWithoutCheckboxLayout extends LinearLayout {
  public static final String TAG = SetupwizardWithoutCheckboxLayout.class
    .getSimpleName();
  
  private TextView descText;
  
  private boolean descVisible = false;
  
  private TextView learnMoreButton;
  
  private boolean learnMoreVisible = false;
  
  private RelativeLayout titleLayout;
  
  private TextView titleText;
  
  public SetupwizardWithoutCheckboxLayout(Context paramContext) {
    super(paramContext);
    initViews(paramContext);
  }
  
  public SetupwizardWithoutCheckboxLayout(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    // Views must exist before attributes are applied, since setTypeArray writes into them.
    initViews(paramContext);
    initFromAttributes(paramAttributeSet);
  }
  
  public SetupwizardWithoutCheckboxLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    initViews(paramContext);
    initFromAttributesWithStyle(paramAttributeSet, paramInt);
  }
  
  private void initFromAttributes(AttributeSet paramAttributeSet) {
    setTypeArray(getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.setupwizard_checkbox_attr));
  }
  
  private void initFromAttributesWithStyle(AttributeSet paramAttributeSet, int paramInt) {
    setTypeArray(getContext().obtainStyledAttributes(paramAttributeSet, R.styleable.setupwizard_checkbox_attr, paramInt, 0));
  }
  
  private void initViews(Context paramContext) {
    addView(((LayoutInflater)paramContext
        .getSystemService("layout_inflater")).inflate(
          R.layout.setupwizard_without_checkbox_layout, this, false));
    // Lookups go through this view, so they only work because the inflated layout was added first.
    this.titleLayout = (RelativeLayout)findViewById(R.id.item_title_layout);
    this.titleText = (TextView)findViewById(R.id.item_title_text);
    this.descText = (TextView)findViewById(R.id.item_desc_text);
    this.learnMoreButton = (TextView)findViewById(R.id.item_learnmore_button);
    TextView textView = this.learnMoreButton;
    int i = textView.getPaintFlags();
    // underline the link text
    textView.setPaintFlags(i | 0x8);
    textView = this.learnMoreButton;
    StringBuilder stringBuilder = new StringBuilder();
    // Built from the link text at inflate time; later text changes do not update the description.
    stringBuilder.append(this.learnMoreButton.getText());
    stringBuilder.append(" ");
    stringBuilder.append(paramContext.getResources().getString(R.string.text_link_tts));
    textView.setContentDescription(stringBuilder.toString());
  }
  
  private void setTypeArray(TypedArray paramTypedArray) {
    // Defaults: the row is visible, the description and learn-more link are hidden.
    setTitleText(paramTypedArray.getString(4));
    setDescText(paramTypedArray.getString(0));
    setVisible(paramTypedArray.getBoolean(5, true));
    this.descVisible = paramTypedArray.getBoolean(1, false);
    TextView textView = this.descText;
    int i;
    if (this.descVisible) {
      i = 0;
    } else {
      i = 8;
    } 
    textView.setVisibility(i);
    this.learnMoreVisible = paramTypedArray.getBoolean(2, false);
    textView = this.learnMoreButton;
    i = 8;
    if (this.learnMoreVisible)
      i = 0; 
    textView.setVisibility(i);
    paramTypedArray.recycle();
  }
  
  public void setDescText(String paramString) {
    // Null and empty both show an empty title or description.
    if (TextUtils.isEmpty(paramString)) {
      this.descText.setText("");
    } else {
      this.descText.setText(paramString);
    } 
  }
  
  @Override
  public void setEnabled(boolean paramBoolean) {
    // Also turns clicking and focus for the title area and link on or off, not just the enabled
    // state.
    super.setEnabled(paramBoolean);
    this.titleLayout.setClickable(paramBoolean);
    this.titleLayout.setFocusable(paramBoolean);
    this.learnMoreButton.setClickable(paramBoolean);
    this.learnMoreButton.setFocusable(paramBoolean);
  }
  
  public void setOnClickLearnMoreButton(View.OnClickListener paramOnClickListener) {
    this.learnMoreButton.setOnClickListener(paramOnClickListener);
  }
  
  public void setTitleText(String paramString) {
    if (TextUtils.isEmpty(paramString)) {
      this.titleText.setText("");
    } else {
      this.titleText.setText(paramString);
    } 
  }
  
  public void setVisible(boolean paramBoolean) {
    byte b;
    if (paramBoolean) {
      b = 0;
    } else {
      b = 8;
    } 
    setVisibility(b);
  }
  
  /**
   * A null argument throws on unboxing. Passing true also shows the description and link,
   * overriding the attribute choices.
   */
  public void setVisibleitem(Boolean paramBoolean) {
    byte b1;
    RelativeLayout relativeLayout;
    if (paramBoolean.booleanValue()) {
      relativeLayout = this.titleLayout;
      b1 = 0;
    } else {
      relativeLayout = this.titleLayout;
      b1 = 8;
    } 
    relativeLayout.setVisibility(b1);
    this.learnMoreButton.setVisibility(b1);
    this.titleText.setVisibility(b1);
    this.descText.setVisibility(b1);
  }
}
