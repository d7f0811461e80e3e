/*
 * Builds the weather app's AlertDialogs: an end-user agreement dialog, a location-help popup, a
 * location-status popup and a setup-wizard confirmation. Each factory configures an
 * AlertDialog.Builder, creates the dialog and makes it cancelable by back press or outside touch.
 * Each then sends every button click, cancel and dismiss to the one WeatherDialogInterface passed
 * in, and the receiver tells buttons apart by the which argument. getEulaLayout supplies the
 * agreement body for createEULADialog and can also be called on its own.
 */
package com.samsung.android.providers.weather.resource.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.Util;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

/**
 * Holds only static factories; the private constructor prevents instantiation.
 */
public class EULAUtil {
    private EULAUtil() {}

    /**
     * Wraps the agreement layout in a ScrollView so long text scrolls inside the dialog. A button
     * resource id of 0 or less leaves that button out, so passing 0 for negativeButton gives a
     * single-button dialog. dialogInfo is only dereferenced when a callback fires, so a null value
     * fails at that moment rather than when the dialog is built.
     */
    public static AlertDialog createEULADialog(Activity activity, int positiveButton, int negativeButton, final WeatherDialogInterface dialogInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringResources.menu_current_city_show);

        // The vertical 12dp is applied both to the agreement view and to the ScrollView, so the
        // text starts 12 + 12 = 24dp below the scroll area's top edge, while the sides get 24dp
        // from the agreement view alone.
        int vPadding = Util.convertPixelFromDP(activity, 12);
        int hPadding = Util.convertPixelFromDP(activity, 24);

        View eulaView = getEulaLayout(activity);
        eulaView.setPadding(hPadding, vPadding, hPadding, vPadding);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.setPadding(0, vPadding, 0, vPadding);
        scrollView.addView(eulaView);
        builder.setView(scrollView);

        if (positiveButton > 0) {
            // Both buttons share one callback; which carries DialogInterface.BUTTON_POSITIVE or
            // BUTTON_NEGATIVE so the receiver can tell them apart. Clicking a builder button also
            // dismisses the dialog, so onDismiss follows onClick.
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });
        }

        if (negativeButton > 0) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });
        }

        AlertDialog dialog = builder.create();
        // A back press or a touch outside cancels the dialog, which calls onCancel and then
        // onDismiss, so a receiver that cleans up in onDismiss covers every way the dialog closes.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInfo.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Has a single OK button; its message is the same location-enable text that
     * createLocationStatusChangePopup shows for code 3003.
     */
    public static AlertDialog createLocationLearnMorePopup(Activity activity, final WeatherDialogInterface dialogInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(ResourceUtil.getLocationEnableDescription(activity.getApplicationContext()));
        builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInfo.onClick(dialog, which);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInfo.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Any code other than the two handled below adds neither a message nor buttons, leaving a
     * dialog that can only be closed by cancelling. Both handled codes put the dismissive choice
     * on the negative button and the enable choice on the positive one.
     */
    public static AlertDialog createLocationStatusChangePopup(Activity activity, int code, final WeatherDialogInterface dialogInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 3008: GPS-only status, 3003: location disabled
        if (code == 3008) {
            builder.setMessage(ResourceUtil.getGPSOnlyDescription(activity.getApplicationContext()));
            builder.setNegativeButton(StringResources.dialog_later_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });

            builder.setPositiveButton(StringResources.dialog_enable_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });
        } else if (code == 3003) {
            builder.setMessage(ResourceUtil.getLocationEnableDescription(activity.getApplicationContext()));
            builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });

            builder.setPositiveButton(StringResources.dialog_enable_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogInfo.onClick(dialog, which);
                }
            });
        }

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInfo.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Picks one of three messages. If location is off and the agreement is pending, it uses the
     * combined text; if location is on and the agreement is pending, it uses the agreement-only
     * text. Whenever the agreement is already accepted, it uses the location text, even when
     * isLocationOn is true. The high-accuracy label is substituted into the two location messages
     * via String.format.
     */
    public static AlertDialog createSetupWizardConfirmPopup(Activity activity, boolean isLocationOn, boolean isEulaAgreed, final WeatherDialogInterface dialogInfo) {
        String locationOption = ResourceUtil.getHighAccuracyText(activity);
        String message;

        if (!isLocationOn && !isEulaAgreed) {
            message = String.format(activity.getString(StringResources.setup_wizard_confirm), locationOption);
        } else if (!isEulaAgreed) {
            message = activity.getString(StringResources.setup_wizard_eula_confirm);
        } else {
            message = String.format(activity.getString(StringResources.setup_wizard_location_confirm), locationOption);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringResources.weather);
        builder.setMessage(message);
        // Agree and disagree both reach dialogInfo.onClick and are distinguished only by which.
        builder.setPositiveButton(StringResources.agree_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInfo.onClick(dialog, which);
            }
        });
        builder.setNegativeButton(StringResources.disagree_txt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialogInfo.onClick(dialog, which);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancel(dialog);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogInfo.onDismiss(dialog);
            }
        });
        return dialog;
    }

    /**
     * Inflates the CHN layout when DeviceUtil.isCHN() is true and the default layout otherwise. It
     * fills the eula_description text and returns the view with no parent. Because the root passed
     * to inflate is null, layout params on the XML root are dropped, and the caller decides sizing
     * when it adds the view.
     */
    public static View getEulaLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(DeviceUtil.isCHN() ? R.layout.eula_layout_chn : R.layout.eula_layout, null);
        TextView description = (TextView) view.findViewById(R.id.eula_description);
        description.setText(ResourceUtil.getEULADescription(context));
        // Without LinkMovementMethod, links in the description text would display but not respond
        // to taps.
        description.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
