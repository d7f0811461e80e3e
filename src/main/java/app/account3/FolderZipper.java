package app.account3;

import archive.ArchiveEngine;
import archiveerrors.ArchiveException;
import archivemodel.ZipProgressCallback;

import java.io.File;

public class FolderZipper {
    private String zipPath;
    private String folderPath;

    /**
     * Deletes any existing zip at zipPath before checking the folder. An invalid folder therefore
     * still removes the old zip before IllegalArgumentException is thrown.
     */
    public FolderZipper(String zipPath, String folderPath) {
        this.zipPath = zipPath;
        this.folderPath = folderPath;
        this.prepareOutput();
    }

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
     * Returns false only on ArchiveException; other runtime exceptions reach the caller.
     */
    public boolean zipFolder() {
        try {
            ArchiveEngine engine = new ArchiveEngine(this.zipPath);
            engine.createZipFromFolder(this.folderPath, new ZipProgressCallback(), false, 0L);
            return true;
        } catch (ArchiveException e) {
            e.printStackTrace();
            return false;
        }
    }
}
