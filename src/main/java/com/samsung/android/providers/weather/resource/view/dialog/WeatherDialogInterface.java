/*
 * Bundles an Android dialog's click, dismiss and cancel callbacks into one listener contract for
 * implementers.
 */
package com.samsung.android.providers.weather.resource.view.dialog;

import android.content.DialogInterface;

public interface WeatherDialogInterface {
    public void onClick(DialogInterface dialog, int which);
    public void onDismiss(DialogInterface dialog);
    public void onCancel(DialogInterface dialog);
}
