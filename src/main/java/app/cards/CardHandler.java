/*
 * Abstract base for card display types plus static helpers shared by them. The image helpers turn
 * a null decode from BitmapFactory into ImageDecodeException, so callers never get a null bitmap
 * back. getBundleList gathers indexed button bundles that createClickIntent re-keys as
 * "card_action" extras, and the click and clear intents both target PpmtReceiver with the
 * RECEIVER_EVENTS action. forType picks a subclass from a type string, and each subclass supplies
 * handle and isValid.
 */
package app.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.sdk.ppmt.PpmtReceiver;

import java.util.ArrayList;

import app.error.ImageDecodeException;

public abstract class CardHandler {
  public abstract void handle(Context context, Bundle extras, CardDisplayInfo info);

  /**
   * A non-empty path is parsed as a Uri and only its path part is decoded from file; a null or
   * empty path falls back to the resource resId, and either failing decode throws.
   */
  public static Bitmap loadBitmap(Context context, String imagePath, int resId) throws ImageDecodeException {
    if(!TextUtils.isEmpty(imagePath)) {
      Uri imageFileUri = Uri.parse(imagePath);
      Bitmap bitmap = BitmapFactory.decodeFile(imageFileUri.getPath());
      if(bitmap == null) {
        throw new ImageDecodeException();
      }
      return bitmap;
    } else {
      Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
      if(bitmap == null) {
        throw new ImageDecodeException();
      }
      return bitmap;
    }
  }

  /**
   * Unlike loadBitmap there is no resource fallback: null throws at once, while an empty string
   * still goes through Uri parsing and fails at decode.
   */
  public static Bitmap decodeBitmap(String imagePath) throws ImageDecodeException {
    if(imagePath == null) {
      throw new ImageDecodeException();
    }
    Uri imageFileUri = Uri.parse(imagePath);
    Bitmap bitmap = BitmapFactory.decodeFile(imageFileUri.getPath());
    if(bitmap == null) {
      throw new ImageDecodeException();
    }
    return bitmap;
  }

  /**
   * One failing path aborts the whole call and the partly filled list is discarded.
   */
  public static ArrayList<Bitmap> decodeBitmaps(ArrayList<String> imagePaths) throws ImageDecodeException {
    ArrayList<Bitmap> bitmaps = new ArrayList<>();
    for(String imagePath : imagePaths) {
      bitmaps.add(decodeBitmap(imagePath));
    }
    return bitmaps;
  }

  public abstract boolean isValid(Context context, int visibility);

  // Collects the bundles stored under keyForIndex + 0..4, stopping at the first missing one
  public static ArrayList<Bundle> getBundleList(Bundle extras, String keyForIndex) {
    ArrayList<Bundle> buttonsInfo = new ArrayList<>();
    // At most five bundles are read; if index 2 is missing, indexes 3 and 4 are ignored even when
    // present.
    for(int index = 0; index < 5; ++index) {
      Bundle buttonBundle = extras.getBundle(keyForIndex + index);
      if(buttonBundle == null) {
        break;
      }
      buttonsInfo.add(buttonBundle);
    }
    return buttonsInfo;
  }

  /**
   * Setting the data to the action string makes click and clear intents differ under
   * Intent.filterEquals, which compares data as well as action.
   */
  public static Intent createClickIntent(Context context, String mid, String targetid, ArrayList<Bundle> buttonsInfoBundleList) {
    String intentDataAction = "card_click";
    Intent clickIntent = new Intent(context, PpmtReceiver.class);
    clickIntent.setData(Uri.parse(intentDataAction));
    clickIntent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
    clickIntent.putExtra("extra_action", intentDataAction);
    clickIntent.putExtra("mid", mid);
    clickIntent.putExtra("targetid", targetid);
    // Buttons are stored as card_action0..n in list order, so positions from getBundleList are
    // kept.
    for(int index = 0; index < buttonsInfoBundleList.size(); ++index) {
      clickIntent.putExtra("card_action" + index, buttonsInfoBundleList.get(index));
    }
    return clickIntent;
  }

  public static Intent createClearIntent(Context context, String mid, String targetId) {
    String intentDataAction = "card_clear";
    Intent intent = new Intent(context, PpmtReceiver.class);
    intent.setData(Uri.parse(intentDataAction));
    intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
    intent.putExtra("extra_action", intentDataAction);
    intent.putExtra("mid", mid);
    intent.putExtra("targetid", targetId);
    return intent;
  }

  /**
   * Any other value, null included, yields null, which callers must check.
   */
  public static CardHandler forType(String cardType) {
    if("1".equals(cardType)) {
      return new PushNotificationDisplay();
    }
    if("2".equals(cardType)) {
      return new PopupNotificationDisplay();
    }
    return null;
  }
}
