/*
 * Loads a firmware binary from the directory given by DeviceStubUtil.getFOTABinaryPath into memory
 * and, in CRC mode 1, appends a one-byte XOR checksum and slices the bytes into blocks of chunks
 * for transfer. Callers open a file, call setChunkSize, then readData, then setBlockSize.
 * setBlockSize reads both the data array and the chunk size, and only in CRC mode 1 does it build
 * the chunk table that getChunks returns. close releases the underlying stream.
 */
package app.elvotor;

import com.samsung.android.hostmanager.ralsanex.utils.DeviceStubUtil;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import com.samsung.android.hostmanager.ralsanex.data.Statics;
import logging.FotaLogger;

public class FirmwareFile {
    private static final String logTag;
    /**
     * Indexed as chunks[block][chunk], each entry a copied byte range of data; it stays null
     * unless readData ran with mode 1 before setBlockSize.
     */
    private byte[][][] chunks;
    private int chunksPerBlock;
    private int crcMode;
    private byte[] data;
    private int fileSize;
    private int totalChunks;
    private byte crc;
    private int blockSize = 0;
    private int chunkSize = 0;
    /**
     * Stays -1 until setBlockSize derives it from the data length.
     */
    private int blockCount = -1;
    private InputStream stream;

    static {
        logTag = "h";
    }

    private FirmwareFile(InputStream stream) throws IOException {
        this.stream = stream;
        // The size is taken once from available(), before any read, and fixes the buffer length
        // that readData allocates.
        this.fileSize = stream.available();
    }

    // XOR checksum over the file contents
    private byte computeCrc() {
        byte crc = (byte) 0;
        for (int i = 0; i < this.fileSize; i++) {
            crc = (byte) (this.data[i] ^ crc);
        }
        FotaLogger.log("crc", String.format("Fimware CRC: %#04x", new Object[]{Integer.valueOf(crc & 255)}));
        return crc;
    }

    public static FirmwareFile open(String filePath) throws IOException {
        String directoryPath = DeviceStubUtil.getFOTABinaryPath();
        FotaLogger.log("File_", "directory in which we will search the file: " + directoryPath);
        FileInputStream fileInputStream = new FileInputStream(directoryPath + "/" + filePath);
        return new FirmwareFile(fileInputStream);
    }

    private void splitIfNeeded() {
        if (this.crcMode == 1) {
            buildChunks();
        }
    }

    // Splits the data into blocks of blockSize bytes, each split into chunks of chunkSize bytes
    private void buildChunks() {
        int i;
        int j;
        this.chunks = new byte[this.blockCount][][];
        int chunkTotal = 0;
        int cursor = 0;
        for (i = 0; i < this.blockCount; i++) {
            int blockBytes = this.blockSize;
            int offset = 0;
            // Only the final block can be short: with 10001 bytes and a block size of 2000 there
            // are 6 blocks, and the last holds 10001 % 2000 = 1 byte.
            if (i + 1 == this.blockCount && this.data.length % this.blockSize != 0) {
                blockBytes = this.data.length % this.blockSize;
            }
            // Rounds up so a partial last chunk still gets a slot; a 4880-byte block with 500-byte
            // chunks gives ceil(9.76) = 10 chunks.
            int chunksInBlock = (int) Math.ceil(((double) blockBytes) / ((double) this.chunkSize));
            this.chunks[i] = new byte[chunksInBlock][];
            int chunkNumber = 0;
            while (offset < blockBytes) {
                int chunkBytes = this.chunkSize;
                // The first test trims the very last chunk of the file to the bytes left. The
                // second trims a block's final chunk, e.g. 4880 % 500 = 380 bytes for the tenth
                // chunk above.
                if (cursor + chunkBytes > this.data.length) {
                    chunkBytes = this.data.length - cursor;
                } else if (offset + chunkBytes > blockBytes) {
                    chunkBytes = this.blockSize % chunkBytes;
                }
                j = cursor + chunkBytes;
                this.chunks[i][chunkNumber] = Arrays.copyOfRange(this.data, cursor, j);
                chunkNumber++;
                chunkTotal++;
                // offset advances by the full chunk size even after a trimmed chunk, which ends
                // the loop once the block is covered, while cursor tracks the real position in
                // data.
                offset += this.chunkSize;
                cursor = j;
            }
        }
        this.totalChunks = chunkTotal;
    }

    public void close() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
                FotaLogger.log(logTag, e.getMessage());
            }
        }
    }

    /**
     * Valid only after setBlockSize in CRC mode 1; blockNb runs from 0 to getBlockCount() - 1.
     */
    public byte[][] getChunks(int blockNb) {
        return this.chunks[blockNb];
    }

    public byte getCrc() {
        return this.crc;
    }

    public int getBlockSize() {
        return this.blockSize;
    }

    public int getBlockCount() {
        return this.blockCount;
    }

    public int getFileSize() {
        // Reports the in-memory length, which in CRC mode 1 is one byte more than the file because
        // of the appended checksum.
        return this.data.length;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
        // Both counts round up, and both read state set earlier: chunkSize from setChunkSize and
        // data.length from readData.
        this.chunksPerBlock = (int) Math.ceil(((double) this.blockSize) / ((double) this.chunkSize));
        this.blockCount = (int) Math.ceil(((double) this.data.length) / ((double) this.blockSize));
        splitIfNeeded();
    }

    public void setChunkSize() {
        this.chunkSize = Statics.getChunkSize();
        FotaLogger.log(logTag, "setFileChunkSize : " + this.chunkSize);
    }

    // In CRC mode the checksum byte is appended after the file contents
    public void readData(int crcMode) throws IOException {
        this.crcMode = crcMode;
        if (this.crcMode == 1) {
            // The spare byte receives the checksum, so it ends up in the last chunk of the last
            // block; the checksum is computed over only the fileSize file bytes, not over itself.
            this.data = new byte[(this.fileSize + 1)];
            int nb_bytes_read = this.stream.read(this.data);
            Log.d(logTag, "number of read bytes: " + nb_bytes_read);
            this.crc = computeCrc();
            this.data[this.fileSize] = this.crc;
            return;
        }
        // Outside mode 1 the buffer is exactly the file size, and setBlockSize builds no chunks.
        this.data = new byte[this.fileSize];
        int nb_bytes_read = this.stream.read(this.data);
        Log.d(logTag, "number of read bytes: " + nb_bytes_read);
    }
}
