/*
 * Shows a dialog asking the user to confirm installing the package named in the launching intent,
 * and broadcasts the choice. onCreate reads the package name, device id and vulnerability flag
 * from the extras, and looks up a display label for the package. It then picks a layout, fills in
 * the title and message, and wires up the buttons. Each button sends one result intent built by
 * buildResultIntent and then finishes the activity. If the extras are missing or the package name
 * is empty, the activity finishes at once. On every path the window is then sized by
 * getDialogWidth.
 */
package com.samsung.android.modenplugin.commonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import broadcast.BroadcastSender;
import app.sysinfo.SystemInfo;

public class UnknownSourceInstallDialog extends Activity {
	
	private Context context;
	private static final String logTag = "PM:" + UnknownSourceInstallDialog.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HostManagerUtils.setRequestedOrientation(this, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		 
		this.context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			
			
			final String packageName = extras.getString("h_packageName");
			final String deviceID = extras.getString("deviceID");
			final boolean isVulnerableApp = extras.getBoolean("isVulnerableApp");

			PackageManager packageManager = getPackageManager();
			ApplicationInfo applicationInfo = null;
			
			// A null or empty package name skips all UI setup and falls to the else branch, which
			// logs an error and finishes.
			if (packageName != null && packageName.length() > 0) {
				try {
					applicationInfo = packageManager.getApplicationInfo(
							packageName, 0);
				} catch (final PackageManager.NameNotFoundException e) {
					applicationInfo = null;
				}
				// When the package is not installed here, applicationInfo is null and "(unknown)"
				// is used in the message instead of a label. String.valueOf turns either choice
				// into a String.
				final String applicationName = String.valueOf((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo): "(unknown)");
				
				Logger.debug(logTag, "H Package: " + packageName + ", Application Label : " + applicationName);  
				// Both layouts must provide root_layout, the title and content views and the two
				// button ids, because the views found below are used without null checks.
				if (HostManagerUtils.isMobileKeyBoardCovered(UnknownSourceInstallDialog.this)) {
					setContentView(R.layout.dialog_pm_unknown_source);

					Logger.debug(logTag, "isMobileKeyBoardCovered == True");

				} else {
					setContentView(R.layout.dialog_pm_unknown_source_mk);

					Logger.debug(logTag, "isMobileKeyBoardCovered == False");
				}

				
				// When the cover is detected, the existing LayoutParams object is changed in place
				// so the root layout fills the full height.
				if (HostManagerUtils.isMobileKeyBoardCovered(this)) {
					RelativeLayout root_layout = (RelativeLayout) findViewById(R.id.root_layout);
					ViewGroup.LayoutParams params = root_layout.getLayoutParams();
					params.height = ViewGroup.LayoutParams.MATCH_PARENT;
				}
				
				// Title
				TextView textTitle = (TextView) findViewById(R.id.textPmTitle);
				Resources resources = getResources();
				textTitle.setText(resources.getString(R.string.unknown_sources_new_titile));
			
				// Content Message
				TextView contentMsgview = (TextView) findViewById(R.id.contentPmView);
				Resources res = getResources();
                contentMsgview.setText(isVulnerableApp
                		? res.getString(R.string.unknown_sources_msg_new_vulnerable, applicationName)
                		: res.getString(R.string.unknown_sources_msg_new, applicationName));
                
				// On phones the message is capped at 7 lines in landscape and 16 in portrait,
				// while tablets get no cap. The scrolling movement method set next lets any text
				// past the cap be scrolled.
				if(!SystemInfo.isTabletDevice()){
                    contentMsgview.setMaxLines(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 7 : 16);
        		}
                contentMsgview.setMovementMethod(new ScrollingMovementMethod());
                // Buttons
                final TextView btn_Install = (TextView) findViewById(R.id.btn_pm_ok);
                btn_Install.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Result codes sent are 3 from the only button of a vulnerable-app dialog,
						// 1 for a confirmed install and 2 for cancel. The broadcast is sent before
						// finish, so the choice goes out even though the activity closes.
						if(isVulnerableApp) {
							// For a vulnerable app, report result 3 instead of confirming the install
							BroadcastSender.send(context, buildResultIntent(packageName, deviceID, 3));
						} else {
							BroadcastSender.send(context, buildResultIntent(packageName, deviceID, 1));
							Logger.debug(logTag, "Sending unknown source install broadcast from plugin back to Hostmanager - install confirmed");
						}
						
						UnknownSourceInstallDialog.this.finish();
					}
            	});

				final TextView btn_cancel = (TextView) findViewById(R.id.btn_pm_cancel);	
				// For a vulnerable app the cancel button gets no listener. It is hidden with
				// INVISIBLE rather than GONE, so it keeps its space in the layout.
				if(!isVulnerableApp) {
					btn_cancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						BroadcastSender.send(context, buildResultIntent(packageName, deviceID, 2));
						Logger.debug(logTag, "Sending unknown source install broadcast from plugin back to Hostmanager - do not install");
						UnknownSourceInstallDialog.this.finish();
						}
					});
				} else {
					btn_cancel.setVisibility(View.INVISIBLE);
				}
			}
			else
			{		
				Logger.error(logTag, "No H PackageName is delivered!");
				UnknownSourceInstallDialog.this.finish();
			}
		}
		else
		{	
			Logger.error(logTag, "Dialog created without Extras!");
			UnknownSourceInstallDialog.this.finish();
		}
		
		// These window settings run on every path, even after finish was called above. Touches
		// outside the window do not close it.
		setFinishOnTouchOutside(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private int getDialogWidth() {
		// For example, a 1080 px wide portrait screen gives 1080 × 0.95 = 1026 px. At density 2.0
		// a 2400 px landscape width gives 1440 px, which is then clamped to the 570 dp maximum of
		// 1140 px.
		final float dialogWeight = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0.6f : 0.95f;
		final DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
		int dialogWidth = (int) (dm.widthPixels * dialogWeight);
		final int maxWidth = dpToPx(570f);
		if (dialogWidth > maxWidth) {
			dialogWidth = maxWidth;
		}
		return dialogWidth;
	}	
	public int dpToPx(float dp) {
		final float density = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel. For example,
		// density 2.625 × 570 = 1496.25, plus 0.5 is 1496.75, which becomes 1496.
		final float px = (density * dp) + 0.5f;
		return (int) px;
	}
	
	/**
	 * Reuses the same h_packageName and deviceID extra keys that onCreate read from the launching
	 * intent, and adds the result code under "result".
	 */
	private Intent buildResultIntent(String packageName, String deviceId, int result) {
		Intent resultIntent = new Intent();
		resultIntent.setAction("com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT");
		resultIntent.putExtra("h_packageName", packageName);
		resultIntent.putExtra("deviceID", deviceId);
		resultIntent.putExtra("result", result);
		
		return resultIntent;
	}
}
