/*
 * Static helpers for the backup-and-restore flow, grouped around files under the directory
 * returned by getFilesDirPath. The path getters build folder strings from that directory, from its
 * parent (getInternalRootPath) and from item.getConnectedDeviceType(), and always end them with a
 * separator. The copy and delete helpers move or remove single files and whole trees.
 * writeFontAppsFile and parseFontList are a matched pair: the first serializes FontsSetup records
 * to XML, and the second reads the same tags back through FontListHandler. setChinaUserAgreement
 * writes the per-watch flag that isChinaUserAgreed later reads, in the "bnr_hm_shared_preference"
 * preferences file.
 */
package restore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import app.dump.HmLog;
import app.resources3.DataSyncManager;
import app.storage.StorageContextUtils;
import com.samsung.android.hostmanager.aidl.FontsSetup;
import com.samsung.android.hostmanager.manager.IBackupRestoreManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

public class BackupFileUtils {
    /**
     * Log tag used by every HmLog call in this class, whether it is written as TAG or
     * BackupFileUtils.TAG.
     */
    public static final String TAG = "f";

    /**
     * SAX handler that turns the XML from writeFontAppsFile back into FontsSetup records. It fills
     * the list given to its constructor rather than returning one, so the caller reads the results
     * through its own reference.
     */
    private static class FontListHandler extends DefaultHandler {
        /**
         * The record being filled. It stays null until the first item start tag, and endElement
         * writes every field tag into it.
         */
        private FontsSetup currentFont;
        List<FontsSetup> fonts;
        /**
         * Text of the element currently open. It is replaced at every start tag, so at an end tag
         * it holds only the text that followed the most recent start tag.
         */
        private StringBuffer textBuffer = new StringBuffer();

        /**
         * The list is kept by reference. Records added during parsing appear in the caller's list,
         * which is how parseFontList receives them.
         */
        public FontListHandler(List<FontsSetup> list) {
            this.fonts = list;
        }

        @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
        public void characters(char[] ch, int start, int length) throws SAXException {
            super.characters(ch, start, length);
            // The parser may hand one text in several pieces (an escaped & comes on its own), so
            // the pieces are joined; startElement starts a fresh buffer.
            this.textBuffer.append(ch, start, length);
        }

        @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // Reads back the tags writeFontAppsFile writes. Tags not listed here are ignored.
            if (localName.equals("Font")) {
                HmLog.logInfo(BackupFileUtils.TAG, "endElement fontlist size: " + this.fonts.size());
            } else if (localName.equals("item")) {
                // The record enters the list only when its item closes. A parse that fails partway
                // therefore leaves out the unfinished item but keeps every item already completed.
                this.fonts.add(this.currentFont);
            } else if (localName.equals("AppName")) {
                this.currentFont.setName(this.textBuffer.toString());
            } else if (localName.equals("PackageName")) {
                this.currentFont.setPackageName(this.textBuffer.toString());
            } else if (localName.equals("ClassName")) {
                this.currentFont.setClassName(this.textBuffer.toString());
            } else if (localName.equals("ImageFileName")) {
                this.currentFont.setImageName(this.textBuffer.toString());
            } else if (localName.equals("SettingFileName")) {
                this.currentFont.setSettingFileName(this.textBuffer.toString());
            } else if (localName.equals("PreLoad")) {
                this.currentFont.setPreloadState(Boolean.parseBoolean(this.textBuffer.toString()));
            } else if (localName.equals("Version")) {
                this.currentFont.setVersion(this.textBuffer.toString());
            } else if (localName.equals("IsShown")) {
                this.currentFont.setShownState(Boolean.parseBoolean(this.textBuffer.toString()));
            } else if (localName.equals("FamilyName")) {
                this.currentFont.setFamilyName(this.textBuffer.toString());
            } else if (localName.equals("AppCategory")) {
                this.currentFont.setAppCategory(this.textBuffer.toString());
            }
        }

        @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            this.textBuffer = new StringBuffer();
            if (localName.equals("item")) {
                // A new FontsSetup is made only at an item start, so field tags must sit inside an
                // item; the same object is added to the list when that item ends.
                this.currentFont = new FontsSetup();
            }
        }
    }

    /**
     * Depth-first delete. Files are deleted directly, and each subdirectory is first emptied by a
     * recursive call and then deleted. deleteRoot is passed down unchanged. The contents of file
     * are always removed, and file itself is removed only when deleteRoot is true. A null or
     * missing file does nothing. For a plain file, listFiles returns null, so only the deleteRoot
     * step applies.
     */
    public static void recursiveDelete(File file, boolean deleteRoot) {
        Boolean defaultResult = Boolean.FALSE;
        if (file != null && file.exists()) {
            HmLog.logInfo(TAG, "recursiveDelete src" + file.getAbsolutePath());
            File[] listFiles = file.listFiles();
            // This value is overwritten on each pass, so the log after the loop shows the result
            // of the last child deletion only, not of all of them.
            Boolean deleted = defaultResult;
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].isFile()) {
                        HmLog.logInfo(TAG, "recursiveDelete delete file" + listFiles[i].getAbsolutePath());
                        deleted = listFiles[i].delete();
                    } else {
                        recursiveDelete(listFiles[i], deleteRoot);
                        HmLog.logInfo(TAG, "recursiveDelete delete dir" + listFiles[i].getAbsolutePath());
                        deleted = listFiles[i].delete();
                    }
                }
            }
            HmLog.logInfo(TAG, "delete directory value ::" + deleted);
            // The ternary runs file.delete only when deleteRoot is true. Otherwise it logs FALSE
            // without deleting anything.
            HmLog.logInfo(TAG, "delete source directory value ::" + (deleteRoot ? Boolean.valueOf(file.delete()) : defaultResult));
        }
    }

    /**
     * Stores the flag under the key currentWatchBTAddress followed by "bnr_user_agreement_china",
     * so each watch address has its own entry. isChinaUserAgreed reads the same key. When
     * DataSyncManager.getContext() returns null, nothing is stored.
     */
    public static void setChinaUserAgreement(boolean isAgreed, String currentWatchBTAddress) {
        HmLog.logInfo(BackupFileUtils.TAG, "setUserAgreementStatusForChinaModel is called.");
        Context mContext = DataSyncManager.getContext();
        if (mContext != null) {
            HmLog.logInfo(TAG, "isAgreed = $isAgreed <> currentWatchBTAddress = $currentWatchBTAddress");
            SharedPreferences.Editor editor = StorageContextUtils.getDeviceProtectedContext(mContext).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).edit();
            editor.putBoolean(currentWatchBTAddress + "bnr_user_agreement_china", isAgreed);
            // SharedPreferences.Editor.apply updates the in-memory values at once and writes them
            // to disk in the background, so a read made straight afterwards already sees the new
            // value.
            editor.apply();
        }
    }

    /**
     * Builds the whole document in a StringWriter and then writes its UTF-8 bytes to writePath in
     * one write. The output is a Font root with one item per record, each holding the ten child
     * tags that FontListHandler reads. A null or empty list produces an empty Font element. The
     * listed exceptions are printed and swallowed after the stream is closed, so the caller is not
     * told that the write failed.
     */
    public static void writeFontAppsFile(List<FontsSetup> list, String writePath) {
        HmLog.logInfo(TAG, "updateFontAppsFile() path:" + writePath);
        FileOutputStream writer = null;
        try {
            // FileOutputStream creates or truncates the target at this point, before any XML
            // exists. If a later step fails, the file is left empty or with nothing new in it.
            writer = new FileOutputStream(new File(writePath));
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter xmlWriter = new StringWriter();
            serializer.setOutput(xmlWriter);
            // The declared encoding must match the getBytes("UTF-8") call below, or non-ASCII
            // names would be read back wrongly.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "Font");

            if (list != null && list.size() != 0) {
                int listCount = list.size();
                HmLog.logInfo(BackupFileUtils.TAG, "listCount=" + listCount);
                for (int i = 0; i < listCount; i++) {
                    serializer.startTag(null, "item");
                    serializer.startTag(null, "AppName");
                    serializer.text(list.get(i).getName());
                    serializer.endTag(null, "AppName");
                    serializer.startTag(null, "PackageName");
                    serializer.text(list.get(i).getPackageName());
                    serializer.endTag(null, "PackageName");
                    serializer.startTag(null, "ClassName");
                    serializer.text(list.get(i).getClassName());
                    serializer.endTag(null, "ClassName");
                    serializer.startTag(null, "ImageFileName");
                    serializer.text(list.get(i).getImageName());
                    serializer.endTag(null, "ImageFileName");
                    serializer.startTag(null, "SettingFileName");
                    serializer.text(list.get(i).getSettingFileName());
                    serializer.endTag(null, "SettingFileName");

                    serializer.startTag(null, "PreLoad");
                    // Booleans are written as the literal strings "true" and "false", which
                    // Boolean.parseBoolean in the handler turns back into the same values.
                    if (list.get(i).getPreloadState()) {
                        serializer.text("true");
                    } else {
                        serializer.text("false");
                    }
                    serializer.endTag(null, "PreLoad");

                    serializer.startTag(null, "Version");
                    serializer.text(list.get(i).getVersion());
                    serializer.endTag(null, "Version");
                    serializer.startTag(null, "IsShown");
                    if (list.get(i).getShownState()) {
                        serializer.text("true");
                    } else {
                        serializer.text("false");
                    }
                    serializer.endTag(null, "IsShown");

                    serializer.startTag(null, "FamilyName");
                    serializer.text(list.get(i).getFamilyName());
                    serializer.endTag(null, "FamilyName");

                    serializer.startTag(null, "AppCategory");
                    serializer.text(list.get(i).getAppCategory());
                    serializer.endTag(null, "AppCategory");

                    serializer.endTag(null, "item");
                }
            }
            serializer.endTag(null, "Font");
            serializer.endDocument();
            serializer.flush();
            // The stream is written only after endDocument and flush, so a serializer error leaves
            // no partial XML in the file.
            writer.write(xmlWriter.toString().getBytes("UTF-8"));
            writer.close();
        } catch (FileNotFoundException notFoundException) {
            notFoundException.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (IllegalStateException illegalStateException) {
            illegalStateException.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Calls android.os.FileUtils.setPermissions through reflection, passing the absolute path,
     * mode i and -1 for the two remaining int arguments, and returns the int it gives back. A
     * failed lookup or call surfaces as one of the declared reflection exceptions.
     */
    private static int setFilePermissions(File file, int i) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = Class.forName("android.os.FileUtils").getMethod("setPermissions", String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE);
        return ((Integer) method.invoke(null, file.getAbsolutePath(), Integer.valueOf(i), -1, -1)).intValue();
    }

    /**
     * For a directory, creates the destination if it is missing and copies each entry under the
     * same name recursively. For a file, copies its bytes in 1024-byte chunks. mkdir makes one
     * level only, so the parent of destination must already exist. The output stream is opened
     * even when the source is missing, so a missing source still yields an empty destination file.
     */
    public static void copyFileOrDirectory(File file, File destination) throws IOException {
        String[] list;
        // Stays FALSE when destination already existed, so the log cannot tell "already there"
        // apart from "mkdir failed".
        Boolean mkdirResult = Boolean.FALSE;
        if (file.isDirectory()) {
            if (!destination.exists()) {
                mkdirResult = Boolean.valueOf(destination.mkdir());
            }
            HmLog.logInfo(TAG, "Value of MKDIR ::" + mkdirResult);
            // File.list returns null when the directory cannot be read. The destination folder is
            // then created but left empty, and no error is raised.
            list = file.list();
            if (list != null) {
                for (String name : list) {
                    copyFileOrDirectory(new File(file, name), new File(destination, name));
                }
            }
            return;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(file);
            }
            fileOutputStream = new FileOutputStream(destination);
        } catch (IOException e) {
            // Without an output stream nothing is copied
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                    // If closing the input fails, the method returns at once, without copying and
                    // without rethrowing.
                    return;
                }
                // Setting this to null makes the check below skip the copy loop, so nothing is
                // ever written to an output stream that failed to open.
                fileInputStream = null;
            }
            // Errors from opening either stream are only printed, and the caller gets a normal
            // return.
            e.printStackTrace();
        }
        if (fileInputStream != null) {
            try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    // FileInputStream.read returns -1 at end of file. The loop treats any value up
                    // to 0 as the end.
                    if (read <= 0) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                fileInputStream.close();
                throw e;
            } catch (Throwable throwable) {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                throw throwable;
            }
        }
        // Normal path: both streams are closed here after the loop, or after a failed open where
        // one of them may still be null.
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }
        if (fileInputStream != null) {
            fileInputStream.close();
        }
    }

    /**
     * Copies fromFile to toFile with a single FileChannel.transferFrom starting at position 0 for
     * fromFile's size, then sets the mode of toFile through setFilePermissions. The fileType
     * "databases", in any letter case, selects the wider mode. An IOException during the copy is
     * printed and not rethrown. Since that catch does not return, the permission step still runs
     * after a failed copy.
     */
    public static void copyFileWithPermissions(File fromFile, File toFile, String fileType) {
        FileInputStream fromStream = null;
        FileChannel fromChannel = null;

        FileChannel toChannel = null;
        FileOutputStream fsChange = null;
        // 0664, or 0666 for database files
        int permissions = 436;
        // Example: fileType "Databases" matches and gives 438 (0666). Any other value, null
        // included, keeps 436 (0664).
        if ("databases".equalsIgnoreCase(fileType)) {
            HmLog.logInfo(BackupFileUtils.TAG, "for database file");
            permissions = 438;
        }
        try {
            fromStream = new FileInputStream(fromFile);
            fromChannel = fromStream.getChannel();
            fsChange = new FileOutputStream(toFile);
            toChannel = fsChange.getChannel();
            toChannel.transferFrom(fromChannel, 0L, fromChannel.size());
            fromChannel.close();
            toChannel.close();
            fsChange.close();
            fromStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
                if (toChannel != null) {
                    toChannel.close();
                }
                if (fsChange != null) {
                    fsChange.close();
                }
                if (fromStream != null) {
                    fromStream.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        } catch (Throwable throwable) {
            try {
                if (fromChannel != null) {
                    fromChannel.close();
                }
                if (toChannel != null) {
                    toChannel.close();
                }
                if (fsChange != null) {
                    fsChange.close();
                }
                if (fromStream != null) {
                    fromStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Unchecked errors are rethrown after the four handles are closed, and the permission
            // step is then skipped.
            throw throwable;
        }
        // Permissions are applied to the target after the copy. A failure here is only logged.
        try {
            setFilePermissions(toFile, permissions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HmLog.logInfo(TAG, "files file name= " + fromFile.getName() + " path= " + fromFile.getPath());
    }

    /**
     * Creates the file if it does not exist, since createNewFile returns false when it already
     * does, and then marks it read-only. Both results are only logged, and an IOException is
     * printed and swallowed.
     */
    public static void checkFileWritable(File fileCheck) {
        try {
            boolean createNewFile = fileCheck.createNewFile();
            boolean fileReadonly = fileCheck.setReadOnly();
            HmLog.logInfo(BackupFileUtils.TAG, "saveFileCreateFileCheck = " + createNewFile);
            HmLog.logInfo(BackupFileUtils.TAG, "saveFileReadOnlyCheck = " + fileReadonly);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same string as getInternalPathForDeviceTypeBackup. For a device type T it is
     * <files>/hmBackup/T/T/, with T appearing twice.
     */
    public static String getIntCardPathForLocalBR(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + File.separator + "hmBackup/" + item.getConnectedDeviceType() + File.separator + item.getConnectedDeviceType() + File.separator;
        HmLog.logInfo(TAG, "getIntCardPathForLocalBR " + path);
        return path;
    }

    /**
     * Base directory for most paths in this class. It is the files directory of the context
     * returned by StorageContextUtils.getDeviceProtectedContext, with no trailing separator.
     */
    public static String getFilesDirPath(Context context) {
        File fileFiles = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir();
        return fileFiles.getPath();
    }

    /**
     * Precondition: the files path ends in "/files". Six characters are cut from its end, so
     * "<root>/files" becomes "<root>". A path with any other ending would lose the wrong
     * characters.
     */
    public static String getInternalRootPath(Context context) {
        String path = StorageContextUtils.getDeviceProtectedContext(context).getFilesDir().getPath();
        // Strip the trailing "/files"
        String internalFilePath = path.substring(0, path.length() - 6);
        HmLog.logInfo(TAG, "getInternalFilePath " + internalFilePath);
        return internalFilePath;
    }

    /**
     * getInternalPathForDeviceType already ends with a separator, so file must be a bare name such
     * as "a.xml", which gives <files>/T/a.xml.
     */
    public static String getInternalPathForDeviceTypeFile(Context context, String file, IBackupRestoreManager item) {
        return getInternalPathForDeviceType(context, item) + file;
    }

    /**
     * Live gallery folder <files>/T/Gallery/. The digital, photo and u1 getters below each add one
     * subfolder to it.
     */
    public static String getInternalPathForBGList(Context context, IBackupRestoreManager item) {
        HmLog.logInfo(BackupFileUtils.TAG, "getInternalPathForBGList");
        return getFilesDirPath(context) + File.separator + item.getConnectedDeviceType() + "/Gallery/";
    }

    /**
     * Backup version of the gallery folder, <files>/hmBackup/T/T/Gallery/, placed under
     * getInternalPathForDeviceTypeBackup's folder.
     */
    public static String getInternalPathForBGListBackup(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + "/hmBackup/" + item.getConnectedDeviceType() + File.separator + item.getConnectedDeviceType() + "/Gallery/";
        HmLog.logInfo(TAG, "getInternalPathForBGListBackup " + path);
        return path;
    }

    /**
     * Unlike the device-type backup path, T appears once here, giving
     * <files>/hmBackup/T/databases/, next to the T/T/ folder.
     */
    public static String getInternalPathForDatabaseTypeBackup(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + File.separator + "hmBackup/" + item.getConnectedDeviceType() + "/databases/";
        HmLog.logInfo(TAG, "getInternalPathForDatabaseTypeBackup " + path);
        return path;
    }

    /**
     * The databases folder sits beside files under the root from getInternalRootPath, as in
     * <root>/databases/.
     */
    public static String getDatabasesPath(Context context) {
        HmLog.logInfo(TAG, "getInternalPathForDatabases");
        return getInternalRootPath(context) + "/databases/";
    }

    /**
     * Live per-device-type folder <files>/T/. Its backup counterpart is
     * getInternalPathForDeviceTypeBackup.
     */
    public static String getInternalPathForDeviceType(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + File.separator + item.getConnectedDeviceType() + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForDeviceType : " + path);
        return path;
    }

    /**
     * Backup copy of getInternalPathForDeviceType's folder, nested as hmBackup/T/T/. It is built
     * the same way as getIntCardPathForLocalBR.
     */
    public static String getInternalPathForDeviceTypeBackup(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + File.separator + "hmBackup/" + item.getConnectedDeviceType() + File.separator + item.getConnectedDeviceType() + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForDeviceTypeBackup : " + path);
        return path;
    }

    /**
     * The only getter here that accepts a null item. It then returns null, and callers must check
     * for it. Otherwise it returns <files>/hmBackup/T/, which contains the T/, databases/ and
     * shared_prefs/ backup folders.
     */
    public static String getInternalPathForDeviceTypeBackupSubFolder(Context context, IBackupRestoreManager item) {
        String path = null;
        if (item != null) {
            path = getFilesDirPath(context) + File.separator + "hmBackup/" + item.getConnectedDeviceType() + File.separator;
        }
        HmLog.logInfo(TAG, "getInternalPathForDeviceTypeBackupSubFolder : " + path);
        return path;
    }

    public static String getInternalPathForDigitalBG(Context context, IBackupRestoreManager item) {
        HmLog.logInfo(BackupFileUtils.TAG, "getInternalPathForDigitalBG");
        return getInternalPathForBGList(context, item) + "digital" + File.separator;
    }

    public static String getInternalPathForDigitalBGBackup(Context context, IBackupRestoreManager item) {
        // Example: for type T this gives <files>/hmBackup/T/T/Gallery/digital/.
        String path = getInternalPathForBGListBackup(context, item) + "digital" + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForDigitalBGBackup " + path);
        return path;
    }

    public static String getInternalPathForMyPhotoBG(Context context, IBackupRestoreManager item) {
        HmLog.logInfo(BackupFileUtils.TAG, "getInternalPathForMyPhotoBG");
        return getInternalPathForBGList(context, item) + "photo" + File.separator;
    }

    public static String getInternalPathForMyPhotoBGBackup(Context context, IBackupRestoreManager item) {
        String path = getInternalPathForBGListBackup(context, item) + "photo" + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForMyPhotoBGBackup " + path);
        return path;
    }

    /**
     * Backup folder for preference files, <files>/hmBackup/T/shared_prefs/, alongside the
     * databases backup folder.
     */
    public static String getInternalPathForPrefTypeBackup(Context context, IBackupRestoreManager item) {
        String path = getFilesDirPath(context) + File.separator + "hmBackup/" + item.getConnectedDeviceType() + "/shared_prefs/";
        HmLog.logInfo(TAG, "getInternalPathForPrefTypeBackup " + path);
        return path;
    }

    /**
     * Live preference folder, <root>/shared_prefs/, built from getInternalRootPath in the same way
     * as getDatabasesPath.
     */
    public static String getSharedPrefPath(Context context) {
        HmLog.logInfo(BackupFileUtils.TAG, "getInternalPathForSharePref");
        return getInternalRootPath(context) + "/shared_prefs/";
    }

    public static String getInternalPathForU1BG(Context context, IBackupRestoreManager item) {
        HmLog.logInfo(BackupFileUtils.TAG, "getInternalPathForMyPhotoBG");
        return getInternalPathForBGList(context, item) + "u1" + File.separator;
    }

    /**
     * Example: for type T this gives <files>/hmBackup/T/T/Gallery/u1/.
     */
    public static String getInternalPathForU1BGBackup(Context context, IBackupRestoreManager item) {
        String path = getInternalPathForBGListBackup(context, item) + "u1" + File.separator;
        HmLog.logInfo(TAG, "getInternalPathForU1BGBackup " + path);
        return path;
    }

    /**
     * Reads a string, not a boolean, under "SECONDARY_FUNCTION_BNR" followed by the address. The
     * address is a suffix here but a prefix in the agreement key. A missing entry returns the
     * default "", which stays false, and so does any value other than "true" in any letter case. A
     * null context also gives false.
     */
    private static boolean isSecondaryFunctionBnRChecked(String currentWatchBTAddress) {
        HmLog.logInfo(BackupFileUtils.TAG, "isSecondaryFunctionBnRChecked() is called.");
        Context mContext = DataSyncManager.getContext();
        boolean isBnRChecked = false;
        if (mContext == null) {
            return false;
        }
        String value = StorageContextUtils.getDeviceProtectedContext(mContext).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).getString("SECONDARY_FUNCTION_BNR" + currentWatchBTAddress, "");
        HmLog.logInfo(BackupFileUtils.TAG, "value = " + value);
        if (!value.isEmpty()) {
            isBnRChecked = Boolean.parseBoolean(value);
        }
        HmLog.logInfo(TAG, "isbnrChecked = $isBnRChecked <> currentWatchBTAddress = $currentWatchBTAddress");
        return isBnRChecked;
    }

    /**
     * Returns true when either the stored agreement for this address or the secondary flag from
     * isSecondaryFunctionBnRChecked is true. The secondary flag is read first and fetches its own
     * context.
     */
    public static boolean isChinaUserAgreed(String currentWatchBTAddress) {
        HmLog.logInfo(BackupFileUtils.TAG, "isUserConfirmationAgreedForChinaModel is called.");
        Context mContext;
        boolean isBnRChecked;
        boolean isAgreed = false;
        isBnRChecked = isSecondaryFunctionBnRChecked(currentWatchBTAddress);
        mContext = DataSyncManager.getContext();
        if (mContext != null) {
            isAgreed = StorageContextUtils.getDeviceProtectedContext(mContext).getSharedPreferences("bnr_hm_shared_preference", Context.MODE_PRIVATE).getBoolean(currentWatchBTAddress + "bnr_user_agreement_china", false);
            HmLog.logInfo(TAG, "isAgreed = $isAgreed <> currentWatchBTAddress = $currentWatchBTAddress");
            HmLog.logInfo(BackupFileUtils.TAG, "isBnRChecked = $isBnRChecked");
            // This branch is the same as returning isAgreed || isBnRChecked. For example,
            // agreement false with the secondary flag true returns true.
            if (!isAgreed && !isBnRChecked) {
                return false;
            }
            return true;

        }
        // Reached only when the context is null. isAgreed is still false here, so the method
        // returns false even if the secondary flag could have been read.
        return isAgreed;
    }

    /**
     * Never returns null. A missing file or malformed XML is logged rather than thrown, and the
     * list then holds only the items completed before the failure, or is empty. The list is
     * returned from inside the try, and the finally block closes the stream after that return
     * value has been fixed.
     */
    public static List<FontsSetup> parseFontList(String path) {
        HmLog.logInfo(BackupFileUtils.TAG, "parseFontList path " + path);
        BufferedInputStream inputStream = null;
        List<FontsSetup> fontlist = new ArrayList<>();
        try {
            try {
                inputStream = new BufferedInputStream(new FileInputStream(new File(path)));
                // The handler matches local names, which a parser reports only with namespaces on.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XMLReader reader = factory.newSAXParser().getXMLReader();
                reader.setContentHandler(new FontListHandler(fontlist));
                // Parsing runs to completion on this thread, so fontlist is fully filled by the
                // time the return below is reached.
                reader.parse(new InputSource(inputStream));
            } catch (ParserConfigurationException parse) {
                HmLog.logError(TAG, "ParserConfigurationException e = " + parse);
            } catch (Exception exception) {
                HmLog.logError(TAG, "Exception e = " + exception);
            }
            return fontlist;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    HmLog.logError(BackupFileUtils.TAG, "parseFontList() IOException in closing InputStream.");
                }
            }
        }

    }
}
