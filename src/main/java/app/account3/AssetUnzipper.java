/*
 * Extracts zip archives into a destination directory, either from an archive on disk through zip4j
 * or from an app asset read through ZipInputStream. The constructor creates the destination
 * directory first. unzipFromAssets and unzipFromAssetsWithCode open the asset and pass the stream
 * to unzipStream, which does the work entry by entry. When destDir is null or empty, both fall
 * back to the app's internal files directory and store it in the field, so later calls reuse it.
 */
package app.account3;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AssetUnzipper {
    private String destDir;
    /**
     * The asset methods read this as an asset name, while unzipArchive reads it as a file-system
     * path.
     */
    private String assetName;

    public AssetUnzipper(String assetName, String destDir) {
        this.assetName = assetName;
        this.destDir = destDir;
        this.ensureDir("");
    }

    /**
     * Appends subfolder to destDir as plain text. Nothing is logged or thrown when mkdirs returns
     * false, so a missing directory only shows up later as a failed extraction.
     */
    private void ensureDir(String subfolder) {
        File dir = new File(this.destDir + subfolder);
        Log.i("Decompress", "dir" + subfolder + "file path" + dir.getAbsolutePath());
        if (!dir.isDirectory() && dir.mkdirs()) {
            Log.i("Decompress", "directory created");
        }

    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Returns false only when zip4j throws ZipException.
     */
    public boolean unzipArchive() {
        try {
            ZipFile engine = new ZipFile(this.assetName);
            engine.extractAll(this.destDir);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only after every entry has been handled. Any exception, including a rejected
     * path, is logged and gives false, and files already written stay in place.
     */
    public boolean unzipStream(InputStream stream, String destination) {
        byte[] buffer = new byte[10240];
        FileOutputStream fout = null;
        ZipInputStream zin = null;

        try {
            ZipEntry ze;
            try {
                zin = new ZipInputStream(stream);
                // The canonical base plus a trailing separator is the prefix every entry must fall
                // under. The separator stops a sibling such as /d/files2 from matching the base
                // /d/files.
                String basePath = new File(destination, "").getCanonicalPath();
                String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

                while ((ze = zin.getNextEntry()) != null) {
                    Log.v("Decompress", "Unzipping " + ze.getName());
                    File file = new File(destination, ze.getName());
                    String filePath = file.getAbsolutePath();
                    String cc;
                    cc = file.getCanonicalPath();
                    Log.d("Decompress", "CanonicalPath = " + cc + "Destination path = " + destination);
                    // Rejects entries that resolve outside destination. With destination /d/files,
                    // an entry named ../x canonicalizes to /d/x, which matches neither /d/files
                    // nor /d/files/. The SecurityException is caught below, so the method returns
                    // false.
                    if (!cc.equals(basePath) && !cc.startsWith(basePrefix)) {
                        throw new SecurityException("Unzip failed. Unzip path " + cc + " dose not contain destination directory: " + destination);
                    }

                    // A directory entry needs its own path created, while a file entry needs only
                    // its parent. This lets nested files extract even when the archive lists no
                    // directory entries.
                    if (ze.isDirectory()) {
                        cc = filePath;
                    } else {
                        cc = file.getParent();
                    }

                    File check = new File(cc);
                    if (!check.isDirectory() && !check.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + check.getAbsolutePath());
                    }

                    if (!ze.isDirectory()) {
                        Log.v("Decompress", "Unzipping " + file.exists());
                        if (!file.exists()) {
                            if (!file.createNewFile()) {
                                Log.w("Decompress", "Failed to create file " + file.getName());
                                continue;
                            }

                            fout = new FileOutputStream(file);
                        } else {
                            // files that already exist are left untouched
                            continue;
                        }

                        // Copies in 10240-byte chunks until read returns -1 at the end of the
                        // current entry.
                        int count;
                        while ((count = zin.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                        }

                        zin.closeEntry();
                        fout.close();
                    }
                }

                zin.close();
                return true;
            } catch (Exception e) {
                Log.e("Decompress", "unzip", e);
            }
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (zin != null) {
                try {
                    zin.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return false;
    }

    public boolean unzipFromAssets(Context context) {
        Log.d("Decompress", "unzipResourcesfromAssets");

        try {
            if (this.destDir == null || this.destDir.length() == 0) {
                this.destDir = context.getFilesDir().getAbsolutePath();
            }

            InputStream stream = context.getAssets().open(this.assetName);
            return this.unzipStream(stream, this.destDir);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Result codes are 0 on success, 1 when opening the asset throws FileNotFoundException, and 2
     * for any other failure, including a false result from unzipStream.
     */
    public int unzipFromAssetsWithCode(Context context) {
        Log.d("Decompress", "unzipResourcesfromAssets");

        try {
            if (this.destDir == null || this.destDir.length() == 0) {
                this.destDir = context.getFilesDir().getAbsolutePath();
            }

            InputStream stream = context.getAssets().open(this.assetName);
            return this.unzipStream(stream, this.destDir) ? 0 : 2;
        } catch (FileNotFoundException e) {
            Log.d("Decompress", "File not found exception");
            return 1;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
