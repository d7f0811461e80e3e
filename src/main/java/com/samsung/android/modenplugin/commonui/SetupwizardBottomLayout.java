/*
 * Builds a setup-wizard bottom bar with a previous button on one side and a next button on the
 * other, inflated from a layout and configured from XML attributes. Constructors read flags, texts
 * and paddings from styled attributes first, then inflate the views, and updateButtons and
 * applyGravity turn those values into visibility, gravity, clickable touch targets and spoken
 * descriptions. The first measure pass puts each button's padding on its outer edge, mirrored for
 * right-to-left, and caps label widths once measured widths exist. Public setters address buttons
 * by index, 0 for previous and 1 for next, and the click and enable setters act on whichever touch
 * layout is current.
 */
package com.samsung.android.modenplugin.commonui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;


import app.dialog.UiUtils;

public class SetupwizardBottomLayout extends LinearLayout {
  public static final String TAG = SetupwizardBottomLayout.class.getSimpleName();
  
  private Context context;
  
  private LinearLayout buttonContainerLayout = null;
  
  private View bottomDivider = null;
  
  private LinearLayout nextButtonItemsLayout = null;
  
  private LinearLayout nextButtonLayout = null;
  
  private ImageView openButtonIv = null;
  
  private TextView nextButtonTv = null;
  
  /**
   * The view that takes clicks, focus and the enabled state for the next button: updateButtons
   * points it at nextButtonLayout, or at nextButtonItemsLayout when the icon or open flag is set,
   * and setTouchLayoutAsItemLayout can move it later.
   */
  private LinearLayout nextTouchLayout = null;
  
  private String nextButtonText = null;
  
  /**
   * Bit 0x1 shows the label, 0x2 marks an icon and 0x4 shows the open image; a value of 0 makes
   * the whole next button invisible.
   */
  private int nextButtonFlags = 0;
  
  /**
   * Pixel padding for the next button's outer edge; a non-zero value also moves its content to
   * that edge and shrinks the label's maximum width.
   */
  private int nextPadding = 0;
  
  private LinearLayout prevButtonItemsLayout = null;
  
  private LinearLayout prevButtonLayout = null;
  
  private ImageView prevButtonIv = null;
  
  private TextView prevButtonTv = null;
  
  private LinearLayout prevTouchLayout = null;
  
  private String prevButtonText = null;
  
  /**
   * Same bit layout as nextButtonFlags, except that 0x4 is not read for the previous button.
   */
  private int prevButtonFlags = 0;
  
  private int prevPadding = 0;
  
  private ProgressBar progressBar = null;
  
  /**
   * Set by the first initValuesInMeasure call so padding and label widths are applied only once,
   * however often the view is measured.
   */
  private boolean initialized = false;
  
  public SetupwizardBottomLayout(Context context) {
    super(context);
    initViews(context);
  }
  
  public SetupwizardBottomLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Attributes must be read before initViews, because initViews calls updateButtons and
    // applyGravity, which use the flags, texts and paddings; the one-argument constructor leaves
    // every flag at 0, so both buttons start invisible.
    initFromAttributes(attrs);
    initViews(context);
  }
  
  public SetupwizardBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initFromAttributesWithStyle(attrs, defStyleAttr);
    initViews(context);
  }
  
  private void initFromAttributes(AttributeSet attrs) {
    setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr));
  }
  
  private void initFromAttributesWithStyle(AttributeSet attrs, int defStyleAttr) {
    setTypeArray(getContext().obtainStyledAttributes(attrs, R.styleable.setupwizard_bottom_layout_attr, defStyleAttr, 0));
  }
  
  /**
   * With padding, content hugs the outer edge (START or END, vertically centred). Without padding
   * it is centred.
   */
  private void applyGravity() {
    int prevGravity;
    // Example: prevPadding 16 gives START|CENTER_VERTICAL, so the label sits against the padded
    // outer edge; prevPadding 0 centres it in its half.
    if (this.prevPadding != 0) {
      prevGravity = Gravity.START | Gravity.CENTER_VERTICAL;
    } else {
      prevGravity = Gravity.CENTER;
    } 
    int nextGravity = Gravity.CENTER;
    if (this.nextPadding != 0)
      nextGravity = Gravity.END | Gravity.CENTER_VERTICAL; 
    this.prevButtonLayout.setGravity(prevGravity);
    this.nextButtonLayout.setGravity(nextGravity);
  }
  
  /**
   * Flags 0 make a button INVISIBLE, not GONE, so it keeps its space in the bar.
   */
  private void updateButtons() {
    if (this.prevButtonFlags == 0) {
      this.prevButtonLayout.setVisibility(View.INVISIBLE);
    } else {
      int textVisibility;
      int iconVisibility;
      // Example: flags 3 sets both bits, so text and icon are shown; flags 1 shows only the text
      // and hides the icon with GONE.
      if ((this.prevButtonFlags & 0x1) == 1) {
        textVisibility = View.VISIBLE;
      } else {
        textVisibility = View.GONE;
      } 
      if ((this.prevButtonFlags & 0x2) == 2) {
        iconVisibility = View.VISIBLE;
      } else {
        iconVisibility = View.GONE;
      } 
      // With an icon, only the inner items layout becomes the touch target, so the highlight
      // covers icon and text rather than the whole half of the bar.
      this.prevTouchLayout = this.prevButtonLayout;
      if (iconVisibility == View.VISIBLE)
        this.prevTouchLayout = this.prevButtonItemsLayout; 
      this.prevTouchLayout.setFocusable(true);
      this.prevTouchLayout.setClickable(true);
      // Applied to whichever layout became the touch target, so the pressed state follows the
      // clickable area.
      this.prevTouchLayout.setBackgroundResource(R.xml.xml_button_selector);
      this.prevButtonIv.setVisibility(iconVisibility);
      this.prevButtonTv.setVisibility(textVisibility);
      this.prevButtonTv.setText(this.prevButtonText);
      TextView textView = this.prevButtonTv;
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.prevButtonText);
      stringBuilder.append(",");
      stringBuilder.append(this.context.getString(R.string.button_tts));
      // Spoken description is the label text, a comma, then the button_tts string, so screen
      // readers announce the label as a button.
      textView.setContentDescription(stringBuilder.toString());
    } 
    int nextFlags = this.nextButtonFlags;
    if (nextFlags == 0) {
      this.nextButtonLayout.setVisibility(View.INVISIBLE);
      // Returning here also skips hiding the progress bar below, so it keeps whatever visibility
      // the layout gave it.
      return;
    } 
    int textVisibility;
    int openVisibility;
    if ((nextFlags & 0x1) == 1) {
      textVisibility = View.VISIBLE;
    } else {
      textVisibility = View.GONE;
    } 
    // Either the icon bit or the open bit moves the touch target to the items layout below, since
    // both add an image beside the text.
    if ((this.nextButtonFlags & 0x4) == 4) {
      openVisibility = View.VISIBLE;
    } else {
      openVisibility = View.GONE;
    } 
    int iconVisibility = View.GONE;
    if ((this.nextButtonFlags & 0x2) == 2)
      iconVisibility = View.VISIBLE; 
    this.nextTouchLayout = this.nextButtonLayout;
    if (iconVisibility == View.VISIBLE || openVisibility == View.VISIBLE)
      this.nextTouchLayout = this.nextButtonItemsLayout; 
    this.nextTouchLayout.setFocusable(true);
    this.nextTouchLayout.setClickable(true);
    this.nextTouchLayout.setBackgroundResource(R.xml.xml_button_selector);
    this.openButtonIv.setVisibility(openVisibility);
    this.nextButtonTv.setVisibility(textVisibility);
    this.nextButtonTv.setText(this.nextButtonText);
    TextView textView1 = this.nextButtonTv;
    StringBuilder stringBuilder1 = new StringBuilder();
    stringBuilder1.append(this.nextButtonText);
    stringBuilder1.append(",");
    stringBuilder1.append(this.context.getString(R.string.button_tts));
    textView1.setContentDescription(stringBuilder1.toString());
    // Showing the next button hides the progress bar, so text and spinner are not shown together.
    this.progressBar.setVisibility(View.GONE);
  }
  
  private void initValuesInMeasure() {
    int maxWidth;
    if (this.initialized)
      return; 
    // Runs from onMeasure after super.onMeasure, so the measured widths used below are already
    // known.
    Logger.debug(TAG, "initValuesInMeasure() is called, should be called once");
    this.initialized = true;
    // Padding always goes on each button's outer edge, so the sides swap in
    // RTL.
    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      this.prevButtonLayout.setPadding(0, 0, this.prevPadding, 0);
      this.nextButtonLayout.setPadding(this.nextPadding, 0, 0, 0);
    } else {
      this.prevButtonLayout.setPadding(this.prevPadding, 0, 0, 0);
      this.nextButtonLayout.setPadding(0, 0, this.nextPadding, 0);
    } 
    // Width caps apply only to buttons with an image, because only then does the label share its
    // half with an icon.
    boolean prevIcon = (this.prevButtonFlags & 0x2) == 2;
    boolean nextIcon = (this.nextButtonFlags & 0x2) == 2;
    boolean openIcon = (this.nextButtonFlags & 0x4) == 4;
    if (prevIcon) {
      // Example: measured width 400 px, 34 dp at a density of 2 is 68 px, prevPadding 16, so the
      // label is capped at 400 - 68 - 16 = 316 px.
      maxWidth = this.prevButtonLayout.getMeasuredWidth() - UiUtils.dpToPx(getContext(), 34) - this.prevPadding;
      StringBuilder stringBuilder2 = new StringBuilder();
      stringBuilder2.append("initValuesInMeasure() prev text max width : ");
      stringBuilder2.append(maxWidth);
      Logger.debug(TAG, stringBuilder2.toString());
      this.prevButtonTv.setMaxWidth(maxWidth);
    } 
    // For the next button either image bit triggers the cap, matching the touch-target choice in
    // updateButtons.
    if (openIcon || nextIcon) {
      maxWidth = this.nextButtonLayout.getMeasuredWidth() - UiUtils.dpToPx(getContext(), 34) - this.nextPadding;
      StringBuilder stringBuilder1 = new StringBuilder();
      stringBuilder1.append("initValuesInMeasure() next text max width : ");
      stringBuilder1.append(maxWidth);
      Logger.debug(TAG, stringBuilder1.toString());
      this.nextButtonTv.setMaxWidth(maxWidth);
    } 
  }
  
  private void initViews(Context context) {
    // Inflated without attaching, so all lookups and setup run on the detached tree before addView
    // adds it as this layout's only child.
    View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.setupwizard_bottom_layout, this, false);
    this.context = context;
    this.bottomDivider = view.findViewById(R.id.setupwizard_bottom_divider);
    this.prevButtonIv = (ImageView)view.findViewById(R.id.prev_button_iv);
    ImageView imageView = (ImageView)view.findViewById(R.id.open_button_iv);
    this.openButtonIv = imageView;
    Resources resources = context.getResources();
    int textResId = R.string.text_move_to_bottom_tts;
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(resources.getString(textResId));
    stringBuilder.append(" ");
    stringBuilder.append(context.getResources().getString(R.string.button_tts));
    // The open image has no text, so its description is built from text_move_to_bottom_tts, a
    // space and button_tts.
    imageView.setContentDescription(stringBuilder.toString());
    this.prevButtonTv = (TextView)view.findViewById(R.id.prev_button_tv);
    this.nextButtonTv = (TextView)view.findViewById(R.id.next_button_tv);
    this.prevButtonTv.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));
    this.nextButtonTv.setTextColor(getResources().getColor(R.color.setupwizard_button_text_color));
    this.prevButtonLayout = (LinearLayout)view.findViewById(R.id.prev_button_layout);
    this.nextButtonLayout = (LinearLayout)view.findViewById(R.id.next_button_layout);
    this.prevButtonItemsLayout = (LinearLayout)view.findViewById(R.id.prev_button_items_layout);
    this.nextButtonItemsLayout = (LinearLayout)view.findViewById(R.id.next_button_items_layout);
    this.progressBar = (ProgressBar)view.findViewById(R.id.fullsync_progressbar);
    this.buttonContainerLayout = (LinearLayout)view.findViewById(R.id.button_container_layout);
    // updateButtons and applyGravity need every view field found above, and nextTouchLayout or
    // prevTouchLayout stays unset when that button's flags are 0.
    updateButtons();
    applyGravity();
    addView(view);
  }
  
  private void setTypeArray(TypedArray typedArray) {
    // Values are read by index into setupwizard_bottom_layout_attr with defaults of 0 or null; the
    // array is recycled afterwards, so it must not be used past this method.
    this.prevButtonFlags = typedArray.getInt(4, 0);
    this.nextButtonFlags = typedArray.getInt(2, 0);
    this.prevButtonText = typedArray.getString(3);
    this.nextButtonText = typedArray.getString(1);
    this.prevPadding = typedArray.getDimensionPixelSize(5, 0);
    this.nextPadding = typedArray.getDimensionPixelSize(0, 0);
    typedArray.recycle();
  }
  
  @TargetApi(21)
  public void setShowButtonBackground(boolean showButtonShape) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("initShowButtonBackground() showButtonShape:");
    stringBuilder.append(showButtonShape);
    Logger.debug(TAG, stringBuilder.toString());
    int backgroundResId;
    // The shaped background is used when showButtonShape is true; both labels always get the same
    // resource.
    if (showButtonShape) {
      backgroundResId = R.drawable.button_background_vision_show_shape;
    } else {
      backgroundResId = R.drawable.button_background;
    } 
    TextView textView = this.nextButtonTv;
    if (textView != null)
      textView.setBackgroundResource(backgroundResId); 
    textView = this.prevButtonTv;
    if (textView != null)
      textView.setBackgroundResource(backgroundResId); 
  }
  
  public boolean getOpenButtonVisible() {
    boolean visible;
    // Other methods use this visibility to tell whether the next slot currently acts as the open
    // button or as the text button.
    if (this.openButtonIv.getVisibility() == View.VISIBLE) {
      visible = true;
    } else {
      visible = false;
    } 
    return visible;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Called after super.onMeasure so child measured widths exist; the initialized flag limits the
    // work to the first pass.
    initValuesInMeasure();
  }
  
  public void setBoldForButtonText() {
    // Both labels get the same bold condensed family, looked up by name through Typeface.create.
    this.prevButtonTv.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
    this.nextButtonTv.setTypeface(Typeface.create("sec-roboto-condensed", Typeface.BOLD));
  }
  
  public void setBottomDividerColor(int color) {
    this.bottomDivider.setBackgroundColor(color);
  }
  
  public void setButtonBackgroundColor(int color) {
    LinearLayout linearLayout = this.buttonContainerLayout;
    if (linearLayout != null)
      linearLayout.setBackgroundColor(color); 
  }
  
  public void setButtonBackgroundDrawable(Drawable drawable) {
    LinearLayout linearLayout = this.buttonContainerLayout;
    if (linearLayout != null)
      linearLayout.setBackground(drawable); 
  }
  
  public void setButtonProgressBarVisibility(int index, int visibility) {
    if (index == 1) {
      // Only index 1 is handled: the label is emptied and the description becomes a comma followed
      // by connecting_content while the spinner's visibility is set.
      this.nextButtonText = "";
      this.nextButtonTv.setText("");
      TextView textView = this.nextButtonTv;
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.nextButtonText);
      stringBuilder.append(",");
      stringBuilder.append(this.context.getString(R.string.connecting_content));
      textView.setContentDescription(stringBuilder.toString());
      this.progressBar.setVisibility(visibility);
    } 
  }
  
  public void setButtonText(int index, String text) {
    if (index != 0) {
      if (index == 1) {
        // Setting next text also hides the progress bar, undoing setButtonProgressBarVisibility.
        this.nextButtonText = text;
        this.nextButtonTv.setText(text);
        TextView textView = this.nextButtonTv;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.nextButtonText);
        stringBuilder.append(",");
        stringBuilder.append(this.context.getString(R.string.button_tts));
        textView.setContentDescription(stringBuilder.toString());
        this.progressBar.setVisibility(View.GONE);
      } 
    } else {
      this.prevButtonText = text;
      this.prevButtonTv.setText(text);
      TextView textView = this.prevButtonTv;
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(this.prevButtonText);
      stringBuilder.append(",");
      stringBuilder.append(this.context.getString(R.string.button_tts));
      textView.setContentDescription(stringBuilder.toString());
    } 
  }
  
  /**
   * Index 0 is the previous button, 1 the next; any other index is ignored.
   */
  public void setButtonVisibility(int index, int visibility) {
    LinearLayout linearLayout;
    if (index != 0) {
      if (index != 1)
        return; 
      linearLayout = this.nextButtonLayout;
    } else {
      linearLayout = this.prevButtonLayout;
    } 
    linearLayout.setVisibility(visibility);
  }
  
  public void setDividerVisibility(int visibility) {
    View view = this.bottomDivider;
    if (view != null)
      view.setVisibility(visibility); 
  }
  
  public void setDividerWidthAndHeight(int width, int height) {
    this.bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(width, height));
  }
  
  public void setNextButtonAlpha(float alpha) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("setNextButtonAlpha()::value = ");
    stringBuilder.append(alpha);
    Logger.debug(TAG, stringBuilder.toString());
    this.nextButtonTv.setAlpha(alpha);
  }
  
  /**
   * Enables the label and the current touch layout but changes no alpha, unlike
   * setNextButtonEnabled.
   */
  public void setNextButtonEnable(boolean enabled) {
    this.nextButtonTv.setEnabled(enabled);
    this.nextTouchLayout.setEnabled(enabled);
  }
  
  public void setNextButtonEnabled(boolean enabled) {
    // When the open image is showing the next slot is driven by setOpenButtonEnabled, so this
    // returns without changes.
    if (getOpenButtonVisible())
      return; 
    this.nextTouchLayout.setEnabled(enabled);
    TypedValue typedValue = new TypedValue();
    getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity, typedValue, true);
    float alpha;
    // Enabled text uses a fixed 0.85 alpha; disabled text uses the float stored in
    // oobe_bottom_btn_text_opacity.
    if (enabled) {
      alpha = 0.85F;
    } else {
      alpha = typedValue.getFloat();
    } 
    getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, typedValue, true);
    if (!enabled)
      typedValue.getFloat(); 
    this.nextButtonTv.setAlpha(alpha);
  }
  
  public void setNextButtonEndPadding(int padding) {
    Logger.debug(TAG, "setNextButtonEndPadding()");
    // Stores the padding and recomputes gravity; the padding itself is placed on the view only by
    // initValuesInMeasure.
    this.nextPadding = padding;
    applyGravity();
  }
  
  public void setNextButtonVisible(int visibility) {
    this.nextButtonTv.setVisibility(visibility);
  }
  
  /**
   * The listener goes on the touch layout current at call time, so call setTouchLayoutAsItemLayout
   * before setting listeners if it is used.
   */
  public void setOnClickButtonListener(int index, View.OnClickListener listener) {
    LinearLayout linearLayout;
    if (index != 0) {
      if (index != 1)
        return; 
      linearLayout = this.nextTouchLayout;
    } else {
      linearLayout = this.prevTouchLayout;
    } 
    linearLayout.setOnClickListener(listener);
  }
  
  public void setOpenButtonEnable(boolean enabled) {
    this.openButtonIv.setEnabled(enabled);
  }
  
  /**
   * Mirror of setNextButtonEnabled: acts only while the open image is visible, with alpha 1.0 when
   * enabled or oobe_bottom_btn_image_opacity when disabled.
   */
  public void setOpenButtonEnabled(boolean enabled) {
    if (!getOpenButtonVisible())
      return; 
    this.nextTouchLayout.setEnabled(enabled);
    TypedValue typedValue = new TypedValue();
    getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, typedValue, true);
    float alpha;
    if (enabled) {
      alpha = 1.0F;
    } else {
      alpha = typedValue.getFloat();
    } 
    this.openButtonIv.setAlpha(alpha);
  }
  
  public void setOpenButtonVisible(int visibility) {
    this.openButtonIv.setVisibility(visibility);
  }
  
  /**
   * Shows exactly one of the open image and the next label: true shows the image and hides the
   * text, false the reverse.
   */
  public void setOpenButtonVisibleByScroll(boolean showOpenButton) {
    int openVisibility;
    int nextVisibility;
    if (showOpenButton) {
      openVisibility = View.VISIBLE;
    } else {
      openVisibility = View.GONE;
    } 
    if (showOpenButton) {
      nextVisibility = View.GONE;
    } else {
      nextVisibility = View.VISIBLE;
    } 
    this.openButtonIv.setVisibility(openVisibility);
    this.nextButtonTv.setVisibility(nextVisibility);
  }
  
  /**
   * Text and icon fade separately: 0.85 and 1.0 when enabled, otherwise the text and image opacity
   * dimension values.
   */
  public void setPrevButtonEnabled(boolean enabled) {
    this.prevTouchLayout.setEnabled(enabled);
    TypedValue typedValue = new TypedValue();
    getResources().getValue(R.dimen.oobe_bottom_btn_text_opacity, typedValue, true);
    float textAlpha;
    if (enabled) {
      textAlpha = 0.85F;
    } else {
      textAlpha = typedValue.getFloat();
    } 
    getResources().getValue(R.dimen.oobe_bottom_btn_image_opacity, typedValue, true);
    float iconAlpha;
    if (enabled) {
      iconAlpha = 1.0F;
    } else {
      iconAlpha = typedValue.getFloat();
    } 
    this.prevButtonIv.setAlpha(iconAlpha);
    this.prevButtonTv.setAlpha(textAlpha);
  }
  
  /**
   * Each old touch layout stops being focusable and clickable before the items layout takes over,
   * so only one layout per button takes touches; both touch layouts must already be set.
   */
  public void setTouchLayoutAsItemLayout() {
    this.prevTouchLayout.setFocusable(false);
    this.prevTouchLayout.setClickable(false);
    this.prevTouchLayout = this.prevButtonItemsLayout;
    this.prevTouchLayout.setFocusable(true);
    this.prevTouchLayout.setClickable(true);
    this.prevTouchLayout.setBackgroundResource(R.drawable.rectangle_ripple_effect);
    this.nextTouchLayout.setFocusable(false);
    this.nextTouchLayout.setClickable(false);
    this.nextTouchLayout = this.nextButtonItemsLayout;
    this.nextTouchLayout.setFocusable(true);
    this.nextTouchLayout.setClickable(true);
    this.nextTouchLayout.setBackgroundResource(R.drawable.rectangle_ripple_effect);
  }
}
