/*
 * A tip card view that shows an optional image, a title, body text and two action areas, and
 * reports clicks and visibility changes to two listeners that are set separately. The attribute
 * constructors read the initial texts from styled attributes, inflate the layout into this view
 * and bind every child view; the setters depend on that having happened. A click on either button
 * container first marks the tip hidden through the visibility listener and then reaches the
 * IHandler. show() and markHidden() keep a shown flag, and hide() checks that flag before it
 * collapses the view.
 */
package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;


import com.samsung.android.modenplugin.cards.TipsCard;

import app.alreto.connection.BitmapUtils;

public class TipView
  extends RelativeLayout
  implements View.OnClickListener
{
  private Button button;
  private FrameLayout buttonContainer;
  private TextView contentView;
  /**
   * Receives the click callbacks; while it is null, onClick() does nothing, not even markHidden().
   */
  private TipView.IHandler listener;
  private TextView titleView;
  private Button notNowButton;
  private FrameLayout notNowContainer;
  private RelativeLayout imageContainer;
  /**
   * Set by show() and cleared by markHidden() or hide(); isShown() returns it instead of the view
   * tree's visibility.
   */
  private boolean shown;
  private ImageView tipImage;
  /**
   * Told about show() and markHidden(), but not about hide().
   */
  private TipsCard.TipsVisibilitylistener visibilityListener;
  
  /**
   * Inflates nothing, so the child views stay null here, unlike with the two attribute
   * constructors.
   */
  public TipView(Context context)
  {
    super(context);
  }
  
  public TipView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initFromAttributes(context, attrs);
  }
  
  public TipView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initFromAttributes(context, attrs);
  }
  
  // Scales the drawable to the tip card image height, keeping its aspect ratio.
  private Bitmap createTipBitmap(int resId)
  {
    Drawable drawable = getResources().getDrawable(resId);
    float targetHeight = getResources().getDimension(R.dimen.tip_card_image_height);
    // Width is scaled by the same factor as height: a 200x100 drawable with a 48-pixel target
    // height becomes 96x48.
    int width = (int)(drawable.getIntrinsicWidth() * targetHeight / drawable.getIntrinsicHeight());
    return BitmapUtils.createBitmapFromDrawable(drawable, width, (int)targetHeight);
  }
  
  /**
   * Only clears the flag and notifies the listener; the view keeps its visibility.
   */
  public void markHidden()
  {
    shown = false;
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(false);
    }
  }
  
  /**
   * Collapses the view only the first time after show(), and it sends no visibility callback.
   */
  public void hide()
  {
    if (shown)
    {
      shown = false;
      setVisibility(View.GONE);
    }
  }
  
  protected void initFromAttributes(Context context, AttributeSet attributeSet)
  {
    String content = null;
    String buttonText = null;
	String title;
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
    try
    {
      // Title is read only to decide visibility below; it is never put into titleView.
      title = typedArray.getString(15);
      content = typedArray.getString(10);
      buttonText = typedArray.getString(1);
    }
    finally
    {
      typedArray.recycle();
    }
    ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.tip_view, this, true);
    imageContainer = ((RelativeLayout)findViewById(R.id.imageView_container));
    tipImage = ((ImageView)findViewById(R.id.tips_image));
    titleView = ((TextView)findViewById(R.id.tips_title));
    contentView = ((TextView)findViewById(R.id.content));
    button = ((Button)findViewById(R.id.button));
    // The buttons are not clickable, so touches land on their containers, which carry the click
    // listener and, below, the buttons' content descriptions for accessibility.
    button.setClickable(false);
    buttonContainer = ((FrameLayout)findViewById(R.id.button_container));
    buttonContainer.setOnClickListener(this);
    buttonContainer.setContentDescription(button.getContentDescription());
    notNowContainer = ((FrameLayout)findViewById(R.id.not_now_button_container));
    notNowButton = ((Button)findViewById(R.id.not_now_button));
    notNowButton.setClickable(false);
    notNowContainer.setOnClickListener(this);
    notNowContainer.setContentDescription(notNowButton.getContentDescription());
    // Right-aligns the body text in right-to-left layouts.
    if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
      contentView.setGravity(Gravity.RIGHT);
    }
    // Empty attribute values leave the layout's default texts in place.
    if (!TextUtils.isEmpty(content)) {
      setContent(content);
    }
    if (!TextUtils.isEmpty(buttonText)) {
      setButtonText(buttonText);
    }
    // With neither a title nor a content attribute, the tip starts out collapsed.
    if ((TextUtils.isEmpty(title)) && (TextUtils.isEmpty(content))) {
      setVisibility(View.GONE);
    }
    setFocusable(true);
    setGravity(Gravity.CENTER_VERTICAL);
    setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height));
  }

  public void show()
  {
    shown = true;
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(true);
    }
  }

  public boolean getEnabled()
  {
    return isEnabled();
  }

  public TipsCard.TipsVisibilitylistener getTipVisibilitylistener() {
	return visibilityListener;
  }

  /**
   * Overrides View.isShown(), so callers get the shown flag rather than whether the view is
   * actually on screen.
   */
  public boolean isShown()
  {
    return shown;
  }
  
  public void onClick(View view)
  {
    if (listener != null) {
      // Both button paths clear the shown flag before calling the handler, so the handler already
      // sees the tip as hidden.
      if (view.getId() == R.id.button_container) {
        markHidden();
        listener.onButtonClick();
      } else if (view.getId() == R.id.not_now_button_container) {
        markHidden();
        listener.onClose();
      } else{
        // Any other view that uses this listener counts as a click on the tip itself.
        listener.onClick();
      }
    }
  }

  public void setButtonText(int resId)
  {
    button.setText(resId);
  }
  
  public void setButtonText(String text)
  {
    button.setText(text);
  }
  
  /**
   * Hides or shows the divider together with the button.
   */
  public void setButtonVisibility(int visibility)
  {
    buttonContainer.setVisibility(visibility);
    findViewById(R.id.button_divider).setVisibility(visibility);
  }
  
  /**
   * Changes only the two button containers; this view's own clickable flag is left as it is.
   */
  public void setClickable(boolean clickable)
  {
    notNowContainer.setClickable(clickable);
    buttonContainer.setClickable(clickable);
    
  }
  
  public void setTitle(int resId)
  {
    titleView.setText(resId);
  }

  public void setContent(int resId)
  {
    contentView.setText(resId);
  }
  
  public void setContent(String text)
  {
    contentView.setText(text);
  }
  
  /**
   * Disabling the view also stops both button containers from taking clicks.
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    notNowContainer.setClickable(enabled);
    buttonContainer.setClickable(enabled);
  }
  
  /**
   * The image is drawn as a bitmap scaled to the card's image height.
   */
  public void setImage(int resId)
  {
    tipImage.setImageBitmap(createTipBitmap(resId));
  }
  
  public void setImageVisibility(int visibility)
  {
    imageContainer.setVisibility(visibility);
  }
  
  public void setListener(TipView.IHandler handler)
  {
    listener = handler;
  }

  public void setTipVisibilitylistener(TipsCard.TipsVisibilitylistener tipsVisibilityListener)
  {
	    visibilityListener = tipsVisibilityListener;
  }
  
  public static abstract interface IHandler
  {
    public abstract void onButtonClick();
    
    public abstract void onClick();
    
    public abstract void onClose();
  }
}
