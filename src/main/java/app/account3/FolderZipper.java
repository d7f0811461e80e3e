/*
 * Zips a whole folder into one archive with zip4j. The constructor deletes any existing archive at
 * zipPath and checks that folderPath is a directory; zipFolder then writes the archive.
 */
package app.account3;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

import java.io.File;

public class FolderZipper {
    private String zipPath;
    private String folderPath;

    public FolderZipper(String zipPath, String folderPath) {
        this.zipPath = zipPath;
        this.folderPath = folderPath;
        this.prepareOutput();
    }

    /**
     * The old archive is deleted before the folder check, so it is gone even when the constructor
     * then throws IllegalArgumentException.
     */
    private void prepareOutput() {
        File output = new File(this.zipPath);
        if (output.exists()) {
            output.delete();
        }

        File input = new File(this.folderPath);
        if (!input.isDirectory() || !input.exists()) {
            throw new IllegalArgumentException("Folder " + this.folderPath + " does not exist");
        }
    }

    /**
     * Returns false only on ZipException; other runtime exceptions reach the caller.
     */
    public boolean zipFolder() {
        try {
            ZipFile engine = new ZipFile(this.zipPath);
            // Passing false with a split length of 0 produces one archive rather than split parts.
            engine.createSplitZipFileFromFolder(new File(this.folderPath), new ZipParameters(), false, 0L);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
            return false;
        }
    }
}
