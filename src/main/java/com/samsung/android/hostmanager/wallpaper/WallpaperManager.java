/*
 * Manages per-device watch background images stored under the app's data directory, where each
 * device type gets a folder and each clock gets a history folder under Gallery. The path helpers
 * build every location from the application data directory plus the device type, and the save,
 * list, delete and existence calls all go through them. The gallery XML index is loaded, changed
 * and written back through HMHomeBackgroundXML whenever a clock's background changes. During
 * restore, the backup index is merged into the current one, and the restored watch app list
 * (wapplist.xml) decides whether the preloaded digital photo clock entry is kept.
 */
package com.samsung.android.hostmanager.wallpaper;

import android.util.Base64;

import app.resources3.DataSyncManager;
import restore.BackupFileUtils;
import com.samsung.android.hostmanager.br.WatchAppsInfo;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;
import app.hoststatus.StatusUtils;
import com.samsung.android.hostmanager.utils.ClockUtils;
import app.account3.DebugFlags;
import com.samsung.android.hostmanager.utils.FileUtils;
import com.samsung.android.hostmanager.log.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WallpaperManager {
    private static final String TAG = WallpaperManager.class.getSimpleName();
    /**
     * The single shared instance, created on the first getInstance call; the class keeps no other
     * state.
     */
    private static WallpaperManager instance = null;

    private WallpaperManager() {
    }

    /**
     * Lazily creates the instance on first use and returns that same object on every later call.
     */
    public static WallpaperManager getInstance() {
        if (instance == null) {
            instance = new WallpaperManager();
        }
        return instance;
    }

    /**
     * Read a history background image and encode it.
     * @param clockName - clock name.
     * @param fileName - image filename that need to restore.
     * @return true if the image could be read and encoded.
     */
    public boolean restoreHistoryBGToWMS(String deviceID, String clockName, String fileName) {
        Log.d(TAG, "restoreHistoryBGToWMS() - clockName : " + clockName + ", fileName : " + fileName);

        // Stays false unless both the file read and the Base64 encoding finish without throwing.
        // The encoded text is not kept, so the result only reports that the stored image could be
        // read.
        boolean isRestoreSuccess = false;
        String imageFilePath = getHistoryBGPath(deviceID, clockName);
        // fileName is appended directly because getHistoryBGPath always ends with a separator.
        File file = new File(imageFilePath + fileName);
        try {
            byte[] byteArrayImg = FileUtils.getBytesFromFile(file);
            Base64.encodeToString(byteArrayImg, Base64.DEFAULT);
            isRestoreSuccess = true;
        } catch (IOException e) {
            Log.d(TAG, "IOException");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "Exception");
            e.printStackTrace();
        }
        return isRestoreSuccess;
    }

    /**
     * The returned path has no trailing separator. For example, dataDir "/data/data/app" with
     * device type "watch" gives "/data/data/app/files/watch". Every other path in this class is
     * built on top of it.
     */
    public String getHomeBGImagePath(String deviceID) {
        Log.d(TAG, "getHomeBGImagePath()");
        String deviceType = StatusUtils.getDeviceType(deviceID);
        return DataSyncManager.getContext().getApplicationInfo().dataDir + "/files/"
                + deviceType;
    }

    /**
     * Continuing the example, clock "photo" gives "/data/data/app/files/watch/Gallery/photo/",
     * with a trailing separator so that file names can be appended as they are.
     */
    public String getHistoryBGPath(String deviceID, String clockName) {
        return getHomeBGImagePath(deviceID) + "/Gallery/"
                + clockName + File.separator;
    }

    /**
     * Return all HomeBGImage file names as string array.
     * @param subPath which the folder needed to know the list.
     */
    public String[] getHomeBGImageNames(String deviceID, String subPath) {
        Log.d(TAG, "getHomeBGImageNames() - subPath : " + subPath);
        // Since the home path ends without a separator, subPath must start with one, for example
        // "/Gallery/photo".
        String fileDir = getHomeBGImagePath(deviceID) + subPath;
        return FileUtils.getFileNameList(fileDir);
    }

    /**
     * Save the image that is selected from gallery of phone to the history
     * background directory of the clock.
     * @param clockName - Clock name.
     * @param fileName - File name of image.
     * @param imagePath - Absolute path of selected image.
     */
    public void setAddGalleryImage(String deviceID, String clockName, String fileName,
            String imagePath) {
        Log.d(TAG, "setAddGalleryImage() - clockName : " + clockName + ", fileName : " + fileName +
                ", imagePath : " + imagePath);
        // The copy is written under the clock's history folder using the given fileName, not the
        // source file's own name.
        String imageFilePath = getHistoryBGPath(deviceID, clockName);
        String imageFileName = imageFilePath + fileName;
        try {
            byte[] byteArrayImg = FileUtils.getBytesFromFile(new File(imagePath));
            // The bytes are decoded to a bitmap and saved through DebugFlags.saveImageFile, so the
            // stored file is a re-encoded image rather than a byte copy. A read failure is only
            // printed, and the folder listing below still runs.
            if (byteArrayImg != null) {
                DebugFlags.saveImageFile(DebugFlags.getBitmapFromBytearray(byteArrayImg),
                        imageFileName, 2);
                Base64.encodeToString(byteArrayImg, Base64.DEFAULT);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        printFileList(imageFilePath);
    }

    /**
     * Save Base64 encoded image data to the given file.
     * @param filePath - Absolute path of image file.
     * @param data - Image Data.
     */
    private boolean saveGalleryImg(String filePath, String data) {
        // Base64.decode throws IllegalArgumentException on malformed input; that case is caught,
        // so the method returns false instead of propagating the error.
        Log.d(TAG, "saveGalleryImg() - filePath : " + filePath);
        boolean isSendGear = false;
        try {
            byte[] byteArrayImg = Base64.decode(data, Base64.DEFAULT);
            isSendGear = DebugFlags.saveImageFile(DebugFlags.getBitmapFromBytearray(byteArrayImg),
                    filePath, 2);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return isSendGear;
    }

    /**
     * Print the file list of a directory.
     * @param fileDir - Target directory.
     */
    private void printFileList(String fileDir) {
        Log.d(TAG, "printFileList() - fileDir : " + fileDir);
        // listFiles returns null when the directory is missing or is not a directory, so both null
        // and empty results skip the loop.
        File[] listFiles = new File(fileDir).listFiles();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                Log.d(TAG, "fileName : " + file.getName());
            }
        }
    }

    /**
     * Delete image files from the history background directory of the clock.
     * @param clockName - Clock name.
     * @param data - Image file name list.
     */
    public void setDeleteGalleryImage(String deviceID, String clockName, List<String> data) {
        Log.d(TAG, "setDeleteGalleryImage() - clockName : " + clockName);
        // Each name is resolved against the clock's history folder, so the list holds bare file
        // names. A null list does nothing, not even the listing.
        String fileDir = getHistoryBGPath(deviceID, clockName);
        if (data != null) {
            int dataSize = data.size();
            String[] fileNames = new String[dataSize];
            for (int i = 0; i < dataSize; i++) {
                Log.d(TAG, "data[" + i + "] = " + data.get(i));
                FileUtils.deleteFileInFolder(fileDir, data.get(i));
                fileNames[i] = data.get(i);
            }
            printFileList(fileDir);
        }
    }

    public boolean isExistedFile(String deviceID, String filePath) {
        Log.d(TAG, "isExistedFile() - filePath : " + filePath);
        // filePath is relative to the device's home background folder and must start with a
        // separator, as in getHomeBGImageNames.
        String fileDir = getHomeBGImagePath(deviceID) + filePath;
        return FileUtils.isExistedFile(fileDir);
    }

    /**
     * Clears the history folders of the three fixed clocks, digital, photo and u1, in that order.
     * It then deletes the gallery index XML so that no entry points to removed images.
     */
    public void clearAllHistoryBGFolder(String deviceId, boolean sendGear) {
        Log.d(TAG, "clearAllHistoryBGFolder()");

        String historyBGPath = this.getHistoryBGPath(deviceId, "digital");
        this.deleteAllHistoryBG(deviceId, "digital", historyBGPath, sendGear);
        historyBGPath = this.getHistoryBGPath(deviceId, "photo");
        this.deleteAllHistoryBG(deviceId, "photo", historyBGPath, sendGear);
        historyBGPath = this.getHistoryBGPath(deviceId, "u1");
        this.deleteAllHistoryBG(deviceId, "u1", historyBGPath, sendGear);

        FileUtils.deleteFileInFolder(this.getHomeBGImagePath(deviceId) + "/Gallery/",
                "HomeBackground_Gallery.xml");
    }

    /**
     * Lists historyBGPath, but when sendGear is true the deletion goes through
     * setDeleteGalleryImage. That call rebuilds the folder from clockName, so callers should pass
     * a historyBGPath that matches getHistoryBGPath for that clock.
     */
    public void deleteAllHistoryBG(String deviceID, String clockName, String historyBGPath,
            boolean sendGear) {
        Log.d(TAG, "deleteAllHistoryBG() - historyBGPath : " + historyBGPath +
                ", sendGear : " + sendGear);
        File[] listFiles = new File(historyBGPath).listFiles();

        ArrayList<String> removeFile = new ArrayList<String>();
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                Log.d(TAG, "fileName : " + file.getName());
                removeFile.add(file.getName());
                // Without sendGear, each file is deleted right here, and removeFile is only filled
                // and never used.
                if (!sendGear) {
                    file.delete();
                }
            }
        }
        // With sendGear the files are removed through setDeleteGalleryImage.
        if (sendGear && !removeFile.isEmpty() && removeFile.size() > 0) {
            setDeleteGalleryImage(deviceID, clockName, removeFile);
        }
    }

    public void updateHomeBackgroundXML(String deviceID, String packageName) {
        // Clocks whose type does not support a gallery leave the index untouched.
        String clockType = ClockUtils.getClockType(deviceID, packageName);
        Log.d(TAG, "updateHomeBackgroundXML() - clockType : " + clockType);

        if (!ClockUtils.isSupportedGallery(clockType))
            return;

        ArrayList<String> backgroundName = ClockUtils.getBackgroundName(deviceID,
                packageName);

        // Only the first background name is checked. If it names an extended wallpaper, the
        // clock's entry is added or replaced with the full name list; otherwise, the clock's entry
        // is removed from the index.
        if (backgroundName != null && backgroundName.get(0).contains("extended_wallpaper_")) {

            HMHomeBackgroundXML homeBackgroundXML = new HMHomeBackgroundXML(
                    getHomeBGImagePath(deviceID) + ClockUtils.GALLERY_FOLDER
                            + "HomeBackground_Gallery.xml");
            homeBackgroundXML.updateBackground(packageName, backgroundName);
            // The index changes only in memory until this write, so the update and the write must
            // stay paired.
            homeBackgroundXML.writeBackgroundXML();

        } else {
            removeHomeBackgroundXML(deviceID, packageName);
        }
    }

    public void removeHomeBackgroundXML(String deviceID, String packageName) {
        // Loads the current index, drops the package's entry and writes the file back in one pass.
        HMHomeBackgroundXML homeBackgroundXML = new HMHomeBackgroundXML(
                getHomeBGImagePath(deviceID) + ClockUtils.GALLERY_FOLDER
                        + "HomeBackground_Gallery.xml");
        homeBackgroundXML.removeBackground(packageName);
        homeBackgroundXML.writeBackgroundXML();
    }

    public void restoreBackgroudXML(String originalPath, String backupPath,
            final IBackupRestoreManager bnrManager) {
        Log.d(TAG, "restoreBackgroudXML()");
        // Merge the backup entries into the original XML. The preloaded digital
        // photo clock entry is kept only if that clock is in the restored app list.
        HMHomeBackgroundXML originalXML = new HMHomeBackgroundXML(originalPath);
        HMHomeBackgroundXML backupXML = new HMHomeBackgroundXML(backupPath);
        // Each backup entry is applied to the original in order, and a backup entry replaces any
        // entry the original has for the same package. The merged result is written once, after
        // the loop.
        int backupXMLCount = backupXML.getClockCount();
        Log.d(TAG, "backupXMLCount : " + backupXMLCount);

        for (int i = 0; i < backupXMLCount; i++) {
            if (ClockUtils.isDigitalPhotoClock(backupXML.getPackageName(i))) {
                Log.d(TAG, "preloaded digital clock");
                // The restored app list is re-read from disk for each digital photo clock entry
                // met in the backup.
                if (checkPreloadDigitalClock(bnrManager)) {
                    Log.d(TAG, "preloaded digital clock is existed.");
                    originalXML.updateBackground(backupXML.getPackageName(i),
                            backupXML.getGalleryName(i));
                } else {
                    Log.d(TAG, "preloaded digital clock is deleted.");
                    // If the clock is missing from the restored apps, its entry is removed rather
                    // than simply skipped, so a stale entry in the original index is dropped too.
                    originalXML.removeBackground(backupXML.getPackageName(i));
                }
            } else {
                originalXML.updateBackground(backupXML.getPackageName(i),
                        backupXML.getGalleryName(i));
            }
        }

        originalXML.writeBackgroundXML();
    }

    private boolean checkPreloadDigitalClock(final IBackupRestoreManager bnrManager) {
        Log.d(TAG, "checkPreloadDigitalClock()");
        boolean isSuccess = false;
        final String fileName = "wapplist.xml";
        // wapplist.xml is read from the device-type internal backup folder returned for this
        // backup manager.
        String filePath = BackupFileUtils.getInternalPathForDeviceType(
                DataSyncManager.getContext(), bnrManager) + File.separator + fileName;
        ArrayList<WatchAppsInfo> restoreWAppList = new ArrayList<WatchAppsInfo>();
        try {
            // Parse and I/O errors are only printed. The list then holds whatever was read before
            // the failure and may be empty, which makes the result false.
            readWappListXML(filePath, restoreWAppList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int restoreWAppList_count = restoreWAppList.size();

        Log.d(TAG, "FileName: " + fileName + " filePath: " + filePath + " count:"
                + restoreWAppList_count);

        for (int i = 0; i < restoreWAppList_count; i++) {
            // Exact match on the package name of the digital photo clock; the first match returns
            // true.
            if ("com.samsung.watch-face-editor-digital-photo".equals(restoreWAppList.get(i)
                    .getPackageName())) {
                return isSuccess = true;
            }
        }

        return isSuccess;
    }

    private void readWappListXML(String filePath, ArrayList<WatchAppsInfo> wAppList)
            throws Exception {

        // A missing file leaves wAppList unchanged and returns normally, with no exception.
        File outFile = new File(filePath);
        Log.d(TAG, "readXML file = " + outFile);
        InputStream is = null;
        if (outFile.exists()) {
            try {
                is = new BufferedInputStream(new FileInputStream(outFile));

                // wapplist.xml
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();

                // Get the document after parsing the xml.
                Document doc = db.parse(is);

                // Get the list of <item> information
                NodeList nodelist = doc.getElementsByTagName("item");
                Log.d(TAG, "nodelist size = " + nodelist.getLength());

                // Make each element from nodelist to arraylist
                int nodelist_count = nodelist.getLength();

                for (int i = 0; i < nodelist_count; i++) {

                    // Each item is expected to hold AppName, ClassName, PackageName,
                    // ImageFileName, SettingFileName, PreLoad, Version, IsAppWidget and
                    // IsRemovable children. If one is absent, item(0) is null and the
                    // NullPointerException reaches the general catch. Parsing then stops, but the
                    // apps already added stay in the list.
                    Element wappinfo = (Element) nodelist.item(i);

                    // Extract the appname, className, packageName,
                    // imageFileName, settingFileName, isAppWidget, isPreload,
                    // preCheckSettingCondition
                    String appname = wappinfo
                            .getElementsByTagName("AppName").item(0)
                            .getTextContent();
                    String className = wappinfo
                            .getElementsByTagName("ClassName").item(0)
                            .getTextContent();
                    String packageName = wappinfo
                            .getElementsByTagName("PackageName").item(0)
                            .getTextContent();
                    String imageFileName = wappinfo
                            .getElementsByTagName("ImageFileName").item(0)
                            .getTextContent();
                    String settingFileName = wappinfo
                            .getElementsByTagName("SettingFileName")
                            .item(0).getTextContent();
                    String preLoad = wappinfo
                            .getElementsByTagName("PreLoad").item(0)
                            .getTextContent();
                    String version = wappinfo
                            .getElementsByTagName("Version").item(0)
                            .getTextContent();
                    // Only the text "true", in any letter case, counts as preloaded; any other
                    // value gives false.
                    boolean isPreload = preLoad.equalsIgnoreCase("true");
                    String AppWidgetcheck = wappinfo
                            .getElementsByTagName("IsAppWidget").item(0)
                            .getTextContent();
                    boolean isAppWidget = AppWidgetcheck.equalsIgnoreCase("true");

                    // This element is optional; when it is absent, the state stays false.
                    NodeList preCheck = wappinfo
                            .getElementsByTagName("PreCheckSettingsCondition");
                    boolean preCheckSettingConditionState = false;

                    if (preCheck.getLength() > 0) {
                        String preCheckSettingCondition = preCheck.item(0)
                                .getTextContent();
                        preCheckSettingConditionState = "true"
                                .equalsIgnoreCase(preCheckSettingCondition);
                        Log.d(TAG, "preCheckSettingConditionState"
                                + preCheckSettingConditionState);
                    }
                    // AppCategory is optional as well and defaults to "unused" when no element is
                    // present.
                    String appCategory = "unused";
                    NodeList appCategoryList = wappinfo
                            .getElementsByTagName("AppCategory");
                    if (appCategoryList != null && appCategoryList.getLength() > 0) {
                        if (appCategoryList.item(0) != null) {
                            appCategory = wappinfo
                                    .getElementsByTagName("AppCategory")
                                    .item(0).getTextContent();
                        }
                    }
                    String removable = wappinfo
                            .getElementsByTagName("IsRemovable").item(0)
                            .getTextContent();
                    // Parsed like PreLoad, so only "true" in any case marks the app as removable.
                    boolean IsRemovable = removable.equalsIgnoreCase("true");
                    WatchAppsInfo app = new WatchAppsInfo(appname, packageName,
                            className, imageFileName, settingFileName, isAppWidget,
                            isPreload, preCheckSettingConditionState, version,
                            appCategory, IsRemovable);
                    // Items are appended in document order to the caller's list, which is filled
                    // in place rather than returned.
                    wAppList.add(app);
                }

                Log.d(TAG, "readXML() installedClockList size = " + wAppList.size());
            } catch (ParserConfigurationException e) {
                // Parser setup failures are logged and not rethrown, so the caller sees a normal
                // return.
                Log.e(TAG, "ParserConfigurationException e = " + e);
            } catch (Exception e) {
                Log.e(TAG, "Exception e = " + e);
            } finally {
                // The stream is closed even when parsing fails. An IOException from close is
                // declared through throws Exception and reaches the caller, where
                // checkPreloadDigitalClock catches it.
                if (is != null)
                    is.close();
            }
        }
    }
}
