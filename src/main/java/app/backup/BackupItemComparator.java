/*
 * Orders backup items by the type number that
 * com.samsung.android.modenplugin.util.BackupUtils.getItemType returns for each name, smallest
 * first.
 */
package app.backup;

import com.samsung.android.modenplugin.util.BackupUtils;
import app.backup3.BackupItem;

import java.util.Comparator;

class BackupItemComparator implements Comparator<BackupItem> {
    @Override
    public int compare(BackupItem o1, BackupItem o2) {
        return BackupUtils.getItemType(o1.name) - BackupUtils.getItemType(o2.name);
    }

    @Override
    public boolean equals(Object obj) {
        return false;
    }

}
