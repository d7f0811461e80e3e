/*
 * Fills a NotificationMessage in three stages. parseUserData reads the front and back layout
 * types, flip timing and channel slot from the payload. parseResource reads the ticker, texts and
 * click actions from the resource JSON. fetchResource finds the downloaded image files in the
 * card's image directory. The per-type key tables are indexed by type minus one, so parseUserData
 * must set valid types before the other two run. Missing required text, images or first frames,
 * and actions that fail the check, all end in InvalidCardDataException.
 */
package app.display.card;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.error.InvalidCardDataException;
import app.error.InvalidParamException;
import app.util2.FileUtils;
import app.util2.Logger;

public class NotificationMessageParser extends CardHandler {
    // 전면 UI 타입별 텍스트 키. 읽다가 JSONException 발생하면 InvalidCardDataException 던짐
    private final String[][] fTextKeys = {
            new String[]{
                    "contentTitle",
                    "contentText",
                    "subContentText"
            },
            new String[]{},
            new String[]{}
    };

    // 전면 UI 타입별 이미지 키
    private final String[][] fImageKeys = {
            new String[]{
                    "smallIcon",
                    "largeIcon"
            },
            new String[]{
                    "banner"
            },
            new String[]{
                    "flip_f"
            }
    };
    // 이면 UI 타입별 이미지 키
    private final String[][] eImageKeys = {
            new String[]{},
            new String[]{
                    "smallIcon",
                    "largeIcon",
                    "bigPicture"
            },
            new String[]{
                    "smallIcon",
                    "largeIcon",
                    "bigPicture"
            },
            new String[]{
                    "smallIcon",
                    "largeIcon"
            },
            new String[]{
                    "flip_e"
            }
    };

    /**
     * Looks up files for the front type's image keys, then for the back type's. A key listed in
     * both tables is looked up again and its field set twice; for example, front type 1 with back
     * type 2 looks up smallIcon and largeIcon, then smallIcon, largeIcon and bigPicture.
     */
    @Override
    public void fetchResource(Context context, DisplayCard card) throws InvalidParamException, InvalidCardDataException {
        if (context == null || card == null) {
            throw new InvalidParamException();
        }

        String messageId = card.getMessageId();
        String dirPath = FilePaths.getImageDir(context, messageId);

        NotificationMessage nm = (NotificationMessage) card;
        // Front types 1 to 3 map to rows 0 to 2; any other value, including the unset 0, throws
        // ArrayIndexOutOfBoundsException rather than InvalidCardDataException.
        for (int i = 0; i < fImageKeys[nm.getFType() - 1].length; ++i) {
            String key = fImageKeys[nm.getFType() - 1][i];
            applyImage(dirPath, nm, key);
        }

        for (int i = 0; i < eImageKeys[nm.getEType() - 1].length; ++i) {
            String key = eImageKeys[nm.getEType() - 1][i];
            applyImage(dirPath, nm, key);
        }
    }

    @Override
    public void parseResource(DisplayCard card, JSONObject resource) throws InvalidParamException, InvalidCardDataException {
        if (card == null || resource == null) {
            throw new InvalidParamException();
        }

        NotificationMessage nm = (NotificationMessage) card;
        try {
            // The ticker is required, and its newlines become spaces, so "Sale\nToday" is stored
            // as "Sale Today".
            String ticker = resource.getString("ticker");
            nm.setTicker(ticker.replaceAll("\n", " "));

            for (int i = 0; i < fTextKeys[nm.getFType() - 1].length; ++i) {
                applyText(nm, resource, fTextKeys[nm.getFType() - 1][i]);
            }

            // Back types 2, 3 and 4 read contentTitle and contentText; with front type 1 these
            // keys are read a second time from the same object.
            for (int i = 0; i < eTextKeys[nm.getEType() - 1].length; ++i) {
                applyText(nm, resource, eTextKeys[nm.getEType() - 1][i]);
            }

            ArrayList<CardAction> buttons = CardAction.parseList(resource);
            // One action failing the allExecutable check with "1" rejects the whole card; buttons
            // are stored only after all of them pass.
            if (!CardAction.allExecutable(buttons, "1")) {
                Logger.error(TAG, "[" + card.getMessageId() + "] fail to parse resource. invalid landing page");
                throw new InvalidCardDataException();
            }
            nm.setButtons(buttons);

        } catch (JSONException e) {
            // Missing or wrongly typed required keys surface here as JSONException and are turned
            // into InvalidCardDataException.
            Logger.error(TAG, "[" + card.getMessageId() + "] fail to parse resource. " + e.toString());
            throw new InvalidCardDataException();
        }
    }

    @Override
    public void parseUserData(Context context, DisplayCard card, JSONObject payload) throws InvalidCardDataException {
        super.parseUserData(context, card, payload);

        NotificationMessage nm = (NotificationMessage) card;
        try {
            // After the base parsing, the layout types come from the card's resource path string,
            // which must itself be a JSON object holding integers f and e.
            JSONObject contentType = new JSONObject(nm.getResourcePath());
            nm.setFType(contentType.getInt("f"));
            nm.setEType(contentType.getInt("e"));

            JSONObject fa = payload.optJSONObject("fa");
            // A back type of 5 needs fp with a positive e period; fa is optional, and a missing e
            // animation becomes 0 through optInt.
            if (nm.getEType() == 5) {
                JSONObject periods = payload.getJSONObject("fp");
                nm.setEFlipPeriod(periods.getInt("e"));
                if (nm.getEFlipPeriod() <= 0) {
                    Logger.error(TAG, "invalid flipping period");
                    throw new InvalidCardDataException();
                }

                if (fa != null) {
                    nm.setEFlipAnim(fa.optInt("e"));
                }
            }

            // A front type of 3 follows the same rules, using the f entries of fp and fa.
            if (nm.getFType() == 3) {
                JSONObject periods = payload.getJSONObject("fp");
                nm.setFFlipPeriod(periods.getInt("f"));
                if (nm.getFFlipPeriod() <= 0) {
                    Logger.error(TAG, "invalid flipping period");
                    throw new InvalidCardDataException();
                }

                if (fa != null) {
                    nm.setFFlipAnim(fa.optInt("f"));
                }
            }

            // chan defaults to 2, and any value other than 1 or 2 is forced to 2, so 3 or 0 both
            // become 2.
            int notiChannel = payload.optInt("chan", 2);
            if (notiChannel != 1 &&
                    notiChannel != 2) {
                notiChannel = 2; // wrong value
            }

            nm.setNotiChannel(notiChannel);
        } catch (Exception e) {
            // This broad catch also catches the InvalidCardDataException thrown for a bad period,
            // logs again and throws a new one.
            Logger.error(TAG, "invalid userdata. " + e.toString());
            throw new InvalidCardDataException();
        }
    }

    private void applyImage(String dirPath, NotificationMessage nm, String key) throws InvalidParamException, InvalidCardDataException {
        if (TextUtils.isEmpty(dirPath) || nm == null || TextUtils.isEmpty(key)) {
            throw new InvalidParamException();
        }

        // flip_f and flip_e are read as numbered frames key1 to key10, stopping at the first
        // missing one. With flip_f1 and flip_f2 present and flip_f3 absent, two paths are added;
        // without flip_f1 the card is rejected.
        if ("flip_f".equals(key) || "flip_e".equals(key)) {
            for (int i=1; i<=10; i++) {
                String flipId = key + i;
                String filePath = FileUtils.findExistingFile(dirPath, flipId, FilePaths.IMAGE_EXTENSIONS);
                if (filePath == null) {
                    if (i == 1) {
                        throw new InvalidCardDataException();
                    }
                    break;
                }
                if ("flip_f".equals(key)) {
                    nm.addFFlipPath(filePath);
                } else {
                    nm.addEFlipPath(filePath);
                }
            }
        } else {
            // Icons may be missing and are then stored as null; bigPicture and banner must exist.
            String filePath = FileUtils.findExistingFile(dirPath, key, FilePaths.IMAGE_EXTENSIONS);
            if ("largeIcon".equals(key)) {
                nm.setLargeIcon(filePath);
            } else if ("smallIcon".equals(key)) {
                nm.setSmallIcon(filePath);
            } else {
                if (filePath == null) {
                    throw new InvalidCardDataException();
                } else if ("bigPicture".equals(key)) {
                    nm.setBigPicture(filePath);
                } else if ("banner".equals(key)) {
                    nm.setBanner(filePath);
                }
            }
        }
    }

    /**
     * contentTitle and contentText use getString, so a missing key throws JSONException for the
     * caller to convert; subContentText uses optString with a null default, so it may be absent.
     * Any other key is ignored.
     */
    private void applyText(NotificationMessage nm, JSONObject mora, String key) throws InvalidParamException, JSONException {
        if (nm == null || mora == null || TextUtils.isEmpty(key)) {
            throw new InvalidParamException();
        }

        if ("contentTitle".equals(key)) {
            String title = mora.getString(key);
            nm.setTitle(applyBidiMark(title, false));

        } else if ("contentText".equals(key)) {
            String contentText = mora.getString(key);
            nm.setContentText(applyBidiMark(contentText, false));

        } else if ("subContentText".equals(key)) {
            String subContentText = mora.optString(key, null);
            nm.setSubContentText(applyBidiMark(subContentText, false));
        }
    }

    // 이면 UI 타입별 텍스트 키. 읽다가 JSONException 발생하면 InvalidCardDataException 던짐
    private final String[][] eTextKeys = {
            new String[]{},
            new String[]{
                    "contentTitle",
                    "contentText"
            },
            new String[]{
                    "contentTitle",
                    "contentText"
            },
            new String[]{
                    "contentTitle",
                    "contentText"
            },
            new String[]{}
    };
}
