/*
 * Shows a popup card in a dialog-style activity and reports how it ended. onCreate reads the popup
 * bundle from the intent, validates the ids and picks a layout by template type. It then fills
 * colours, the close button, the bottom buttons and text, image or web content, and reports a
 * successful display. Through the shared reportPending flag, exactly one outcome is reported per
 * first display. A button click, close or back press sends a click or clear broadcast. A setup
 * failure reports a failed display. Destruction without any reaction broadcasts "gone_no_reaction"
 * to PpmtReceiver.
 */
package com.samsung.android.sdk.ppmt;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.cards.CardDisplayInfo;
import app.cards.CardHandler;
import app.cards.PopupNotificationDisplay;
import app.error.ImageDecodeException;
import app.error.ResponseParseException;
import app.error.UnsupportedCardException;
import app.util2.DeviceInfo2;
import app.util2.Logger;

import feedback.FeedbackType;

import java.util.ArrayList;

import com.samsung.android.modenplugin.R;

public class PpmtPopupActivity extends Activity {
    public static final String TAG = "PpmtPopupActivity";
    /**
     * Must be positive for the popup to be shown. It is published as the current popup id on
     * display and cleared in onDestroy only if it is still the current one.
     */
    private int displayId;
    private boolean isFirstDisplay;
    private ImageView mainImage;
    private View marginBottomView;
    private View marginTopView;
    private String mid;
    /**
     * True while a first display still owes a user-reaction report. Every click, close, back press
     * and failure path clears it before finishing, so onDestroy sends the no-reaction broadcast
     * only when none of those happened.
     */
    private boolean reportPending;
    private FrameLayout popupLayout;
    /**
     * Chooses layout and content: 1 is text only, 2 is image only, 3 is image with text and 4 is a
     * web page; any other value is rejected as an unsupported card.
     */
    private int templateType;
    private String targetId;
    /**
     * Taken from "extra_ttlto", defaulting to -1, which fails the validation in onCreate.
     */
    private long ttlTo;
    private WebView webView;

    /**
     * Reports the failure through CardDisplayInfo and clears reportPending first, so that
     * onDestroy does not also send a no-reaction result for the same popup.
     */
    private void finishWithResult(FeedbackType errorType, String errorDetail) {
        CardDisplayInfo displayInfo = new CardDisplayInfo(this.mid, this.targetId, this.ttlTo, this.isFirstDisplay);
        displayInfo.sendDisplayFailed(this, errorType, errorDetail);
        this.reportPending = false;
        finish();
    }

    /**
     * Unlike finishWithResult, this asks CardDisplayInfo to send a fail-and-retry result; it is
     * used for web errors outside the listed codes.
     */
    private void finishWithClose() {
        CardDisplayInfo displayInfo = new CardDisplayInfo(this.mid, this.targetId, this.ttlTo, this.isFirstDisplay);
        displayInfo.sendFailAndRetry(this);
        this.reportPending = false;
        finish();
    }

    /**
     * Sets the shared current display id before reporting success, so PopupNotificationDisplay
     * knows which popup is on screen; onDestroy resets it later.
     */
    private void notifyDisplayed() {
        PopupNotificationDisplay.setCurrentDisplayId(this.displayId);
        CardDisplayInfo displayInfo = new CardDisplayInfo(this.mid, this.targetId, this.ttlTo, this.isFirstDisplay);
        displayInfo.sendDisplaySuccess(this);
    }

    /**
     * Template 1 always gets a margin of 15% of the window height, and template 3 gets it only
     * when the system orientation is not landscape. Every other template gets 0. For example, a
     * window 2000 px tall gives (2000 * 15) / 100 = 300 px for each of the top and bottom margins.
     */
    private int computeMarginHeight(int templateType) {
        DisplayMetrics metrics;
        if (templateType != 1) {
            if (templateType != 3) {
                return 0;
            }
            if (Configuration.ORIENTATION_LANDSCAPE == Resources.getSystem().getConfiguration().orientation) {
                return 0;
            }
            metrics = new DisplayMetrics();
        } else {
            metrics = new DisplayMetrics();
        }
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return (metrics.heightPixels * 15) / 100;
    }

    /**
     * Nothing is shown unless "bottom_visible" is true. Button 1 needs text and at least one
     * action. Button 2 is optional, but if it has text it must also have actions, otherwise the
     * bundle is rejected as a parse error.
     */
    private void setupBottomButtons(Bundle bundle) throws ResponseParseException {
        if (bundle.getBoolean("bottom_visible")) {
            String btn1Text = bundle.getString("btn1_text");
            ArrayList<Bundle> btn1BundleList = CardHandler.getBundleList(bundle, "btn1_action");
            String btn2Text = bundle.getString("btn2_text");
            ArrayList<Bundle> btn2BundleList = CardHandler.getBundleList(bundle, "btn2_action");
            int btnAlign = bundle.getInt("btn_align", 1);
            if (TextUtils.isEmpty(btn1Text) || btn1BundleList.size() <= 0 || (!TextUtils.isEmpty(btn2Text) && btn2BundleList.size() <= 0)) {
                Logger.error(TAG, "fail to display. invalid bundle");
                throw new ResponseParseException();
            }
            LinearLayout bottomLayout1 = (LinearLayout) findViewById(R.id.ppmt_pop_bottom1);
            // Alignment 4 with two buttons stacks them in two separate bottom rows, each bound as
            // a single full-width button, so button 2 becomes the first button of the second row.
            if (btnAlign == 4 && !TextUtils.isEmpty(btn2Text)) {
                LinearLayout bottomLayout2 = (LinearLayout) findViewById(R.id.ppmt_pop_bottom2);
                bindButtonRow(bottomLayout1, bundle, btn1Text, btn1BundleList, null, null, btnAlign);
                bindButtonRow(bottomLayout2, bundle, btn2Text, btn2BundleList, null, null, btnAlign);
                return;
            }
            // A lone button is always laid out as alignment 2, which makes it fill the row
            // whatever "btn_align" says.
            int align = 2;
            if (!TextUtils.isEmpty(btn2Text)) {
                align = btnAlign;
            }
            bindButtonRow(bottomLayout1, bundle, btn1Text, btn1BundleList, btn2Text, btn2BundleList, align);
        }
    }

    /**
     * Fills one bottom row. In right-to-left locales the two slots swap, so button 1 goes in the
     * second slot and button 2 in the first. Both click handlers clear reportPending, broadcast a
     * click intent carrying their own action list and finish. Alignment 1 packs the buttons to the
     * right and alignment 3 to the left, both with spacer margins. Alignment 2 stretches both
     * buttons and shows a divider between them, and alignment 4 stretches a single button.
     */
    private void bindButtonRow(LinearLayout bottomLayout, Bundle bundle, final String btn1Text, final ArrayList<Bundle> btn1Bundles, String btn2Text, final ArrayList<Bundle> btn2Bundles, int btnAlign) {
        // Each colour falls back to its built-in default when the bundle lacks the key.
        int bgColor = bundle.getInt("color_bottom", -657931);
        int lineColor = bundle.getInt("color_line", -1644826);
        int btnTextColor = bundle.getInt("color_btn_text", -570425344);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(bgColor);
        bottomLayout.findViewById(R.id.ppmt_pop_line).setBackgroundColor(lineColor);
        LinearLayout btn1Layout;
        TextView btn1Textview;
        if (DeviceInfo2.isRtlLocale()) {
            btn1Textview = (TextView) bottomLayout.findViewById(R.id.ppmt_pop_button2_text);
            btn1Layout = (LinearLayout) bottomLayout.findViewById(R.id.ppmt_pop_button2);
        } else {
            btn1Textview = (TextView) bottomLayout.findViewById(R.id.ppmt_pop_button1_text);
            btn1Layout = (LinearLayout) bottomLayout.findViewById(R.id.ppmt_pop_button1);
        }
        btn1Textview.setText(btn1Text);
        btn1Textview.setTextColor(btnTextColor);
        btn1Layout.setVisibility(View.VISIBLE);
        btn1Layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PpmtPopupActivity.this.reportPending = false;
                Intent intent = CardHandler.createClickIntent(PpmtPopupActivity.this, PpmtPopupActivity.this.mid, PpmtPopupActivity.this.targetId, btn1Bundles);
                PpmtPopupActivity.this.sendBroadcast(intent);
                PpmtPopupActivity.this.finish();
            }
        });
        // Weight 1 with MATCH_PARENT width lets the button take the row's free space.
        if (btnAlign == 2 || btnAlign == 4) {
            btn1Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        }
        if (!TextUtils.isEmpty(btn2Text)) {
            LinearLayout btn2Layout;
            TextView btn2Textview;
            if (DeviceInfo2.isRtlLocale()) {
                btn2Textview = (TextView) bottomLayout.findViewById(R.id.ppmt_pop_button1_text);
                btn2Layout = (LinearLayout) bottomLayout.findViewById(R.id.ppmt_pop_button1);
            } else {
                btn2Textview = (TextView) bottomLayout.findViewById(R.id.ppmt_pop_button2_text);
                btn2Layout = (LinearLayout) bottomLayout.findViewById(R.id.ppmt_pop_button2);
            }
            // The text is read from the bundle here, not from the btn2Text parameter, but this
            // block only runs when that parameter is non-empty.
            btn2Textview.setText(bundle.getString("btn2_text"));
            btn2Textview.setTextColor(btnTextColor);
            btn2Layout.setVisibility(View.VISIBLE);
            btn2Layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PpmtPopupActivity.this.reportPending = false;
                    Intent intent = CardHandler.createClickIntent(PpmtPopupActivity.this, PpmtPopupActivity.this.mid, PpmtPopupActivity.this.targetId, btn2Bundles);
                    PpmtPopupActivity.this.sendBroadcast(intent);
                    PpmtPopupActivity.this.finish();
                }
            });
            LinearLayout bottomLayoutSub = (LinearLayout) bottomLayout.findViewById(R.id.ppmt_pop_button_layout);
            if (btnAlign == 1) {
                bottomLayoutSub.setGravity(Gravity.RIGHT);
                bottomLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                bottomLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                bottomLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
            } else if (btnAlign != 2) {
                if (btnAlign == 3) {
                    bottomLayoutSub.setGravity(Gravity.LEFT);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin1).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin2).setVisibility(View.VISIBLE);
                    bottomLayout.findViewById(R.id.ppmt_pop_button_margin3).setVisibility(View.VISIBLE);
                }
            } else {
                btn2Layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                View textViewLine2 = bottomLayout.findViewById(R.id.ppmt_pop_line_for_centeralign);
                textViewLine2.setVisibility(View.VISIBLE);
                textViewLine2.setBackgroundColor(lineColor);
            }
        }
    }

    /**
     * The body text is required, and an empty value aborts display as a parse error. A separate
     * view id is used for right-to-left locales.
     */
    private void setupBodyText(Bundle bundle) throws ResponseParseException {
        CharSequence text = bundle.getCharSequence("body_text");
        if (TextUtils.isEmpty(text)) {
            Logger.error(TAG, "[" + this.mid + "] fail to display. invalid bundle");
            throw new ResponseParseException();
        }
        int textColor = bundle.getInt("color_body", -570425344);
        TextView textView = (TextView) findViewById(DeviceInfo2.isRtlLocale() ? R.id.ppmt_pop_body_message_for_rtl : R.id.ppmt_pop_body_message);
        textView.setText(text);
        textView.setTextColor(textColor);
    }

    /**
     * The image path is required. A decode failure surfaces as ImageDecodeException, which
     * onCreate reports with the "img_decode_fail" detail.
     */
    private void setupMainImage(Bundle bundle) throws ImageDecodeException, ResponseParseException {
        String imagePath = bundle.getString("img_main");
        if (TextUtils.isEmpty(imagePath)) {
            Logger.error(TAG, "[" + this.mid + "] fail to display. invalid bundle");
            throw new ResponseParseException();
        }
        Bitmap imageBitmap = CardHandler.decodeBitmap(imagePath);
        this.mainImage = (ImageView) findViewById(R.id.ppmt_pop_main_image);
        this.mainImage.setImageBitmap(imageBitmap);
    }

    /**
     * Must run after selectLayoutResource has set the content view, since every findViewById here
     * depends on it. The margins use the same computeMarginHeight rule that onConfigurationChanged
     * reapplies. Bottom buttons are set up before the content, so a bad button bundle fails before
     * any image is decoded.
     */
    private void setupLayout(Bundle bundle) throws ImageDecodeException, ResponseParseException {
        this.popupLayout = (FrameLayout) findViewById(R.id.ppmt_pop_layout);
        this.popupLayout.setBackgroundColor(bundle.getInt("color_bg", -328966));
        int marginHeight = computeMarginHeight(this.templateType);
        this.marginTopView = findViewById(R.id.ppmt_pop_layout_margin_top);
        this.marginBottomView = findViewById(R.id.ppmt_pop_layout_margin_bottom);
        this.marginTopView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, marginHeight));
        this.marginBottomView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, marginHeight));
        ImageButton closeButton = (ImageButton) findViewById(R.id.ppmt_pop_close_btn);
        if (bundle.getBoolean("close_visible")) {
            if (DeviceInfo2.isRtlLocale()) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
                // In right-to-left locales the close button's gravity is moved to the other side
                // of the frame.
                lp.gravity = 51;
                closeButton.setLayoutParams(lp);
            }
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PpmtPopupActivity.this.reportPending = false;
                    Intent intent = CardHandler.createClearIntent(PpmtPopupActivity.this, PpmtPopupActivity.this.mid, PpmtPopupActivity.this.targetId);
                    PpmtPopupActivity.this.sendBroadcast(intent);
                    PpmtPopupActivity.this.finish();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }
        setupBottomButtons(bundle);
        // The web template returns before notifyDisplayed, because success for a web page is
        // reported only once the page finishes loading.
        if (4 == this.templateType) {
            setupWebView(bundle);
            return;
        }
        // For template 3, the text is set before the image, so a missing body text is reported
        // before any image decode is tried.
        int i = this.templateType;
        if (i != 1) {
            if (i == 2) {
                setupMainImage(bundle);
            } else if (i == 3) {
                setupBodyText(bundle);
                setupMainImage(bundle);
            }
        } else {
            setupBodyText(bundle);
        }
        notifyDisplayed();
    }

    private void setupWebView(Bundle bundle) throws ResponseParseException {
        // The popup stays hidden until the page has loaded; onPageFinished then adds the dim flag
        // and makes the layout visible.
        getWindow().clearFlags(2);
        this.popupLayout.setVisibility(View.GONE);
        String url = bundle.getString("web");
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "[" + this.mid + "] fail to display. invalid bundle");
            throw new ResponseParseException();
        }
        this.webView = (WebView) findViewById(R.id.ppmt_pop_webview);
        this.webView.setWebViewClient(new WebViewClient() {
            // Together these two flags make the client report at most one outcome: success only if
            // no error came first, and an error at most once.
            private boolean errorReported = false;
            private boolean displayReported = false;

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!this.errorReported && !this.displayReported) {
                    this.displayReported = true;
                    PpmtPopupActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    PpmtPopupActivity.this.popupLayout.setVisibility(View.VISIBLE);
                    PpmtPopupActivity.this.notifyDisplayed();
                }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportError(errorCode, description);
            }

            // The newer error callback only reports errors for the main frame, so a failed
            // sub-resource such as an image on the page does not end the popup.
            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame()) {
                    reportError(error.getErrorCode(), error.getDescription());
                }
            }

            private void reportError(int errorCode, CharSequence description) {
                Logger.warn(PpmtPopupActivity.TAG, "[" + PpmtPopupActivity.this.mid + "] fail to display webview. error code:" + errorCode + " " + description);
                if (!this.errorReported) {
                    // The listed codes end the popup as a consume failure whose detail is "C"
                    // followed by the code, so -9 gives "C-9". Any other code takes the
                    // fail-and-retry path.
                    switch (errorCode) {
                        case -14:
                        case -3:
                        case -12:
                        case -11:
                        case -10:
                        case -9:
                            PpmtPopupActivity.this.finishWithResult(FeedbackType.CONSUME_FAIL, "C" + errorCode);
                            break;
                        default:
                            PpmtPopupActivity.this.finishWithClose();
                            break;
                    }
                    this.errorReported = true;
                }
            }
        });
        this.webView.loadUrl(url);
        this.webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Throws for any template type other than 1 to 4, and onCreate turns that into an
     * unsupported-card failure.
     */
    private void selectLayoutResource() throws UnsupportedCardException {
        int layoutResId;
        int i = this.templateType;
        if (i != 1) {
            if (i == 2) {
                layoutResId = R.layout.pop_image_only;
            } else if (i == 3) {
                layoutResId = R.layout.pop_image_text;
            } else if (i == 4) {
                layoutResId = R.layout.pop_web_view;
            } else {
                throw new UnsupportedCardException();
            }
        } else {
            layoutResId = R.layout.pop_text_only;
        }
        setContentView(layoutResId);
    }

    /**
     * Touches outside the window's hit rectangle are dropped rather than passed on, so tapping
     * outside the popup neither closes it nor reaches the views.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect dialogBounds = new Rect();
        getWindow().getDecorView().getHitRect(dialogBounds);
        if (!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A back press during a pending first display counts as a clear, so the card gets a clear
     * broadcast instead of the no-reaction result.
     */
    public void onBackPressed() {
        if (this.reportPending) {
            this.reportPending = false;
            Intent intent = CardHandler.createClearIntent(this, this.mid, this.targetId);
            sendBroadcast(intent);
        }
        super.onBackPressed();
    }

    /**
     * Recomputes the margins so that template 3 drops its margins in landscape and regains them in
     * portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newMarginHeight = computeMarginHeight(this.templateType);
        this.marginTopView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, newMarginHeight));
        this.marginBottomView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, newMarginHeight));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which selectLayoutResource calls later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger.debug(TAG, "onCreate");
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else if (getIntent().getBooleanExtra("extra_clear", false)) {
            Logger.debug(TAG, "the activity is started to clear popup");
            finish();
        } else {
            Bundle popupBundle = getIntent().getBundleExtra("extra_popup");
            this.isFirstDisplay = getIntent().getBooleanExtra("extra_is_first_display", true);
            // Only a first display owes a reaction report; redisplays start with reportPending
            // false and never send "gone_no_reaction".
            this.reportPending = this.isFirstDisplay;
            this.ttlTo = getIntent().getLongExtra("extra_ttlto", -1L);
            if (popupBundle != null) {
                this.templateType = popupBundle.getInt("template_type");
                this.mid = popupBundle.getString("mid");
                this.targetId = popupBundle.getString("targetid");
                this.displayId = popupBundle.getInt("displayid", -1);
                // Requires a mid, a non-negative ttlTo and a positive displayId. For example, a
                // missing "displayid" defaults to -1 and is rejected here as a client internal
                // error.
                if (this.mid == null || this.ttlTo < 0 || this.displayId <= 0) {
                    Logger.error(TAG, "fail to display popup. invalid params");
                    finishWithResult(FeedbackType.CLIENT_INTERNAL_ERROR, null);
                    return;
                }
                // Parse errors keep this default, while the other two catches set their own type
                // explicitly.
                FeedbackType errorType = FeedbackType.CLIENT_INTERNAL_ERROR;
                try {
                    selectLayoutResource();
                    setupLayout(popupBundle);
                } catch (UnsupportedCardException e) {
                    errorType = FeedbackType.UNSUPPORTED_CARD_TYPE;
                    finishWithResult(errorType, null);
                } catch (ResponseParseException e) {
                    finishWithResult(errorType, null);
                } catch (ImageDecodeException e) {
                    errorType = FeedbackType.CLIENT_INTERNAL_ERROR;
                    finishWithResult(errorType, "img_decode_fail");
                }
            }
        }
    }

    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        this.mainImage = null;
        this.webView = null;
        // The broadcast targets PpmtReceiver with the receiver-events action, which routes
        // "handle_display_result" to CardDisplayInfo.handleDisplayResult.
        if (this.reportPending) {
            Intent intent = new Intent(this, PpmtReceiver.class);
            intent.setAction("com.samsung.android.sdk.ppmt.RECEIVER_EVENTS");
            intent.putExtra("extra_action", "handle_display_result");
            intent.putExtra("display_result", "gone_no_reaction");
            intent.putExtra("mid", this.mid);
            intent.putExtra("targetid", this.targetId);
            sendBroadcast(intent);
        }
        // Only clears the shared id if it still matches this popup, so a newer popup that has
        // already set its own id keeps it.
        if (this.displayId == PopupNotificationDisplay.getCurrentDisplayId()) {
            PopupNotificationDisplay.setCurrentDisplayId(-1);
        }
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("extra_clear", false)) {
            Logger.debug(TAG, "the activity is started to clear popup");
            finish();
        }
    }
}
