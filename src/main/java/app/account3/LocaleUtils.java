package app.account3;

import java.util.HashMap;
import java.util.Map;

import messaging.MessageData;

public class LocaleUtils {

    /**
     * Keys are matched exactly and case-sensitively. Indexes are not contiguous. 76 to 84 are
     * reached only through getLocaleIndex, and "or", "szl", "tg" and "uz" share their index with
     * their region-qualified forms.
     */
    private static final Map<String, Integer> LANGUAGE_INDEXES = new HashMap<String, Integer>() {
        {
            put("ar", 0);   //Arabic
            put("as", 1);   //Assamese
            put("az", 2);   //Azerbaijani
            put("be", 3);   //Belarusian
            put("bg", 4);   //Bulgarian
            put("bn", 5);   //Bengali
            put("ca", 8);   //Catalan
            put("cs", 9);   //Czech
            put("da", 10);   //Danish
            put("de", 11);  //German
            put("el", 12);  //Greek
            put("en", 13);  //English
            put("es", 14);  //Spanish
            put("et", 15);  //Estonian
            put("eu", 16);  //Basque
            put("fa", 17);  //Persian
            put("fi", 18);  //Finnish
            put("fr", 20);  //French
            put("gu", 23);  //Gujrati
            put("hi", 24);   //Hindi
            put("hr", 25);   //Hrvatski
            put("hu", 26);   //Hungarian
            put("hy", 27);   //Armenian
            put("in", 28);   //Indonesian
            put("is", 29);  //Icelandic
            put("it", 30);   //Italian
            put("iw", 31);  //Hebrew
            put("ja", 32);  //Japanese
            put("kk", 34);  //Kazakh
            put("kn", 36);  //Kannada
            put("ko", 37);  //Korean
            put("ky", 38);  //Cyrgyzstani
            put("mk", 43);  //Macedonian
            put("ml", 44);  //Malayalam
            put("mn", 45);  //Mongolian
            put("my", 48);  //Burman
            put("nb", 49);  //Norwegian
            put("nl", 51);  //Dutch
            put("nn", 52);  //Nynorsk Norwegian
            put("pa", 53);  //Punjabi
            put("pl", 54);  //Polish
            put("pt", 55);  //Portuguese
            put("ro", 56);  //Romanian
            put("ru", 57);  //Russian
            put("si", 58);  //Sinhala
            put("sk", 59);  //Slovak
            put("sl", 60);  //Slovenian
            put("sq", 61);  //Albanian
            put("sr", 62);  //Serbian
            put("sv", 63);  //Swedish
            put("sw", 64);  //Swahili
            put("swc", 65); //Congolese Swahili
            put("ta", 66);  //Tamil
            put("te", 67);  //Telugu
            put("th", 68);  //Thai
            put("tr", 69);  //Turkish
            put("ug", 70);  //Uighur
            put("uk", 71);  //Ukranian
            put("vi", 73);  //Vietnamese

            put("ka", 33);   //Georgian
            put("km", 35);  //Cambodian
            put("lo", 39);  //Lao
            put("or", 85);  //Odia(Oriya)

            put("ga", 21);   // Irish
            put("gl", 22);   // Galician
            put("lt", 40);   // Lithuanian
            put("lv", 41);   // Latvian
            put("uz", 89);   // Uzbek

            put("fil", 19); //Filipino(tl-PH)
            put("ms", 47);
            put("ne", 50);  //Nepali
            put("mg", 42);   //Malagasi
            put("mr", 46);   //Marathi
            put("zh", 74);  //Chinese
            put("bo", 6);
            put("ur", 72);
            put("tg", 87);  //Tajik(Cyrillic)
            put("szl", 86);
            put("bs", 7);   //Bosnian
            put("tk", 88);

            put("zu", 75);
        }
    };

    /**
     * packetId is narrowed to a short, so values above 32767 wrap: 40000 is sent as -25536.
     */
    public static MessageData.MessageBuilder createPacket(int packetId) {
        return new MessageData.MessageBuilder()
                .setType((byte) 0)
                .setFormat((byte) 0)
                .setMessageId((byte) 1)
                .addShortParam((byte) 4, (short) packetId);
    }

    /**
     * Unknown codes, including null, give -1 rather than null.
     */
    public static Integer getLanguageIndex(String language) {
        Integer index = LANGUAGE_INDEXES.get(language);
        if (index != null) {
            return index;
        }
        return -1;
    }

    /**
     * Region-specific codes must be tested before the fallback, which would otherwise map "en_GB"
     * to 13 instead of 76. Matching is by substring, so "es_US" and "es_MX" both give 83, while
     * "de_DE" falls through to "de" and gives 11. A null locale throws.
     */
    public static Integer getLocaleIndex(String locale) {

        // This matches any locale beginning with these letters, not just the exact code.
        if (locale.startsWith("fil")) {
            // 19 for "Filipino",
            return 19;
        } else if (locale.startsWith("swc")) {
            // 65 for "Swahili for Congo",
            return 65;
        } else if (containsLocale(locale, "sq_AL")) {
            // 61 for "Albanian",
            return 61;
        } else if (containsLocale(locale, "en_GB")) {
            // 76 for "English, UK"
            return 76;
        } else if (containsLocale(locale, "en_CA")) {
            // 77 for "English, Canada"
            return 77;
        } else if (containsLocale(locale, "en_PH")) {
            // 78 for "English, Philippines"
            return 78;
        } else if (containsLocale(locale, "bn_BD")) {
            // 79 for "Bangali, Bangladesh"
            return 79;
        } else if (containsLocale(locale, "zh_HK")) {
            // 80 for "Chinese, HongKong"
            return 80;
        } else if (containsLocale(locale, "zh_TW")) {
            // 81 for "Chinese, Taiwan"
            return 81;
        } else if (containsLocale(locale, "pt_BR")) {
            // 82 for "pt_BR"
            return 82;
        } else if (containsLocale(locale, "es_MX") || containsLocale(locale, "es_US")) {
            // 83 for "es_MX" ,"es_US (Spanish, us)
            return 83;
        } else if (containsLocale(locale, "fr_CA")) {
            // 84 for "fr_CA" (French, Canada)
            return 84;
        } else if (containsLocale(locale, "or_IN")) {
            // 85 for "or_IN" (Oriya, India)
            return 85;
        } else if (containsLocale(locale, "szl_PL")) {
            // 86 for "szl_PL" (Silesian, Poland)
            return 86;
        } else if (containsLocale(locale, "tg_TJ")) {
            // 87 for "tg_TJ" (Tajik (Cyrillic), Tajikistan)
            return 87;
        } else if (containsLocale(locale, "tk_TM")) {
            // 88 for "tk_TM" (Turkmen, Turkmenistan)
            return 88;
        } else if (containsLocale(locale, "uz_UZ")) {
            // 89 for "uz_UZ" (Uzbek, Uzbekistan)
            return 89;
        } else {
            // Only "_" splits the code, so "en-US" is looked up whole and gives -1, as does an
            // empty string.
            return getLanguageIndex(locale.split("_")[0]);
        }
    }

    /**
     * This is a case-sensitive substring test, so "EN_GB" does not match "en_GB".
     */
    private static boolean containsLocale(String locale, String localeCode) {
        if (locale.contains(localeCode)) {
            return true;
        } else {
            return false;
        }
    }
}
