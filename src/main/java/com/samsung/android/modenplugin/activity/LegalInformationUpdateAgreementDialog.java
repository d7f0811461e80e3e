/*
 * Builds and shows a bottom-anchored, non-cancelable dialog that asks the user to accept updated
 * terms, an updated privacy notice, or both, for the current device. createDialog stores the
 * document type and region, reads the device model name, inflates the layout and lets bindViews
 * pick the title and description strings by type and region. Description strings carry format
 * markers, and the spannable builders turn these into tappable links that open the legal
 * information screen with content type 1 (terms) or 2 (privacy). The Agree button stores the
 * current document versions, notifies the listener and dismisses the dialog. dismissDialog then
 * clears the context, listener and dialog references.
 */
package com.samsung.android.modenplugin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.velvedex.EulaInfoStore;
import app.velvedex.LegalDocUpdate;
import app.velvedex.LegalDocUpdate.DocType;
import app.velvedex.LegalDocUpdate.PrivacyRegion;
import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.hostmanager.info.BandInfoManager;
import app.alreto.connection.LegalInfoFragment;

import java.util.Locale;

//agree eula&privacy update dialog
public class LegalInformationUpdateAgreementDialog {
    private static final String TAG = "LegalInformationUpdateAgreementDialog";

    private AlertDialog mDialog;
    private Context mContext;
    private DialogListener mListener;
    private String mDeviceName;
    private TextView mDialogTitle;
    private TextView mFirstDiscription;
    private TextView mSecondDiscription;
    private View mContentDivider;
    private Button mAgreeButton;
    private View mContentView;
    /**
     * createDialog sets this before bindViews and the setup methods read it. It also decides which
     * versions updateEulaAndPrivacyPolicy stores.
     */
    DocType mContentType;
    /**
     * The caller chooses the region, and each setup method switches on it to select
     * region-specific strings.
     */
    PrivacyRegion mContentRegion;

    public LegalInformationUpdateAgreementDialog(Context context, DialogListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Returns an empty string rather than null when the context is missing or the model lookup
     * yields null, so the String.format titles never print the word null.
     */
    private String getDeviceName() {
        if (mContext == null) {
            Logger.e(TAG, "getDeviceName: mContext is null");
            return "";
        }
        String deviceID = HostManagerUtils.getCurrentDeviceID(mContext);
        String deviceName = BandInfoManager.getInstance().getModelName(deviceID);
        Logger.e(TAG, "getDeviceName: modelName: " + deviceName);
        return deviceName != null ? deviceName : "";
    }

    /**
     * Terms link span: a tap passes content type 1 to openLegalInformation, and the span is drawn
     * in the link color with an underline.
     */
    private ClickableSpan spannableTermsString() {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (Locale.getDefault() != null)
                    openLegalInformation(1);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.learn_more_link_color));
                ds.setUnderlineText(true);
            }
        };
    }

    /**
     * Same as the terms span, but a tap passes content type 2.
     */
    private ClickableSpan spannablePrivacyString() {
        return new ClickableSpan(){
            @Override
            public void onClick(View view) {
                openLegalInformation(2);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mContext.getResources().getColor(R.color.learn_more_link_color));
                ds.setUnderlineText(true);
            }
        };
    }

    private String getAppString(int id){
        return mContext.getResources().getString(id);
    }

    /**
     * Returning true consumes every key, so Back never closes the dialog. Only the release of
     * the Back key reaches onBackPressed.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // mListener can be null here once dismissDialog has cleared it, hence the check.
        if (mListener != null && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            mListener.onBackPressed();
        }

        return true;
    }

    /**
     * Stores the integer under the "ContentType" extra of the intent that launches the legal
     * information screen.
     */
    private static void putContentType(int type, Intent intent) {
        intent.putExtra("ContentType", type);
    }

    /**
     * The title is the same for every region. NA_MARKET and NON_GDPR put both links in one
     * paragraph through spannableFourLinkString and hide the second paragraph. GDPR puts the
     * privacy link in the first paragraph, the terms link in the second, and shows the divider
     * between them.
     */
    private void setupEulaAndPrivacyText(){
        mDialogTitle.setText(String.format(getAppString(R.string.eula_and_pn_update_dialog_title_all), mDeviceName));

        switch (mContentRegion) {
            case NA_MARKET:
                mFirstDiscription.setText(spannableFourLinkString(getAppString(R.string.eula_and_pn_update_dialog_description_na_market)));
                mContentDivider.setVisibility(View.GONE);
                mSecondDiscription.setVisibility(View.GONE);
                break;
            case NON_GDPR:
                mFirstDiscription.setText(spannableFourLinkString(getAppString(R.string.eula_and_pn_update_dialog_description_non_gdpr)));
                mContentDivider.setVisibility(View.GONE);
                mSecondDiscription.setVisibility(View.GONE);
                break;
            case GDPR:
                mFirstDiscription.setText(spannablePrivacyLinkString(getAppString(R.string.eula_and_pn_update_dialog_first_description_gdpr)));
                mSecondDiscription.setText(spannableTermsLinkString(getAppString(R.string.eula_and_pn_update_dialog_second_description_gdpr)));
                mContentDivider.setVisibility(View.VISIBLE);
                mSecondDiscription.setVisibility(View.VISIBLE);
                // LinkMovementMethod routes taps to the ClickableSpans; without it the links
                // render but do nothing.
                mSecondDiscription.setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
        mFirstDiscription.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * NA_MARKET gets its own title and description, and every other region shares the gdpr_nongdpr
     * strings. Only the terms link is built, and the divider and second paragraph are hidden.
     */
    private void setupEulaText(){
        switch (mContentRegion) {
            case NA_MARKET:
                mDialogTitle.setText(String.format(getAppString(R.string.eula_update_dialog_title_all), mDeviceName));
                mFirstDiscription.setText(spannableTermsLinkString(getAppString(R.string.eula_update_dialog_description_na_market)));
                break;
            default:
                mDialogTitle.setText(String.format(getAppString(R.string.eula_update_dialog_title_gdpr_nongdpr), mDeviceName));
                mFirstDiscription.setText(spannableTermsLinkString(getAppString(R.string.eula_update_dialog_description_gdpr_nongdpr)));
                break;
        }
        mFirstDiscription.setMovementMethod(LinkMovementMethod.getInstance());
        mContentDivider.setVisibility(View.GONE);
        mSecondDiscription.setVisibility(View.GONE);
    }

    /**
     * Only GDPR has a dedicated description; every other region uses the non_gdpr string. Only the
     * privacy link is built.
     */
    private void setupPrivacyPolicyText() {
        mDialogTitle.setText(String.format(getAppString(R.string.privacy_notice_update_dialog_title), mDeviceName));

        switch (mContentRegion) {
            case GDPR:
                mFirstDiscription.setText(spannablePrivacyLinkString(getAppString(R.string.privacy_notice_update_dialog_description_gdpr)));
                break;
            default:
                mFirstDiscription.setText(spannablePrivacyLinkString(getAppString(R.string.privacy_notice_update_dialog_description_non_gdpr)));
                break;
        }
        mFirstDiscription.setMovementMethod(LinkMovementMethod.getInstance());
        mContentDivider.setVisibility(View.GONE);
        mSecondDiscription.setVisibility(View.GONE);
    }

    /**
     * Opens LegalInfoFragment as a second-level screen and fills its intent with the content type
     * through putContentType.
     */
    private void openLegalInformation(int contentType) {
        Logger.d(TAG, "openLegalInformationContent: " + String.valueOf(contentType));
        Navigator.startSecondLvlFragment(mContext, LegalInfoFragment.class,
                intent -> putContentType(contentType, intent));
    }

    /**
     * Needs mContentView inflated and mContentType, mContentRegion and mDeviceName set, which
     * createDialog does beforehand.
     */
    private void bindViews() {
        mDialogTitle = (TextView) this.mContentView.findViewById(R.id.dialog_title);
        mFirstDiscription = (TextView) this.mContentView.findViewById(R.id.first_discription);
        mSecondDiscription = (TextView) this.mContentView.findViewById(R.id.second_discription);
        mContentDivider = this.mContentView.findViewById(R.id.content_divider);
        mAgreeButton = (Button) this.mContentView.findViewById(R.id.agree_button);

        switch (mContentType) {
            case EULA:
                setupEulaText();
                break;
            case PRIVACY_POLICY:
                setupPrivacyPolicyText();
                break;
            case EULA_AND_PRIVACY:
                setupEulaAndPrivacyText();
                break;
        }

        // A transparent highlight stops a tapped link from showing a colored background.
        mFirstDiscription.setHighlightColor(Color.TRANSPARENT);
        mSecondDiscription.setHighlightColor(Color.TRANSPARENT);
    }

    // The LINK_n markers delimit the link text; they are removed after the spans are set,
    // from the last one to the first so earlier positions stay valid.
    private SpannableStringBuilder spannableFourLinkString(String textString) {
        // Each marker is six characters long, so the +6 offsets place each link start just after
        // LINK_1 or LINK_3.
        String formatted = String.format(textString, "LINK_1", "LINK_2", "LINK_3", "LINK_4");

        SpannableStringBuilder spanStr = new SpannableStringBuilder(formatted);
        spanStr.setSpan(spannableTermsString(),
                formatted.indexOf("LINK_1") + 6,
                formatted.indexOf("LINK_2"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(spannablePrivacyString(),
                formatted.indexOf("LINK_3") + 6,
                formatted.indexOf("LINK_4"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // These positions come from formatted, which is never edited. They stay correct only
        // because each removal lies to the right of the next one.
        spanStr.replace(formatted.indexOf("LINK_4"), formatted.indexOf("LINK_4") + 6, "");
        spanStr.replace(formatted.indexOf("LINK_3"), formatted.indexOf("LINK_3") + 6, "");
        spanStr.replace(formatted.indexOf("LINK_2"), formatted.indexOf("LINK_2") + 6, "");
        spanStr.replace(formatted.indexOf("LINK_1"), formatted.indexOf("LINK_1") + 6, "");
        return spanStr;
    }

    /**
     * Two-marker form with a terms link only. The text must contain LINK_1 before LINK_2.
     */
    private SpannableStringBuilder spannableTermsLinkString(String textString) {
        String formatted = String.format(textString, "LINK_1", "LINK_2");
        SpannableStringBuilder spanStr = new SpannableStringBuilder(formatted);
        // Example: if formatted is "aLINK_1TermsLINK_2b", LINK_1 is at 1 and LINK_2 at 12, so the
        // span covers 7..12 ("Terms"). Removing 12..18 and then 1..7 shifts the span to 1..6.
        spanStr.setSpan(spannableTermsString(),
                formatted.indexOf("LINK_1") + 6,
                formatted.indexOf("LINK_2"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.replace(formatted.indexOf("LINK_2"), formatted.indexOf("LINK_2") + 6, "");
        spanStr.replace(formatted.indexOf("LINK_1"), formatted.indexOf("LINK_1") + 6, "");
        return spanStr;
    }

    /**
     * Same steps as spannableTermsLinkString, but the span opens content type 2.
     */
    private SpannableStringBuilder spannablePrivacyLinkString(String textString) {
        String formatted = String.format(textString, "LINK_1", "LINK_2");
        SpannableStringBuilder spanStr = new SpannableStringBuilder(formatted);
        spanStr.setSpan(spannablePrivacyString(),
                formatted.indexOf("LINK_1") + 6,
                formatted.indexOf("LINK_2"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.replace(formatted.indexOf("LINK_2"), formatted.indexOf("LINK_2") + 6, "");
        spanStr.replace(formatted.indexOf("LINK_1"), formatted.indexOf("LINK_1") + 6, "");
        return spanStr;
    }

    /**
     * Anchors the dialog window to the bottom of the screen with the shared dialog background, so
     * mDialog must already be created.
     */
    private void setDialogProperties() {
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_background);
    }

    /**
     * EULA stores only the EULA version, PRIVACY_POLICY only the privacy version, and any other
     * type stores both. The versions come from LegalDocUpdate at the moment the user agrees.
     */
    private void updateEulaAndPrivacyPolicy() {
        Logger.e(TAG, "updateEulaAndPrivacyPolicy");
        EulaInfoStore store = new EulaInfoStore(mContext.getApplicationContext());
        if (mContentType == DocType.EULA) {
            store.updateEulaVersion(LegalDocUpdate.getEulaVersion());
        } else if (mContentType == DocType.PRIVACY_POLICY) {
            store.updatePrivacyPolicyVersion(LegalDocUpdate.getPrivacyVersion(mContext.getApplicationContext()));
        } else {
            store.updateEulaVersion(LegalDocUpdate.getEulaVersion());
            store.updatePrivacyPolicyVersion(LegalDocUpdate.getPrivacyVersion(mContext.getApplicationContext()));
        }
    }

    /**
     * setCancelable(false), together with a key listener that consumes every key, leaves Agree as
     * the only way to close the dialog from inside it; Back is passed to the listener instead.
     */
    public void createDialog(DocType contentType, PrivacyRegion region) {
        Logger.e(TAG, "createDialog: contentType: " + contentType + " contentRegion: " + region);
        this.mContentType = contentType;
        this.mContentRegion = region;
        mDeviceName = getDeviceName();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mContentView = inflater.inflate(R.layout.legal_information_update_agreement_lauout, null);
        this.mDialog = new AlertDialog.Builder(mContext).setView(this.mContentView).create();
        this.mDialog.setCancelable(false);
        setDialogProperties();
        bindViews();
        this.mDialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));
        // dismissDialog runs last because it clears mListener and mContext, which the earlier
        // steps use.
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateEulaAndPrivacyPolicy();
                if(mListener !=  null)
                    mListener.onAgree();
                dismissDialog();
            }
        });

        // The dialog is already fully built at this point, but it is not shown on an activity that
        // is finishing.
        if (mContext instanceof Activity && ((Activity)mContext).isFinishing()) {
            Logger.e(TAG, "current activity is finishing, can't show the dialog");
            return;
        }

        // show can throw BadTokenException when the window token is no longer valid. The exception
        // is logged and the dialog stays hidden.
        try {
            this.mDialog.show();
        } catch (WindowManager.BadTokenException badTokenException) {
            Logger.e(TAG, "createDialog: error: " + badTokenException);
        }
    }

    /**
     * Runs only when a dialog exists and the activity is not finishing. The finally block clears
     * the references even if dismiss throws, so a second call does nothing.
     */
    public void dismissDialog() {
        if (this.mDialog != null && !((Activity)mContext).isFinishing()) {
            try {
                this.mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "createDialog: error: " + e);
                e.printStackTrace();
            } finally {
                this.mDialog = null;
                this.mContext = null;
                this.mListener = null;
            }
        }
    }

    /**
     * Returns false after dismissDialog, because mDialog is then null.
     */
    public boolean isShowing() {
        if (this.mDialog != null)
            return mDialog.isShowing();
        else
            return false;
    }

    /**
     * Callbacks for the two user outcomes: the Back key released and Agree tapped.
     */
    public interface DialogListener {
        void onBackPressed();
        void onAgree();
    }
}
