/*
 * Supplies hex encoding and decoding, PBKDF2 key derivation, SHA-256 hashing of files, streams and
 * strings, URL-safe Base64 item keys, and byte-wise XOR. xorDecodeHex chains the pieces: it
 * hex-decodes the input, XORs it with the SHA-256 digest of the key string and hex-encodes the
 * result. Failures in the decoding helpers are thrown as IOException, while the higher-level
 * helpers log them and return null.
 */
package app.gear;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ApiUtils {

    /**
     * Used only as the log tag for errors.
     */
    private static final String SHA_ALGORITHM_PBKDF2 = "d";

    /**
     * Derives a 128-bit key (16 bytes) with PBKDF2-HMAC-SHA1 over 30 iterations and returns it as
     * 32 lowercase hex characters, or null if the algorithm or key spec is rejected.
     */
    public static String pbkdf2(char[] password, byte[] salt) {

        final int KEY_LENGTH = 128;
        final int ITERATIONS = 30;

        byte[] derivedKey = null;
        try {
            PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, KEY_LENGTH);
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            derivedKey = f.generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            Log.e(SHA_ALGORITHM_PBKDF2, e.getMessage() + e);
        }

        if (derivedKey != null) {
            return toHexChars(derivedKey);
        }
        return null;
    }

    private static String toHexChars(byte[] bytes) {
        final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF makes negative bytes unsigned: byte 0xAB gives v = 171, so the
            // high nibble 10 maps to 'a' and the low nibble 11 to 'b'.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Decodes pairs of hex digits, either case, into bytes: "1f" gives (1 << 4) | 15 = 31. Odd
     * lengths and non-hex characters throw IOException.
     */
    public static byte[] fromHex(char[] data) throws IOException {

        final int len = data.length;

        if ((len & 0x01) != 0) {
            throw new IOException("Odd number of characters.");
        }

        final byte[] out = new byte[len >> 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; j < len; i++) {
            int f = hexDigitValue(data[j], j) << 4;
            j++;
            f = f | hexDigitValue(data[j], j);
            j++;
            out[i] = (byte) (f & 0xFF);
        }
        return out;
    }

    private static final char[] LOWER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * The hex digit used when encoding bytes to their hex representation using upper case letter.
     */
    private static final char[] UPPER_HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};


    public static char[] encodeHex(final byte[] data) {
        return encodeHex(data, true);
    }


    public static char[] encodeHex(final byte[] data, final boolean toLowerCase) {
        return encodeHexWithDigits(data, toLowerCase ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }


    /**
     * The 0xF0 mask discards the sign extension of the promoted byte, so -1 yields digits[15]
     * twice, giving "ff".
     */
    protected static char[] encodeHexWithDigits(final byte[] data, final char[] digits) {
        final int len = data.length;
        final char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            out[j++] = digits[(0xF0 & data[i]) >>> 4];
            out[j++] = digits[0x0F & data[i]];
        }
        return out;
    }


    public static String toHexString(final byte[] data) {
        return new String(encodeHex(data));
    }

    /**
     * Both branches produce the same URL-safe, unpadded, unwrapped Base64 of the string's
     * default-charset bytes. For example, "ab" becomes "YWI". API 26 and above uses
     * java.util.Base64; older releases fall back to android.util.Base64.
     */
    public static String generateItemKey(String itemUid) {
        String itemKey = "";
        byte[] b = itemUid.getBytes();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            itemKey = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        else {
            Log.i("HashUtil","generateItemKey android Util");
            itemKey = android.util.Base64.encodeToString(itemUid.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
        }

        return itemKey;
    }

    /**
     * An unknown algorithm name surfaces as an unchecked IllegalArgumentException.
     */
    public static MessageDigest getDigest(final String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String sha256File(File file) throws IOException {
        String sha256;
        FileInputStream fs = null;

        try {
            fs = new FileInputStream(file);
            sha256 = sha256Stream(fs);
        } finally {
            if (fs != null) {
                fs.close();
            }
        }
        return sha256;
    }

    /**
     * Hashes the stream in 1 KiB reads until read returns zero or end of stream and returns 64
     * lowercase hex characters. The stream is left open for the caller; sha256File closes its own.
     */
    public static String sha256Stream(InputStream ins) throws IOException {
        MessageDigest digest = ApiUtils.getDigest("SHA-256");
        int count;
        byte[] bytes = new byte[1024];

        while ((count = ins.read(bytes, 0, bytes.length)) > 0) {
            digest.update(bytes, 0, count);
        }
        byte[] bb = digest.digest();
        return ApiUtils.toHexString(bb);
    }

    /**
     * The key is always the 32-byte SHA-256 of xorKey, so the hex input must be exactly 64
     * characters. Any other length, an odd length or a non-hex character is logged and yields
     * null.
     */
    public static String xorDecodeHex(String _text, String xorKey) {

        byte[] byteKey = new byte[0];
        try {
            byteKey = sha256OfString(xorKey);
        } catch (UnsupportedEncodingException e) {
            Log.e(SHA_ALGORITHM_PBKDF2, e.getMessage() + e);
        }
        String resultText = null;
        try {
            resultText = toHexString(xor(fromHex(_text.toCharArray()), byteKey));
        } catch (IOException e) {
            Log.e(SHA_ALGORITHM_PBKDF2, e.getMessage() + e);
        }
        return resultText;
    }

    public static byte[] sha256OfString(String _keyString) throws UnsupportedEncodingException {
        byte[] passwordBytes = _keyString.getBytes("UTF-8");
        return sha256(passwordBytes);
    }

    public static byte[] sha256(byte[] passwordBytes) {
        MessageDigest md = ApiUtils.getDigest("SHA-256");
        return md.digest(passwordBytes);
    }

    /**
     * pos only feeds the error message, which names the offending index.
     */
    protected static int hexDigitValue(char ch, int pos) throws IOException {
        final int digit = Character.digit(ch, 16);
        if (digit == -1) {
            throw new IOException("Illegal hexadecimal character " + ch + " at index " + pos);
        }
        return digit;
    }

    /**
     * Both arrays must be the same length, otherwise an IOException is thrown. The result is a new
     * array, and the inputs are left unchanged.
     */
    public static byte[] xor(byte[] data, byte[] key) throws IOException {

        if (data.length != key.length) {
            throw new IOException("Lengths are different.");
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i]);
        }
        return result;
    }

}
