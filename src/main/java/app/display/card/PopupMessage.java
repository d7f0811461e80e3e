/*
 * Holds one in-app popup card: template type, visibility flags, button alignment, colours, body
 * text or web link, main image path and up to two buttons with their actions, filled in by the
 * parser through setters. isKnownCardType accepts only template types 1 to 4, and
 * buildDisplayBundle copies the fields into a Bundle under fixed keys for display.
 */
package app.display.card;

import android.os.Bundle;

import java.util.ArrayList;

import app.util2.Logger;

// 인앱 팝업 메시지 정보
public class PopupMessage extends DisplayCard {
    private static final String TAG = "k";

    // 팝업 템플릿 타입 (1 ~ 4)
    private int templateType;

    // 공통, 닫기 버튼 출력 여부
    private boolean closeVisible;

    // 공통, 하단 버튼 출력 여부
    private boolean bottomVisible;

    // 공통, 버튼 정렬.
    private int btnAlign;

    // 공통, disturb 여부
    private boolean disturb;

    // 공통, 메인 이미지
    private String imageMain;

    // 템플릿 4 의 웹 링크
    private String web;

    /**
     * Colours are ARGB ints, either produced by Color.parseColor or taken from the parser's
     * defaults.
     */
    private int bgColor;
    private int bottomColor;
    private int lineColor;
    private int textColor;
    private int btnTextColor;
    /**
     * Holds the styled result that the parser builds from the HTML body.
     */
    private CharSequence body;
    /**
     * The parser cuts each button label to at most ten characters.
     */
    private String btn1Text;
    private String btn2Text;
    /**
     * Stays null when the bottom area is hidden; btn2Actions also stays null when no second button
     * is given.
     */
    private ArrayList<CardAction> btn1Actions;
    private ArrayList<CardAction> btn2Actions;

    /**
     * Only the base fields are set here. Flags default to false and the template type to 0 until
     * parseUserData runs, so isKnownCardType fails on a fresh card.
     */
    public PopupMessage(String messageId, String viewId, String resourcePath, int contentType, String contentsUrl) {
        super(messageId, viewId, resourcePath, contentType, contentsUrl);
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public boolean isDisturb() {
        return disturb;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBody(CharSequence body) {
        this.body = body;
    }

    public void setBottomColor(int bottomColor) {
        this.bottomColor = bottomColor;
    }

    public void setBtn1Actions(ArrayList<CardAction> btnActions) {
        this.btn1Actions = btnActions;
    }

    public void setBtn1Text(String btn1Text) {
        this.btn1Text = btn1Text;
    }

    /**
     * The error is logged for a failing base check too, and then it shows whatever templateType
     * holds, even a valid one.
     */
    @Override
    public boolean isKnownCardType() {
        if (super.isKnownCardType() &&
                templateType >= 1 &&
                templateType <= 4) {
            return true;
        }
        Logger.error(TAG, "[" + getMessageId() + "] not supported type. type:" + templateType);
        return false;
    }

    public void setBtn2Actions(ArrayList<CardAction> btnActions) {
        this.btn2Actions = btnActions;
    }

    public void setBtn2Text(String btn2Text) {
        this.btn2Text = btn2Text;
    }

    public void setBtnAlign(int btnAlign) {
        this.btnAlign = btnAlign;
    }

    public void setBtnTextColor(int btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setImageMain(String imageMain) {
        this.imageMain = imageMain;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public int getBgColor() {
        return bgColor;
    }

    public CharSequence getBody() {
        return body;
    }

    public int getBottomColor() {
        return bottomColor;
    }

    public ArrayList<CardAction> getBtn1Actions() {
        return btn1Actions;
    }

    /**
     * Each button adds at most five action bundles, keyed btn1_action0 to btn1_action4 and
     * btn2_action0 to btn2_action4; a button with null actions adds no keys. Text, web and image
     * values may be null, since the template decides which of them were set.
     */
    @Override
    public Bundle buildDisplayBundle() {
        Bundle b = super.buildDisplayBundle();

        b.putInt("template_type", getTemplateType());
        b.putBoolean("bottom_visible", isBottomVisible());
        b.putBoolean("close_visible", isCloseVisible());
        b.putInt("btn_align", getBtnAlign());
        b.putInt("color_bg", getBgColor());
        b.putInt("color_bottom", getBottomColor());
        b.putInt("color_btn_text", getBtnTextColor());
        b.putInt("color_body", getTextColor());
        b.putInt("color_line", getLineColor());
        b.putCharSequence("body_text", getBody());
        b.putString("web", getWeb());
        b.putString("btn1_text", getBtn1Text());
        b.putString("btn2_text", getBtn2Text());
        b.putString("img_main", getImageMain());

        if (getBtn1Actions() != null) {
            for (int i = 0, count = getBtn1Actions().size(); i < 5 && i < count; i++) {
                CardAction ca = getBtn1Actions().get(i);
                String key = "btn1_action" + i;
                b.putBundle(key, ca.toBundle());
            }
        }

        if (getBtn2Actions() != null) {
            for (int i = 0, count = getBtn2Actions().size(); i < 5 && i < count; i++) {
                CardAction ca = getBtn2Actions().get(i);
                String key = "btn2_action" + i;
                b.putBundle(key, ca.toBundle());
            }
        }

        b.putBoolean("disturb", isDisturb());
        return b;
    }

    public String getBtn1Text() {
        return btn1Text;
    }

    public ArrayList<CardAction> getBtn2Actions() {
        return btn2Actions;
    }

    public String getBtn2Text() {
        return btn2Text;
    }

    public int getBtnAlign() {
        return btnAlign;
    }

    public int getBtnTextColor() {
        return btnTextColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public String getImageMain() {
        return imageMain;
    }

    public int getTemplateType() {
        return templateType;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getWeb() {
        return web;
    }
}
