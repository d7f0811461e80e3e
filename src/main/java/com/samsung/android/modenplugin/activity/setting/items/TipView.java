package com.samsung.android.modenplugin.activity.setting.items;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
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

/**
 * Card with a content text, an image and two action buttons ("button" and "not now"). The shown
 * flag is kept apart from the view's visibility and is reported to the visibility listener.
 */
public class TipView
  extends RelativeLayout
  implements View.OnClickListener
{
  private Button button;
  private FrameLayout buttonContainer;
  private TextView contentView;
  private TipView.IHandler listener;
  private TextView titleView;
  private Button notNowButton;
  private FrameLayout notNowContainer;
  private RelativeLayout imageContainer;
  private boolean shown;
  private ImageView tipImage;
  private TipsCard.TipsVisibilitylistener visibilityListener;
  
  /**
   * This constructor does not call initFromAttributes, so no layout is inflated and every
   * child-view field stays null. The setters below need an instance built by one of the other
   * constructors.
   */
  public TipView(Context paramContext)
  {
    super(paramContext);
  }
  
  public TipView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initFromAttributes(paramContext, paramAttributeSet);
  }
  
  public TipView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initFromAttributes(paramContext, paramAttributeSet);
  }
  
  // Scales the drawable to the tip card image height, keeping its aspect ratio.
  private Bitmap createTipBitmap(int paramInt)
  {
    Drawable localDrawable = getResources().getDrawable(paramInt);
    float f = getResources().getDimension(R.dimen.tip_card_image_height);
    // Width is intrinsicWidth * targetHeight / intrinsicHeight. For example, a 200x100 drawable
    // with a 96 px target height gives 192 px.
    int i = (int)(localDrawable.getIntrinsicWidth() * f / localDrawable.getIntrinsicHeight());
    return BitmapUtils.createBitmapFromDrawable(localDrawable, i, (int)f);
  }
  
  /**
   * Clears the flag and notifies the listener but leaves visibility as it is. hide() changes
   * visibility without notifying.
   */
  public void markHidden()
  {
    shown = false;
    if (visibilityListener != null) {
      visibilityListener.onVisibilityChanged(false);
    }
  }
  
  public void hide()
  {
    if (shown)
    {
      shown = false;
      setVisibility(8);
    }
  }
  
  protected void initFromAttributes(Context context, AttributeSet attributeSet)
  {
    String localObject1 = null;
    String localObject2 = null;
	String localString1;
    // All three strings are read before the TypedArray is recycled in the finally block. It must
    // not be used after recycle.
    TypedArray localTypedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PluginCustomsAttributes, 0, 0);
    try
    {
      localString1 = localTypedArray.getString(15);
      localObject1 = localTypedArray.getString(10);
      localObject2 = localTypedArray.getString(1);
    }
    finally
    {
      localTypedArray.recycle();
    }
    ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.tip_view, this, true);
    imageContainer = ((RelativeLayout)findViewById(R.id.imageView_container));
    tipImage = ((ImageView)findViewById(R.id.tips_image));
    titleView = ((TextView)findViewById(R.id.tips_title));
    contentView = ((TextView)findViewById(R.id.content));
    button = ((Button)findViewById(R.id.button));
    // The button itself is not clickable, so the surrounding container takes the click and the
    // whole container is the tap target. Copying the description lets accessibility announce the
    // button label on the container.
    button.setClickable(false);
    buttonContainer = ((FrameLayout)findViewById(R.id.button_container));
    buttonContainer.setOnClickListener(this);
    buttonContainer.setContentDescription(button.getContentDescription());
    notNowContainer = ((FrameLayout)findViewById(R.id.not_now_button_container));
    notNowButton = ((Button)findViewById(R.id.not_now_button));
    notNowButton.setClickable(false);
    notNowContainer.setOnClickListener(this);
    notNowContainer.setContentDescription(notNowButton.getContentDescription());
    // 1 is the RTL layout direction and gravity 5 is Gravity.RIGHT.
    if (getResources().getConfiguration().getLayoutDirection() == 1) {
      contentView.setGravity(5);
    }
    if (!TextUtils.isEmpty(localObject1)) {
      setContent(localObject1);
    }
    if (!TextUtils.isEmpty(localObject2)) {
      setButtonText(localObject2);
    }
    // If neither attribute 15 nor attribute 10 is set, the card starts as GONE.
    if ((TextUtils.isEmpty(localString1)) && (TextUtils.isEmpty(localObject1))) {
      setVisibility(8);
    }
    setFocusable(true);
    // 16 is Gravity.CENTER_VERTICAL.
    setGravity(16);
    int i = getResources().getDimensionPixelSize(R.dimen.manager_winset_2_line_list_item_height);
    setMinimumHeight(i);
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
   * Returns the local flag instead of View.isShown, so it does not reflect window attachment or
   * ancestor visibility.
   */
  public boolean isShown()
  {
    return shown;
  }
  
  public void onClick(View paramView)
  {
    // Without a listener every click is ignored, including the markHidden call. Both action
    // buttons mark the card hidden before the callback runs, so the listener already sees shown ==
    // false.
    if (listener != null) {
      if (paramView.getId() == R.id.button_container) {
        markHidden();
        listener.onButtonClick();
      } else if (paramView.getId() == R.id.not_now_button_container) {
        markHidden();
        listener.onClose();
      } else{
        // Any other view that routes its click here counts as a content tap.
        listener.onClick();
      }
    }
  }

  public void setButtonText(int paramInt)
  {
    button.setText(paramInt);
  }
  
  public void setButtonText(String paramString)
  {
    button.setText(paramString);
  }
  
  public void setButtonVisibility(int paramInt)
  {
    buttonContainer.setVisibility(paramInt);
    findViewById(R.id.button_divider).setVisibility(paramInt);
  }
  
  /**
   * Only the two containers change. The card's own clickable state is left as is.
   */
  public void setClickable(boolean paramBoolean)
  {
    notNowContainer.setClickable(paramBoolean);
    buttonContainer.setClickable(paramBoolean);
    
  }
  
  public void setTitle(int paramInt)
  {
    titleView.setText(paramInt);
  }

  public void setContent(int paramInt)
  {
    contentView.setText(paramInt);
  }
  
  public void setContent(String paramString)
  {
    contentView.setText(paramString);
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    // Disabling also stops the two containers from taking clicks.
    super.setEnabled(paramBoolean);
    notNowContainer.setClickable(paramBoolean);
    buttonContainer.setClickable(paramBoolean);
  }
  
  public void setImage(int paramInt)
  {
    tipImage.setImageBitmap(createTipBitmap(paramInt));
  }
  
  public void setImageVisibility(int paramInt)
  {
    imageContainer.setVisibility(paramInt);
  }
  
  public void setListener(TipView.IHandler paramTipListener)
  {
    listener = paramTipListener;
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
