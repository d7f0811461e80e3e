/*
 * Holds the display resources for one backup item key: the title and sub-text string ids, a sort
 * priority where lower values come first, and an icon drawable id.
 */
package com.samsung.android.modenplugin.util;

class BNR_APP_DISPLAY {

  public int mTitleID;
  public int mSubTextID;
  public int mDisplayPriority;
  public int mIconID;

  BNR_APP_DISPLAY(int titleId, int subTextId, int dispPriority, int imageID) {
    mTitleID = titleId;
    mSubTextID = subTextId;
    mDisplayPriority = dispPriority;
    mIconID = imageID;
  }
}
