package com.samsung.android.weather.common.base.utils;

/**
 * Turns the icon code of the current weather provider (see DeviceUtil.getCPType) into the
 * provider-independent condition number that the UI maps to its icons:
 * 0 sunny/clear, 1 partly sunny/mostly clear, 2 cloudy, 3 fog, 4 rain, 5 shower, 6 cloudy with
 * shower, 7 partly sunny with shower, 8 thunderstorm, 9 partly sunny with thundershower,
 * 10 flurries, 11 cloudy with flurries, 12 partly sunny with flurries, 13 snow, 14 heavy snow,
 * 15 rain and snow mixed, 16 ice, 17 hot, 18 cold, 19 windy, 20 hail, 21 heavy rain,
 * 22 sandstorm, 23 hurricane. An unknown code gives -1; so do all codes of the Korean provider
 * (KOR), whose code table is not known here.
 */
public class IconNumConverter {
    public static final int UNKNOWN = -1;

    private IconNumConverter() {
    }

    public static int getConvertedIconNum(int iconNum) {
        String cp = DeviceUtil.getCPType();
        if (DeviceUtil.CPTYPE_TWC.equals(cp)) {
            return convertTWC(iconNum);
        } else if (DeviceUtil.CPTYPE_JPN.equals(cp)) {
            return convertJPN(iconNum);
        } else if (DeviceUtil.CPTYPE_CMA.equals(cp) || DeviceUtil.CPTYPE_WCN.equals(cp)
                || DeviceUtil.CPTYPE_HUA.equals(cp)) {
            return convertCHN(iconNum);
        } else if (DeviceUtil.CPTYPE_KOR.equals(cp)) {
            return UNKNOWN;
        }
        return convertACC(iconNum);
    }

    // ACC provider icon codes 1..44
    private static int convertACC(int icon) {
        switch (icon) {
            case 1: case 2: case 33: case 34: return 0;
            case 3: case 4: case 5: case 35: case 36: case 37: return 1;
            case 6: case 7: case 8: case 38: return 2;
            case 11: return 3;
            case 12: return 5;
            case 13: case 40: return 6;
            case 14: case 39: return 7;
            case 15: case 16: case 42: return 8;
            case 17: case 41: return 9;
            case 18: return 4;
            case 19: return 10;
            case 20: case 43: return 11;
            case 21: return 12;
            case 22: return 13;
            case 23: case 44: return 14;
            case 24: case 26: return 16;
            case 25: case 29: return 15;
            case 30: return 17;
            case 31: return 18;
            case 32: return 19;
            default: return UNKNOWN;
        }
    }

    // The Weather Company icon codes 0..47
    private static int convertTWC(int icon) {
        switch (icon) {
            case 0: case 1: case 2: return 23;
            case 3: case 4: return 8;
            case 5: case 6: case 7: return 15;
            case 8: case 10: case 18: return 16;
            case 9: case 11: return 5;
            case 12: return 4;
            case 13: return 10;
            case 14: return 11;
            case 15: case 16: return 13;
            case 17: case 35: return 20;
            case 19: return 22;
            case 20: case 21: case 22: return 3;
            case 23: case 24: return 19;
            case 25: return 18;
            case 26: case 27: case 28: return 2;
            case 29: case 30: case 33: case 34: return 1;
            case 31: case 32: return 0;
            case 36: return 17;
            case 37: case 38: case 47: return 9;
            case 39: case 45: return 7;
            case 40: return 21;
            case 41: case 46: return 12;
            case 42: case 43: return 14;
            default: return UNKNOWN;
        }
    }

    // JPN provider codes: hundreds digit 1 sunny, 2 cloudy, 3 rain, 4 snow, 5 hot,
    // 8 heavy rain; the lower digits say what the weather turns into
    private static int convertJPN(int icon) {
        switch (icon) {
            case 100: case 123: case 130: case 131: case 500: case 600: return 0;
            case 101: case 132: case 110: case 111: return 1;
            case 200: case 209: case 231: case 201: case 223: case 210: case 211: return 2;
            case 104: case 105: case 160: case 170: case 115: case 116: case 117: case 181:
            case 401: case 361: case 411: case 420: return 12;
            case 204: case 205: case 250: case 260: case 270: case 215: case 281: case 216:
            case 217: case 228: case 229: case 230: return 11;
            case 303: case 309: case 322: case 314: case 315: case 326: case 327: case 403:
            case 409: case 414: case 422: case 423: case 424: case 430: return 15;
            case 340: case 400: case 405: case 406: case 407: case 425: case 426: case 427:
            case 450: case 402: case 371: case 413: case 421: return 13;
            default:
                break;
        }
        if (icon >= 100 && icon < 200) {
            return 7;
        } else if (icon >= 200 && icon < 300) {
            return 6;
        } else if (icon >= 300 && icon < 400) {
            return 4;
        } else if (icon >= 500 && icon < 600) {
            return 17;
        } else if (icon >= 850 && icon < 900) {
            return 21;
        }
        return UNKNOWN;
    }

    // Chinese national weather phenomenon codes
    private static int convertCHN(int icon) {
        switch (icon) {
            case 0: return 0;
            case 1: return 1;
            case 2: return 2;
            case 3: return 5;
            case 4: return 8;
            case 5: return 20;
            case 6: return 15;
            case 7: case 8: case 21: case 301: return 4;
            case 9: case 10: case 11: case 12: case 22: case 23: case 24: case 25: return 21;
            case 13: return 10;
            case 14: case 15: case 26: case 302: return 13;
            case 16: case 17: case 27: case 28: return 14;
            case 18: case 32: case 49: case 53: case 54: case 55: case 56: case 57: case 58: return 3;
            case 19: return 16;
            case 20: case 29: case 30: case 31: return 22;
            default: return UNKNOWN;
        }
    }
}
