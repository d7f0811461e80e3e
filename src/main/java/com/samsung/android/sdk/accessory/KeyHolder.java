/*
 * Holds a key type and a private copy of the key bytes, and renders both as text.
 */
package com.samsung.android.sdk.accessory;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class KeyHolder {
    private byte[] keyBytes;
    private int type;

    KeyHolder(int type, byte[] bytes) {
        if (bytes != null) {
            // The copy keeps later changes to the caller's array out of this holder; a null array
            // leaves keyBytes null.
            this.keyBytes = Arrays.copyOf(bytes, bytes.length);
        }
        this.type = type;
    }

    @Override
    public String toString() {
        String keyString = "Failed to encode Key!! charsetISO-8859-1 is not supported";
        try {
            String decoded = null;
            byte[] key = this.keyBytes;
            if (key != null) {
                decoded = new String(key, "ISO-8859-1");
            }
            // A null key appears as "null" in the output; the fallback message is kept only if
            // ISO-8859-1 decoding throws.
            keyString = decoded;
        } catch (UnsupportedEncodingException e) {
        }
        return "Type:" + this.type + " Key:" + keyString;
    }
}
