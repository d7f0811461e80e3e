/*
 * Orders backup items by ascending display priority, looked up from each item's name, so names
 * without an entry (priority -1) sort ahead of known ones; equals always reports false.
 */
package com.samsung.android.modenplugin.util;

import com.samsung.android.modenplugin.activity.backuprestore.BackupItem;

import java.util.Comparator;

class BNR_DISPLAY_COMPARATOR implements Comparator<BackupItem> {

  @Override
  public int compare(BackupItem bckItem1, BackupItem bckItem2) {
    return (BackupUtils.getBackupItemDispPriority(bckItem1.itemName) - BackupUtils
        .getBackupItemDispPriority(bckItem2.itemName));
  }

  @Override
  public boolean equals(Object obj) {
    return false;
  }
}
