/*
 * Gzips a string in memory, deletes a directory tree, finds the first existing file among several
 * extensions, reads a text file into one string and unpacks a zip archive into a directory.
 * unzipArchive walks the entries and hands each to extractEntry, which rejects names resolving
 * outside the destination via isInsideDirectory, creates parent directories and writes the entry's
 * bytes. All public methods except gzipCompress are static synchronized, so those calls run one at
 * a time. Unzip problems are logged through Logger and reported as false, while gzipCompress and
 * readFileText throw IOException.
 */
package app.util2;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
  private static final String TAG = "b";

  public static byte[] gzipCompress(String data) throws IOException {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    GZIPOutputStream gzipOutputStream = new GZIPOutputStream(new BufferedOutputStream(bos));
    // getBytes uses the platform default charset; finish writes the gzip trailer and close flushes
    // the buffered stream into bos, so the array must be taken only after close.
    gzipOutputStream.write(data.getBytes());
    gzipOutputStream.finish();
    gzipOutputStream.close();
    return bos.toByteArray();
  }

  public synchronized static boolean deleteRecursively(String path) {
    boolean isSuccess = true;
    if (path != null) {
      File fileDirectory = new File(path);
      // A path that does not exist counts as success, while a null path returns false.
      if (fileDirectory.exists()) {
        // For a plain file listFiles returns null, so the loop is skipped and the file itself is
        // removed by the delete below.
        File[] files = fileDirectory.listFiles();
        if (files != null) {
          for (File temp : files) {
            if (temp.isDirectory()) {
              // A failure does not stop the walk: every remaining entry is still attempted and the
              // method reports false only at the end.
              if (!deleteRecursively(temp.getAbsolutePath())) {
                isSuccess = false;
              }
            } else {
              if (!temp.delete()) {
                isSuccess = false;
              }
            }
          }
        }
        if (!fileDirectory.delete()) {
          isSuccess = false;
        }
      }
    } else {
      isSuccess = false;
    }
    return isSuccess;
  }

  public synchronized static String findExistingFile(String path, String name, String[] fileTypes) {
    for (String fileType : fileTypes) {
      // Extensions are tried in array order and the first existing path wins; name "x" with
      // {"apk","zip"} checks path/x.apk before path/x.zip.
      File apk = new File(path + '/' + name + '.' + fileType);
      if (apk.exists()) {
        return path + '/' + name + '.' + fileType;
      }
    }
    return null;
  }

  public synchronized static String readFileText(String path) throws IOException {
    FileInputStream stream = new FileInputStream(path);
    StringBuilder fileContent = new StringBuilder();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

      String readLine;
      // readLine strips line terminators and they are not added back, so a two-line file "a\nb"
      // comes back as "ab"; decoding uses the platform default charset.
      while ((readLine = reader.readLine()) != null) {
        fileContent.append(readLine);
      }
    } finally {
      stream.close();
    }
    return fileContent.toString();
  }

  private synchronized static boolean extractEntry(ZipFile contents, String entryName, String destinationDirectory) {
    InputStream istream = null;
    ByteArrayOutputStream tokenBuffer = null;
    FileOutputStream ostream = null;
    boolean result = true;
    try {
      // The check runs before any directory is made, so a name like "../x" creates nothing outside
      // the destination.
      if (!isInsideDirectory(destinationDirectory, entryName)) {
        Logger.warn(TAG, "unzip fail. entry is outside of destination:" + entryName);
        return false;
      }
      // For "a/b/c.txt" the last slash is at index 3, so directory "a/b" is created under the
      // destination before the file is written.
      int slashIndex = entryName.lastIndexOf('/');
      if (slashIndex != -1) {
        String dirName = entryName.substring(0, slashIndex);
        // make directory
        File dir = new File(destinationDirectory + '/' + dirName);
        if (dir.exists() || dir.mkdirs()) {
          // do nothing
        } else {
          Logger.warn(TAG, "unzip fail. cannot make directory:" + destinationDirectory + '/' + dirName);
          return false;
        }
      }
      // A name ending in '/' is a directory entry, where slashIndex + 1 equals the length and no
      // file is written; for "a/b/" that is 3 + 1 = 4.
      if (slashIndex + 1 != entryName.length()) {
        // do not create file if path is a directory path
        ZipEntry myEntry = contents.getEntry(entryName);
        if (myEntry != null) {
          istream = contents.getInputStream(myEntry);
          tokenBuffer = new ByteArrayOutputStream();
          int res;
          byte[] buf = new byte[1024];
          while (true) {
            // The whole entry is read into memory before the output file is opened, so a read
            // failure leaves no partial file behind.
            res = istream.read(buf);
            if (res <= 0) {
              break;
            }
            tokenBuffer.write(buf, 0, res);
          }
          byte[] buffer = tokenBuffer.toByteArray();
          // FileOutputStream replaces any existing file at the target path.
          ostream = new FileOutputStream(destinationDirectory + '/' + entryName);
          ostream.write(buffer);
        }
      }
    } catch (Exception e) {
      Logger.error(TAG, "unZip fail. " + e.toString());
      result = false;
    } finally {
      // Each stream is closed in its own try so one close failure does not keep the others open.
      if (istream != null) {
        try {
          istream.close();
        } catch (IOException ignore) {}
      }
      if (tokenBuffer != null) {
        try {
          tokenBuffer.close();
        } catch (IOException ignore) {}
      }
      if (ostream != null) {
        try {
          ostream.close();
        } catch (IOException ignore) {}
      }
    }
    return result;
  }

  private static boolean isInsideDirectory(String directory, String entryName) throws IOException {
    // Both paths are canonicalized so ".." segments and symbolic links are resolved before
    // comparing; the separator suffix keeps a sibling such as "/data/out2" from matching the base
    // "/data/out".
    String basePath = new File(directory).getCanonicalPath();
    String targetPath = new File(directory + '/' + entryName).getCanonicalPath();
    return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
  }

  public synchronized static boolean unzipArchive(String path, String archive, String destinationDirectory) {
    ZipFile contents = null;
    boolean result = true;

    // Any empty argument fails before the archive is opened.
    if (TextUtils.isEmpty(path) || TextUtils.isEmpty(archive) || TextUtils.isEmpty(destinationDirectory)) {
      Logger.error(TAG, "unZip fail. invalid params");
      return false;
    }

    try {
      contents = new ZipFile(new File(path + '/' + archive));

      for (Enumeration<? extends ZipEntry> entries = contents.entries(); entries.hasMoreElements();) {
        ZipEntry entry = entries.nextElement();
        String foundFileName = entry.getName();
        // Extraction stops at the first failing entry; entries already written stay on disk.
        boolean success = extractEntry(contents, foundFileName, destinationDirectory);
        if (!success) {
          result = false;
          break;
        }
      }
      if (result) {
        Logger.debug(TAG, "unZip success (" + path + '/' + archive + ')');
      }
    } catch (Exception e) {
      Logger.error(TAG, "unZip fail. " + e.toString());
      result = false;
    } finally {
      if (contents != null) {
        try {
          contents.close();
        } catch (IOException ignore) {}
      }
    }
    return result;
  }
}
