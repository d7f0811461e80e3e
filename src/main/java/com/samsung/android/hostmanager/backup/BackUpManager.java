package com.samsung.android.hostmanager.backup;

/**
 * One implementation per feature. AlarmBackupMgr's calculateSize measures what prepareBackup
 * produced, so call prepareBackup first.
 */
public interface BackUpManager {
    /**
     * This method is used to prepare the files of a feature for backup
     *
     * @return boolean type
     **/
    boolean prepareBackup();

    /**
     * This method is used to start backup of particular feature
     *
     * @return backup result as a string
     **/
    String backup();

    /**
     * This method is used to calculate size of files for backup
     *
     * @return size
     **/
    long calculateSize();

    /**
     * This method is used to restore for particular feature
     *
     * @return boolean type
     **/
    boolean restore();

}
