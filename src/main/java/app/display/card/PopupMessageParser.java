/*
 * Fills a PopupMessage in three stages. parseUserData reads disturb, the template type, flags,
 * alignment and colours. parseResource reads the body or web link and the button texts and actions
 * from the pop object. fetchResource locates the main image file. The per-template key tables are
 * indexed by template type minus one, so parseUserData must set a type from 1 to 4 first. Every
 * missing required value or action that fails the check ends in InvalidCardDataException.
 */
package app.display.card;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.InvalidCardDataException;
import app.error.InvalidParamException;
import app.util2.FileUtils;
import app.util2.Logger;

public class PopupMessageParser extends CardHandler {
    // 템플릿 타입별 텍스트 키.
    // 텍스트 정보를 읽을 때 JSONException 발생하면 messageId 로깅 후 InvalidCardDataException 던져준다.
    private final String[][] bodyKeys = {
            new String[]{"body"},
            new String[]{},
            new String[]{"body"},
            new String[]{"web"}
    };

    // 템플릿 타입별 메인 이미지 키.
    // 메인 이미지 파일이 없으면 InvalidCardDataException 던져준다.
    private final String[][] popupKeys = {
            new String[]{},
            new String[]{"popupmain"},
            new String[]{"popupmain"},
            new String[]{}
    };

    /**
     * Only templates 2 and 3 have a main image key; for templates 1 and 4 the loop does nothing
     * and no file is required.
     */
    @Override
    public void fetchResource(Context context, DisplayCard card) throws InvalidParamException, InvalidCardDataException {
        if (context == null || card == null) {
            throw new InvalidParamException();
        }

        // 이미지 파일이 저장되는 경로를 얻어온다.
        String messageId = card.getMessageId();
        String baseDir = FilePaths.getImageDir(context, messageId);

        PopupMessage pm = (PopupMessage) card;
        for (int i = 0; i < popupKeys[pm.getTemplateType() - 1].length; ++i) {
            applyPopupMain(baseDir, pm, popupKeys[pm.getTemplateType() - 1][i]);
        }

    }

    /**
     * Templates 1 and 3 read body, template 4 reads web and template 2 reads neither; button
     * parsing depends on the bottom flag that parseUserData set earlier.
     */
    @Override
    public void parseResource(DisplayCard card, JSONObject resource) throws InvalidParamException, InvalidCardDataException {
        if (card == null || resource == null) {
            throw new InvalidParamException();
        }

        PopupMessage pm = (PopupMessage) card;
        try {
            JSONObject pop = resource.getJSONObject("pop");
            for (int i = 0; i < bodyKeys[pm.getTemplateType() - 1].length; ++i) {
                applyBody(pm, pop, bodyKeys[pm.getTemplateType() - 1][i]);
            }

            // With the bottom area visible, btn1 and its text are required. Labels longer than ten
            // characters are cut, so "Download now" becomes "Download n".
            if (pm.isBottomVisible()) {
                JSONObject btn1 = pop.getJSONObject("btn1");
                String text = btn1.getString("text");
                text = text.length() > 10 ?
                        text.substring(0, 10) :
                        text;
                pm.setBtn1Text(text);

                ArrayList<CardAction> btn1Actions = CardAction.parseList(btn1);
                pm.setBtn1Actions(btn1Actions);
                if (!CardAction.allExecutable(pm.getBtn1Actions(), "2")) {
                    Logger.error(TAG, "[" + card.getMessageId() + "] fail to parse resource. invalid landing page");
                    throw new InvalidCardDataException();
                }

                // btn2 is optional; when present, it follows the same rules as btn1.
                JSONObject btn2 = pop.optJSONObject("btn2");
                if (btn2 != null) {
                    text = btn2.getString("text");
                    text = text.length() > 10 ?
                            text.substring(0, 10) :
                            text;
                    pm.setBtn2Text(text);

                    ArrayList<CardAction> btn2Actions = CardAction.parseList(btn2);
                    pm.setBtn2Actions(btn2Actions);
                    if (!CardAction.allExecutable(pm.getBtn2Actions(), "2")) {
                        Logger.error(TAG, "[" + card.getMessageId() + "] fail to parse resource. invalid landing page");
                        throw new InvalidCardDataException();
                    }
                }
            }
        } catch (JSONException e) {
            Logger.error(TAG, "[" + card.getMessageId() + "] invalid resource file. " + e.toString());
            throw new InvalidCardDataException();
        }
    }

    @Override
    public void parseUserData(Context context, DisplayCard card, JSONObject payload) throws InvalidCardDataException {
        super.parseUserData(context, card, payload);

        PopupMessage pm = (PopupMessage) card;
        try {
            // disturb is true only for a payload value of 1, and a test card is then always
            // switched to disturb.
            boolean disturb = 1 == payload.optInt("disturb", 0);
            pm.setDisturb(disturb);

            // 테스트카드일 경우 항상 disturb 로 설정
            if (pm.isTestCard()) {
                pm.setDisturb(true);
            }

            // The resource path string is parsed as JSON holding the layout settings. pop is
            // required, while bottom and close default to 1 (visible) and btnalign defaults to 1.
            JSONObject contents = new JSONObject(pm.getResourcePath());
            pm.setTemplateType(contents.getInt("pop"));
            pm.setBottomVisible(1 == contents.optInt("bottom", 1));
            pm.setCloseVisible(1 == contents.optInt("close", 1));
            pm.setBtnAlign(contents.optInt("btnalign",
                    1));

            // color 없는 경우 디폴트로 적용
            JSONObject color = contents.optJSONObject("color");
            if (color == null) {
                pm.setBgColor(-328966);
                pm.setBottomColor(-657931);
                pm.setTextColor(-570425344);
                pm.setBtnTextColor(-570425344);
                pm.setLineColor(-1644826);
            } else {
                // Each colour falls back on its own default when its key is missing, empty or
                // unparsable, so one bad value does not reset the others.
                pm.setBgColor(parseColor(color.optString("bg"),
                        -328966));
                pm.setBottomColor(parseColor(color.optString("bottom"),
                        -657931));
                pm.setTextColor(parseColor(color.optString("text"),
                        -570425344));
                pm.setBtnTextColor(parseColor(color.optString("btntext"),
                        -570425344));
                pm.setLineColor(parseColor(color.optString("line"),
                        -1644826));
            }
        } catch (Exception e) {
            // Any failure, such as a non-JSON resource path or a missing pop key, becomes
            // InvalidCardDataException.
            Logger.warn(TAG, "[" + card.getMessageId() + "] invalid userdata. " + e.toString());
            throw new InvalidCardDataException();
        }
    }

    /**
     * Accepts what Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. For an empty string or
     * a rejected one, such as "#12", the given default is returned.
     */
    private int parseColor(String colorStr, int defaultColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return defaultColor;
        }

        try {
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    // 메인 이미지를 PopupMessage 에 적용한다.
    private void applyPopupMain(String dirPath, PopupMessage pm, String key) throws InvalidParamException, InvalidCardDataException {
        if (TextUtils.isEmpty(dirPath) || pm == null || TextUtils.isEmpty(key)) {
            throw new InvalidParamException();
        }

        // Any other key is ignored, and a missing popupmain file rejects the card.
        if ("popupmain".equals(key)) {
            String filePath = FileUtils.findExistingFile(dirPath, key, FilePaths.IMAGE_EXTENSIONS);
            if (filePath == null) {
                throw new InvalidCardDataException();
            }
            pm.setImageMain(filePath);
        }

    }

    // 본문 텍스트 또는 웹 링크 정보를 적용한다.
    private void applyBody(PopupMessage pm, JSONObject pop, String key) throws InvalidParamException, InvalidCardDataException, JSONException {
        if (pm == null || pop == null || TextUtils.isEmpty(key)) {
            throw new InvalidParamException();
        }

        if ("body".equals(key)) {
            // The body is required. It is passed through applyBidiMark with true before
            // Html.fromHtml, and any exception during conversion rejects the card.
            String body = pop.getString("body");
            String parsed = applyBidiMark(body, true);
            try {
                pm.setBody(Html.fromHtml(parsed));
            } catch (Exception e) {
                throw new InvalidCardDataException();
            }
        } else if ("web".equals(key)) {
            // The web value is stored exactly as read, with no checks.
            pm.setWeb(pop.getString(key));
        }
    }
}
