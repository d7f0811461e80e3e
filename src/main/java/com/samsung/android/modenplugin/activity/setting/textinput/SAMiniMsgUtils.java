/*
 * Static helpers: one turns a code point written as a prefixed hex string into a Java string,
 * splitting values above the BMP into a UTF-16 surrogate pair. The other two report device traits
 * from a system property and from the build's manufacturer field.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import android.os.Build;

import com.samsung.android.app.watchmanager.plugin.libfactory.systemproperty.SystemPropertyFactory;

public class SAMiniMsgUtils {

    /**
     * Integer.decode throws NumberFormatException on malformed input. Example: "0x1F600" has five
     * digits after "0x". The plane is 1, minus 1 gives 0; the low unit is 0xDC00 | 0x200 = 0xDE00
     * and the high unit is 0xD800 | 0x3D = 0xD83D.
     */
    public static String unicodeToUTF16(String unicode) {
        int unicodeInteger = Integer.decode(unicode);
        String convertedUTF16Str;
        // The length test counts digits after a two-character prefix such as 0x, so more than four
        // digits means the value lies above the BMP.
        if ((unicode.length() - 2) > 4) {
            // Code point above the BMP: build the UTF-16 surrogate pair.
            // High surrogate: 110110 wwww xxxxxx, where wwww is the plane minus one.
            // Low surrogate: 110111 yyyyyyyyyy, the lowest 10 bits.
            int plane = (unicodeInteger & 0x1f0000) >> 16;
            plane = plane - 1;
            int rear2byteFixed = 0xDC00;
            int rear2byte = rear2byteFixed | (unicodeInteger & 0x3ff);
            String rear2byteString = "0x" + Integer.toHexString(rear2byte);
            int former2byteFixed = 0xD800;
            int former2byte = former2byteFixed | ((unicodeInteger & 0xfc00) >> 10);
            former2byte = former2byte | (plane << 6);
            String former2byteString = "0x" + Integer.toHexString(former2byte);
            int rear2byteInt = Integer.decode(rear2byteString);
            int former2byteInt = Integer.decode(former2byteString);
            convertedUTF16Str = "" + (char) former2byteInt + (char) rear2byteInt;
        } else {
            // Four or fewer digits fit in one char, e.g. "0x41" gives "A".
            convertedUTF16Str = "" + (char) unicodeInteger;
        }

        return convertedUTF16Str;
    }

    public static boolean isTablet() {
        String deviceType = SystemPropertyFactory.getAndroidSystemProperty()
                .get("ro.build.characteristics");
        // A missing property counts as not a tablet; any value containing "tablet" matches.
        return deviceType != null && deviceType.contains("tablet");
    }

    public static boolean isSamsungDevice() {
        String manuFac = Build.MANUFACTURER;
        // Case-insensitive comparison with one fixed manufacturer name.
        return manuFac.equalsIgnoreCase("SAMSUNG");
    }
}
