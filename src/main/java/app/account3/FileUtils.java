package app.account3;

import java.io.File;

public class FileUtils {

    private static final String TAG = "e";

    /**
     * Delete which that has filePath and fileName.
     *
     * @param filePath A path of file.
     * @param fileName A name of file.
     * @return True, if success deleting. otherwise False.
     */
    public static boolean deleteFile(String filePath, String fileName) {
        SafeLog.logDebug(TAG, "deleteFileInFolder() - filePath : " + filePath + ", fileName : " + fileName);
        // The path is joined by plain concatenation, so filePath must end with a separator: "dir"
        // plus "a.txt" gives "dira.txt".
        File file = new File(filePath + fileName);
        // A missing file yields false without attempting the delete.
        return file.exists() && file.delete();
    }

    /**
     * Check whether the file specified by filePath is existed or not.
     *
     * @param filePath A path of file.
     * @return True, if file existed, otherwise False.
     */
    public static boolean isFileExisted(String filePath) {
        File file = new File(filePath);

        boolean bResult = file.exists();
        SafeLog.logDebug(TAG, "isExistedFile() - filePath : " + filePath + ", existed : " + bResult);
        return bResult;
    }
}
