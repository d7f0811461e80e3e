/*
 * Parses push payloads into display cards and loads their localized resources. parseAppData splits
 * the outer envelope into a PushData. parseCardData turns its userdata JSON into a DisplayCard:
 * createHandler picks a subclass handler from the card's class, and the shared parseUserData fills
 * and checks the schedule fields. Later, loadResource reads the card's stored text file and picks
 * the locale block that matches the device. It then hands that block to the subclass's
 * parseResource and then fetchResource, in that order. getResourceUrl separately chooses a
 * resource URL by screen size class and device locale.
 */
package app.display.card;

import android.content.Context;
import android.text.TextUtils;

import app.error.InvalidCardDataException;
import app.error.InvalidParamException;
import app.error.LocaleNotMatchedException;
import app.error.UnsupportedCardException;
import app.util2.DeviceInfo2;
import app.util2.FileUtils;
import app.util2.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class CardHandler
{
    protected static final String TAG = "g";

    /**
     * Sets the fallbacks that parseUserData uses when userdata omits random or cctime: 60 and 30
     * minutes.
     */
    public CardHandler()
    {
        defaultRandom = 60;
        defaultCctime = 30;
    }

    /**
     * Maps a card's runtime class to a new handler. Any card class other than these two raises
     * UnsupportedCardException, so both parseCardData and loadResource fail for it.
     */
    private static CardHandler createHandler(DisplayCard card) throws UnsupportedCardException
    {
        if (card instanceof NotificationMessage) {
            return new NotificationMessageParser();
        } else if (card instanceof PopupMessage) {
            return new PopupMessageParser();
        } else {
            throw new UnsupportedCardException();
        }
    }

    /**
     * Returns baseUrl/type/locale/fname when jsonLangs holds the device locale, or failing that an
     * entry starting with the device language; otherwise it returns defaultUrl. Example: base "B",
     * type "type1", locale "ko_KR" and fname "a.png" give "B/type1/ko_KR/a.png". Any null
     * argument, or a JSON error while reading the array, yields null instead.
     */
    private static String getLocalizedUrl(String type, String baseUrl, String fname, JSONArray jsonLangs, String defaultUrl)
    {
        if (type == null || baseUrl == null || fname == null || jsonLangs == null || defaultUrl == null) {
            Logger.error(TAG,"fail to get res url by locale. invalid params");
            return null;
        }

        String deviceLoc = DeviceInfo2.getLocale();
        String locale = null;

        try {
            //determine locale
            for (int i = 0; i < jsonLangs.length(); i++) {
                // The exact match is searched over the whole array first, so an exact entry wins
                // over a same-language entry that appears earlier.
                if (deviceLoc.equals(jsonLangs.getString(i))) {
                    locale = deviceLoc;
                    break;
                }
            }

            // 로케일 확인되지 않으면 같은 language 군에서 조회함
            if (locale == null) {
                // Reached only when there is no exact match; it takes the first entry that starts
                // with the device language.
                locale = findSubLocaleFromArray(jsonLangs);
                Logger.debug(TAG,"use sub locale : " + locale);
            }

            // if not supported -> get default url
            if (locale == null) {
                Logger.debug(TAG, "cannot get resource locale:" + deviceLoc + ". use default url");
                // With neither an exact nor a same-language locale, the caller's type-specific URL
                // is the fallback.
                return defaultUrl;
            }

            // get url
            return baseUrl + "/" + type + "/" + locale + "/" + fname;

        } catch (JSONException e) {
            Logger.error(TAG,"fail to get res url by locale." + e.toString());
            return null;
        }
    }

    // Iterator 로 얻은 set에서 동일한 language 가진 경우
    private static String findSubLocaleFromIterator(Iterator<String> iterator)
    {
        // Returns the first key that starts with the device language, or null when the language is
        // empty or no key matches. This is a plain prefix test, so "en" matches both "en_US" and
        // "en_GB", whichever the iterator yields first.
        String locale = null;
        String language = DeviceInfo2.getLanguage2();

        if (!TextUtils.isEmpty(language)) {
            while(iterator.hasNext() && locale == null) {
                String key = iterator.next();
                if (key.startsWith(language)) {
                    locale = key;
                }
            }
        }

        return locale;
    }

    // JsonArray 에서 동일한 language 가진 경우
    private static String findSubLocaleFromArray(JSONArray jsonArray) throws JSONException
    {
        // Uses the same prefix rule as the iterator version but walks the array in index order, so
        // the earliest match wins. A non-string entry makes getString throw JSONException, which
        // getLocalizedUrl turns into a null URL.
        String locale = null;
        String language = DeviceInfo2.getLanguage2();

        if (!TextUtils.isEmpty(language)) {
            for (int i = 0; i < jsonArray.length() && locale == null; i++) {
                String key = jsonArray.getString(i);
                if (key.startsWith(language)) {
                    locale = key;
                }
            }
        }

        return locale;
    }

    /**
     * Returns the sub-object stored under the chosen locale key. The order of preference is the
     * exact device locale, then the first key sharing the device language, then the US English
     * key, and otherwise LocaleNotMatchedException. If the chosen key's value is not an object,
     * getJSONObject throws, and this surfaces as InvalidCardDataException.
     */
    private static JSONObject selectLocalizedText(JSONObject jsonObj) throws LocaleNotMatchedException, InvalidCardDataException
    {
        String locale = null;

        try {
            // 기기 로케일로 검색
            String deviceLoc = DeviceInfo2.getLocale();
            if (jsonObj.has(deviceLoc)) {
                locale = deviceLoc;
            } else {
                // 로케일 확인되지 않으면 같은 language 군에서 조회함
                locale = findSubLocaleFromIterator(jsonObj.keys());
                if (!TextUtils.isEmpty(locale)) {
                    Logger.debug(TAG,"use sub locale : " + locale);
                } else {
                    // 같은 언어군이 없으면 스페셜 케이스로 영어 출력함.
                    Locale loc = Locale.US;
                    // Builds "en_US" from Locale.US, joined with an underscore like the keys
                    // checked above.
                    String tmpLoc = loc.getLanguage() + "_" + loc.getCountry();

                    if (jsonObj.has(tmpLoc)) {
                        locale = tmpLoc;
                        Logger.debug(TAG,"use default locale");
                    }
                    else {
                        // 우리가 원하는 언어가 없으므로 로케일 미스매치
                        throw new LocaleNotMatchedException();
                    }
                }
            }

            return jsonObj.getJSONObject(locale);
        } catch (JSONException e) {
            Logger.warn(TAG,e.toString());
            Logger.error(TAG,"invalid text resource");
            throw new InvalidCardDataException();
        }
    }

    /**
     * Hours are accepted from 0 to 24 inclusive and must differ, so "22,6" (crossing midnight)
     * passes while "9,9" fails. The ttl bounds must be non-negative, with from strictly before to.
     * random must lie between 0 and 1440, which is one day in minutes. cctime may be -1 or any
     * larger value.
     */
    private boolean isValidSchedule(String mid, int startHour, int endHour, long ttlFrom, long ttlTo, int random, int cctime)
    {
        if (startHour < 0 || startHour > 24 || endHour < 0 || endHour > 24) {
            Logger.error(TAG,"[" + mid + "] invalid displaytime");
            return false;
        }
        else if (startHour == endHour) {
            Logger.error(TAG,"[" + mid + "] invalid displaytime");
            return false;
        }

        if (ttlFrom < 0 || ttlTo < 0 || ttlFrom >= ttlTo) {
            Logger.error(TAG,"[" + mid + "] invalid ttl");
            return false;
        }

        if (random < 0 || random > 60 * 24) {
            Logger.error(TAG,"[" + mid + "] invalid random");
            return false;
        }

        if (cctime < -1) {
            Logger.error(TAG,"[" + mid + "] invalid cctime");
            return false;
        }

        return true;
    }

    /**
     * Checks the arguments, parses userData, creates the card from its marketingType field, then
     * lets the class-specific handler fill the schedule fields. A notiId of 0 is accepted; only
     * negatives fail. Any JSON error, including a missing marketingType, is reported as
     * InvalidCardDataException.
     */
    public static DisplayCard parseCardData(Context ctx, String mid, String msgType, String userData, int notiId, String tId)
            throws UnsupportedCardException, InvalidCardDataException
    {
        if (ctx == null || mid == null || msgType == null || userData == null || notiId < 0) {
            Logger.error(TAG,"[" + mid + "] invalid appdata");
            throw new InvalidCardDataException();
        }

        try {
            JSONObject json = new JSONObject(userData);

            // create card instance
            DisplayCard card = DisplayCard.createCard(mid, msgType, json.getString("marketingType"), notiId, tId);
            CardHandler parser = CardHandler.createHandler(card);
            parser.parseUserData(ctx, card, json);

            // A card that parsed without error is still rejected when DisplayCard reports its type
            // as unknown.
            if (card.isKnownCardType())
                return card;
            else
                throw new UnsupportedCardException();

        } catch (JSONException e) {
            Logger.warn(TAG,"[" + mid + "] " + e.toString());
            Logger.error(TAG,"[" + mid + "] invalid appdata");
            throw new InvalidCardDataException();
        }
    }

    /**
     * Each of mid, type, userdata and targetid becomes null when absent, so a JSON object with
     * none of them still yields a PushData; checking those values is left to callers. Empty input
     * or malformed JSON returns null.
     */
    public static PushData parseAppData(String appdata)
    {
        if (TextUtils.isEmpty(appdata)) {
            Logger.error(TAG,"invalid appdata. appdata null");
            return null;
        }

        try {
            JSONObject jObj = new JSONObject(appdata);
            String mid = jObj.optString("mid", null);
            String type = jObj.optString("type", null);
            String userdata = jObj.optString("userdata", null);
            String tId = jObj.optString("targetid", null);

            return new PushData(mid, type, userdata, tId);
        } catch (JSONException e) {
            Logger.warn(TAG,e.toString());
            Logger.error(TAG,"invalid appdata");
            return null;
        }
    }

    /**
     * Expects the card's text file to exist at FilePaths.getTextFilePath. Only IndexOutOfBounds
     * and JSON failures are converted here; IOException from reading the file and the exceptions
     * thrown by the subclass steps propagate unchanged.
     */
    public static void loadResource(Context ctx, DisplayCard card)
            throws InvalidParamException, LocaleNotMatchedException, UnsupportedCardException, InvalidCardDataException, IOException
    {
        // The file may carry text around the JSON, so only the span from the first '{' to the last
        // '}' is parsed; "x{...}y" becomes "{...}". With no '{', indexOf gives -1 and substring
        // throws IndexOutOfBoundsException, which is mapped to InvalidCardDataException below.
        try {
            // Load txt file
            String fileData = FileUtils.readFileText(FilePaths.getTextFilePath(ctx, card.getMessageId()));

            // json 부분만 추출
            String jsonData = fileData.substring(fileData.indexOf('{'), fileData.lastIndexOf('}')+1);

            // parse message
            JSONObject jsonText = new JSONObject(jsonData);
            JSONObject jsonLocText = selectLocalizedText(jsonText);

            // parse type별 리소스 로딩
            CardHandler parser = CardHandler.createHandler(card);
            parser.parseResource(card, jsonLocText);

            // resource download
            parser.fetchResource(ctx, card);

        } catch (IndexOutOfBoundsException e) {
            Logger.warn(TAG,"[" + card.getMessageId() + "] " + e.toString());
            Logger.error(TAG,"[" + card.getMessageId() + "] invalid resource");
            throw new InvalidCardDataException();
        } catch (JSONException e) {
            Logger.warn(TAG,"[" + card.getMessageId() + "] " + e.toString());
            Logger.error(TAG,"[" + card.getMessageId() + "] invalid resource");
            throw new InvalidCardDataException();
        }
    }

    /**
     * Screen size class 1 uses type1, localized when lang1 exists; any other class prefers type2.
     * type1 is required, since getString throws JSONException without it. bURL and fname are read
     * only when a lang array is used. A null result comes only from the error path of
     * getLocalizedUrl.
     */
    public static String getResourceUrl(Context ctx, String userData) throws InvalidParamException, JSONException
    {
        if (userData == null) {
            Logger.error(TAG,"fail to get resource url. invalid params");
            throw new InvalidParamException();
        }

        JSONObject json = new JSONObject(userData);

        String type1 = json.getString("type1");
        String type2 = json.optString("type2");

        JSONArray lang1 = json.optJSONArray("lang1");
        JSONArray lang2 = json.optJSONArray("lang2");

        String resUrl;

        // 화면 크기 구분에 따라 type1 / type2 선택
        if (DeviceInfo2.getScreenSizeClass(ctx) == 1) {

            // lang1 url 이 존재하는 경우 -> 로케일별 조회
            if (lang1 != null) {
                resUrl = getLocalizedUrl("type1", json.getString("bURL"), json.getString("fname"), lang1, type1);
            } else
                resUrl = type1;

        } else {
            // lang2 url 이 존재하지 않는 경우(타입2 없는 데이터의 경우) type1 사용
            if (lang2 == null) {
                // optString returns an empty string for a missing type2, so the emptiness check
                // routes such data to type1.
                if (!TextUtils.isEmpty(type2)) { // 왜냐하면 타입2 없는 데이터의 type2 값 empty String
                    resUrl = type2;
                } else {
                    resUrl = type1;
                }
            } else   // 로케일이 디바이스와 일치하면 해당 url 조회,
                resUrl = getLocalizedUrl("type2", json.getString("bURL"), json.getString("fname"), lang2, type2);

        }

        return resUrl;
    }

    /**
     * 텍스트 BIDI 삽입
     *
     * @param isHTML   isHTML <br> or \n
     */
    public String applyBidiMark(String origText, boolean isHTML)
    {
        // Prefixes U+200E (the left-to-right mark) to the text and inserts it again after every
        // line break, so each line starts in LTR direction. The "(?i)" flag lets "<BR>" match in
        // HTML mode, but every match is written back as lowercase "<br>"; for example "a<BR>b"
        // becomes LRM "a<br>" LRM "b". Null or empty text is returned unchanged.
        if (TextUtils.isEmpty(origText)) {
            return origText;
        }
        // add LTR mark
        String mark = "\u200E";

        String keyword; // change line keyword

        if (isHTML) {
            keyword = "<br>";
        } else {
            keyword = "\n";
        }

        return mark + origText.replaceAll("(?i)" + keyword, keyword + mark);
    }

    /**
     * Fills the card's schedule fields from userdata, then checks them with isValidSchedule. The
     * catch-all turns every failure into InvalidCardDataException, including missing st, contents,
     * cardDisplayTime or ttl keys and NumberFormatException from the hour or ttl parts.
     */
    public void parseUserData(Context ctx, DisplayCard card, JSONObject json) throws InvalidCardDataException
    {
        try {
            // st data
            card.setResourcePath(json.getString("st")); // may throw exception

            // displayTime
            String dispTime = json.getString("cardDisplayTime");
            // Whitespace is stripped before splitting, so " 9, 21 " yields ["9","21"]. split drops
            // trailing empty parts, so "9," gives one part and is rejected below.
            String[] startEndHour = dispTime.replaceAll("\\p{Space}", "").split(",");

            // ttl
            String ttlStr = json.getString("ttl");
            String[] ttlSplit = ttlStr.replaceAll("\\p{Space}", "").split(",");

            if (startEndHour.length != 2 || ttlSplit.length != 2) {
                Logger.error(TAG,"[" + card.getMessageId() + "] invalid ttl/displaytime");
                throw new InvalidCardDataException();
            } else {
                card.setStartHour(Integer.parseInt(startEndHour[0]));
                card.setEndHour(Integer.parseInt(startEndHour[1]));
                card.setTtlFrom(Long.parseLong(ttlSplit[0]));
                card.setTtlTo(Long.parseLong(ttlSplit[1]));
            }

            // random (분 단위)
            card.setRandomWindowMinutes(json.optInt("random", defaultRandom));

            // contents URL
            card.setContentsUrl(json.getString("contents"));

            // cctime (분 단위) 재시도 시간
            card.setRetryIntervalMinutes(json.optInt("cctime", defaultCctime));

            // freq
            JSONArray freq = json.optJSONArray("freq");
            // An absent freq stores -1 in all four caps. A present array with fewer than four
            // entries makes getInt throw, and the whole parse fails.
            if (freq == null)
                card.setFrequencyCapping(-1, -1, -1, -1);
            else
                card.setFrequencyCapping(freq.getInt(0), freq.getInt(1), freq.getInt(2), freq.getInt(3));

            // is valid schedule?
            if (!isValidSchedule(
                    card.getMessageId(), card.getStartHour(), card.getEndHour(),
                    card.getTtlFrom(), card.getTtlTo(), card.getRandomWindowMinutes(), card.getRetryIntervalMinutes())
                    ) {
                throw new InvalidCardDataException();
            }

            // opt in
            if ("event".equals(card.getCardType())) {
                // Only event cards read optin, and for them the key is mandatory, because getInt
                // throws when it is missing. Only the value 1 sets opt-in as required.
                card.setOptInRequired(json.getInt("optin") == 1);
            }
        } catch (Exception e) {
            Logger.warn(TAG,"[" + card.getMessageId() + "] " + e.toString());
            Logger.error(TAG,"[" + card.getMessageId() + "] invalid userdata");
            throw new InvalidCardDataException();
        }
    }

    /**
     * loadResource calls this with the locale block chosen by selectLocalizedText.
     */
    abstract public void parseResource(DisplayCard card, JSONObject jsonResData) throws InvalidParamException, InvalidCardDataException;

    /**
     * loadResource calls this on the same handler instance right after parseResource.
     */
    abstract public void fetchResource(Context ctx, DisplayCard card) throws InvalidParamException, InvalidCardDataException;

    private final int defaultRandom;

    private final int defaultCctime;
}
