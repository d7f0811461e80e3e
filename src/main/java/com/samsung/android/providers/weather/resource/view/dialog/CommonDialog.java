/*
 * Builds the weather app's modal dialogs from a numeric dialog id or through two dedicated factory
 * methods, and hands every button, cancel and dismiss event back to a caller-supplied listener.
 * The public showDialog overloads all funnel into one private switch that fills an
 * AlertDialog.Builder (or a ProgressDialog for loading) with resource strings. Most branches then
 * go through show(), which creates the dialog and posts its display to the main-thread handler, so
 * the dialog is returned before it is actually on screen. The loading dialog and the two factory
 * methods return dialogs that are never shown here, so their callers must call show() themselves.
 */
package com.samsung.android.providers.weather.resource.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

/**
 * Static-only helper. Dialog ids are plain int constants and the class keeps no per-dialog state,
 * so the shared handler is its only mutable static.
 */
public class CommonDialog {
	/*
	 * DIALOG_ID
	 */
	public static final int CONFIRM_AUTO_REFRESH = 1012;
	/**
	 * Each id below has its own case in the private showDialog switch, so the values must stay
	 * distinct. Two equal constants would become duplicate case labels and the switch would not
	 * compile.
	 */
	public static final int CONFIRM_DELETE = 1018;
	public static final int CONFIRM_ALL_DELETE = 1019;
	public static final int CURRENT_LOCATION_EMPTY = 1020;
	public static final int ERROR_LOCATION_MESSAGE = 1015;
	public static final int NOTICE_GPS_ONLY = 1024;
	public static final int LOADING_MESSAGE = 1007;
	public static final int NOTICE_GPS_TURNED_OFF = 1014;
	public static final int CONFIRM_GPS_LOCATING = 1013;
	public static final int CONFIRM_TOUCH_WIDGET = 1025;
	public static final int CONFIRM_GET_CURRENT_LOCATION = 1026;
	public static final int NO_NEW_SOFTWARE = 1058;
	public static final int NEW_VERSION_SOFTWARE = 1059;
	public static final int SOFTWARE_UPDATE_NOTI = 1060;
	public static final int CONFIRM_VOD_MESSAGE = 1056;
	public static final int CONFIRM_DATA_POPUP = 1301;
	public static final int CONFIRM_PERMISSION_POPUP = 1303;

	/**
	 * Bound to the main looper, so show() can be called from any thread and the dialog is still
	 * shown on the UI thread.
	 */
	public static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Private so that no instance is created; every member is static.
	 */
	private CommonDialog() {
	}

	/**
	 * Returns a created but unshown dialog, so the caller must call show(). The listener is used
	 * without a null check, so it must be non-null. Both buttons forward the same callback, and
	 * the listener tells them apart by the which argument (BUTTON_NEGATIVE for later,
	 * BUTTON_POSITIVE for retry).
	 */
	public static AlertDialog createCurrentLocationRetryPopup(Activity activity, WeatherDialogInterface listener) {
		AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
		builder.setTitle(StringResources.couldnt_find_location);
		builder.setMessage(StringResources.tap_retry_to_try_to_find_your_location_again);
		builder.setNegativeButton(StringResources.dialog_later_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		builder.setPositiveButton(StringResources.dialog_retry_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		AlertDialog dialog = builder.create();
		// Cancelable by back press and by an outside touch. Either one triggers onCancel and then
		// onDismiss, because Dialog.cancel() also dismisses.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel(dialog);
			}
		});

		// Also fires after a button click, since AlertDialog buttons dismiss by default, so the
		// listener sees onClick followed by onDismiss.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss(dialog);
			}
		});
		return dialog;
	}

	/**
	 * Same wiring as the retry popup above, with a later and a connect button and no title. The
	 * returned dialog is unshown, and the listener must be non-null.
	 */
	public static AlertDialog createNetworkDisconnectPopup(Activity activity, WeatherDialogInterface listener) {
		AlertDialog.Builder builder  = new AlertDialog.Builder(activity);
		builder.setMessage(StringResources.connect_to_network_to_view_local_weather_forecasts);
		builder.setNegativeButton(StringResources.dialog_later_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		builder.setPositiveButton(StringResources.dialog_connect_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onClick(dialog, which);
			}
		});
		AlertDialog dialog = builder.create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				listener.onCancel(dialog);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss(dialog);
			}
		});
		return dialog;
	}



	/**
	 * The id argument does not affect the builder. The caller sets the message and title
	 * afterwards.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(Context activity, int id) {
		AlertDialog.Builder builderPopUp = null;
		builderPopUp = new AlertDialog.Builder(activity);
		return builderPopUp;
	}

	/**
	 * Passes the int to setMessage(int), so messageStringId is read as a string resource id.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(Context activity, int messageStringId, int id) {
		AlertDialog.Builder builderPopUp = null;
		builderPopUp = new AlertDialog.Builder(activity);
		builderPopUp.setMessage(messageStringId);
		return builderPopUp;
	}
	/**
	 * Takes text that has already been resolved, used when the message is formatted or joined from
	 * several strings.
	 */
	private static AlertDialog.Builder makeBasicDialogBuilder(Context activity, String message, int id) {
		AlertDialog.Builder builderPopUp = null;
		builderPopUp = new AlertDialog.Builder(activity);
		builderPopUp.setMessage(message);
		return builderPopUp;
	}

	/**
	 * Creates the dialog first, then delegates, so the caller always gets a concrete AlertDialog
	 * even when isShow is false.
	 */
	private static AlertDialog show(AlertDialog.Builder con, boolean isShow) {
		return show(con.create(), isShow);
	}

	/**
	 * Returns the same dialog it was given. Display happens later on the main looper, so the
	 * caller may still hold a reference when the dialog shows up or fails to show.
	 */
	private static AlertDialog show(final AlertDialog dialog, boolean isShow) {
		if(isShow && dialog != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try{
						// Any exception from show() is caught and ignored inside the runnable, so
						// the caller gets no signal when display fails.
						dialog.show();
					} catch (Exception e){}
				}
			});
		}
		return dialog;
	}

	/**
	 * Convenience form: no listener, display on, value 0. Button presses just close the dialog.
	 */
	public static Dialog showDialog(Context context, int dialogId) {
		return showDialog(context, null, null, dialogId, true, 0);
	}

	public static Dialog showDialog(Context context, int dialogId, WeatherDialogInterface interaction) {
		return showDialog(context, interaction, null, dialogId, true, 0);
	}

	/**
	 * The value argument is only read by CONFIRM_TOUCH_WIDGET (an interval index) and
	 * CONFIRM_DELETE (a city count).
	 */
	public static Dialog showDialog(Context context, int dialogId, WeatherDialogInterface interaction, int value) {
		return showDialog(context, interaction, null, dialogId, true, value);
	}


	/**
	 * Central dispatcher. It returns null for a null context or an unknown id, for example 9999
	 * reaching default. Every branch null-checks interaction before forwarding, so a null listener
	 * is allowed here, unlike the factory methods above.
	 */
	private static Dialog showDialog(Context context, final WeatherDialogInterface interaction,
			final WeatherDialogInterface activityInteraction, int dialogId, boolean isShow, int value) {
		if (context == null) {
			SLog.e("", " context is NULL!!!!!!!!!");
			return null;
		}

		// Logs every request at error level with the id and the device language, which helps match
		// a dialog to the string set it used.
		SLog.e("", "dialog : id = " + dialogId + ", lang = " + DeviceUtil.getLanguage(context));

		switch (dialogId) {
		// Unlike the other branches, this one does not go through show(). The ProgressDialog is
		// returned unshown, and the caller must show and dismiss it.
		case LOADING_MESSAGE: {
			ProgressDialog dialog = new ProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setMessage(context.getString(StringResources.loading_message));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onCancel(dialog);
					}
				}
			});
			return dialog;
		}

		// The message is two resource strings joined by one space. Both buttons report back
		// through which, so the listener separates yes from no by that argument.
		case CONFIRM_VOD_MESSAGE: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context,
					context.getString(StringResources.connecting_via_mobile_network_incur_addtional_charges)
					+ " " + context.getString(StringResources.pop_continue), dialogId);
			builder.setTitle(StringResources.dialog_title_charging);
			builder.setPositiveButton(StringResources.setting_yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.setting_no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}
		// The permission and data popups share one title, one set of buttons and the same listener
		// wiring. They differ only in message text and in whether the inflated view is attached.
		case CONFIRM_PERMISSION_POPUP:
		case CONFIRM_DATA_POPUP: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, dialogId);
			builder.setTitle(StringResources.data_unified_dialog_title);

			String dialog_message = null;

			// Inflated for both ids, but attached with setView only in the data branch. In the
			// permission branch the listeners set on it never appear on screen.
			View view = View.inflate(context, R.layout.confirm_data, null);

			if (dialogId == CONFIRM_PERMISSION_POPUP) {
				// The first string is a format that takes the app title as its argument. The
				// location-specific line and two more paragraphs are then added, separated by
				// blank lines.
				dialog_message = String.format(context.getResources().getString(StringResources.allow_to_access_the_following_data),
						context.getResources().getString(StringResources.action_bar_title));
				String dialog_2 = String.format(context.getResources().getString(StringResources.data_unified_dialog_2),
						context.getResources().getString(StringResources.data_unified_dialog_2_your_location));
				dialog_message +=
						"\n" + dialog_2 +
						"\n\n" + context.getString(StringResources.data_will_be_transferred_int_the_back_ground) +
						"\n\n" + context.getString(StringResources.after_you_agree_to_all_of_the_above);

				builder.setMessage(dialog_message);
				// The lookup starts from the clicked layout, so tapping the hint row only works
				// while the checkbox is a descendant of that layout.
				LinearLayout dontShowHint = (LinearLayout) view.findViewById(R.id.dontshowtext);
				dontShowHint.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox)v.findViewById(R.id.dontshow);
						// Tapping the hint text flips the checkbox. For example, an unchecked box
						// becomes checked.
						checkBox.setChecked(!checkBox.isChecked());
					}
				});
				CheckBox dontShowCheck = (CheckBox)view.findViewById(R.id.dontshow);
				dontShowCheck.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});

			} else {
				// The shorter data message has two parts: an intro formatted with the app title,
				// and the location line on the next line.
				dialog_message = String.format(context.getResources().getString(StringResources.data_unified_dialog_1),
						context.getResources().getString(StringResources.action_bar_title));
				String dialog_2_addReson = String.format(context.getResources().getString(StringResources.data_unified_dialog_2),
						context.getResources().getString(StringResources.data_unified_dialog_2_your_location));
				dialog_message +=
						"\n" + dialog_2_addReson;
				builder.setMessage(dialog_message);
				CheckBox checkBox = (CheckBox)view.findViewById(R.id.dontshow);
				// Starts checked, so if the user does nothing, the box stays ticked when they
				// press a button.
				checkBox.setChecked(true);
				LinearLayout dontShowHint = (LinearLayout) view.findViewById(R.id.dontshowtext);
				dontShowHint.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						CheckBox checkBox = (CheckBox)v.findViewById(R.id.dontshow);
						checkBox.setChecked(!checkBox.isChecked());

					}
				});

				CheckBox dontShowCheck = (CheckBox)view.findViewById(R.id.dontshow);
				dontShowCheck.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
					}
				});

				// only the data popup shows the inflated view
				builder.setView(view);
			}

			builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			// The dismiss and cancel listeners are set on the builder, so they apply to the dialog
			// that show(builder, ...) creates from it.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onDismiss(dialog);
					}
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onCancel(dialog);
					}
				}
			});
			return show(builder, isShow);
		}
		// The cancel path forwards onCancel only when a listener exists. Without one, a back press
		// just closes the dialog.
		case CONFIRM_AUTO_REFRESH: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, dialogId);

			builder.setTitle(StringResources.dialog_title_charging);
			builder.setMessage(context.getString(StringResources.message_data_connection));
			builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onCancel(dialog);
						return;
					}
				}
			});
			return show(builder, isShow);
		}

		case CONFIRM_GET_CURRENT_LOCATION: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, dialogId);
			builder.setTitle(StringResources.menu_current_city_show);
			String message = "";
			// The alternative agreement text is used only when both checks pass, a Verizon device
			// and an English locale. Any other device or language gets the default text.
			if ((DeviceUtil.isVerizon() && DeviceUtil.checkLanguage(context, "en"))) {
				message = context.getString(StringResources.use_current_location_agree_popup_vzw);
			} else {
				message = context.getString(StringResources.use_current_location_agree_popup);
			}
			builder.setMessage(message);
			builder.setPositiveButton(StringResources.agree_txt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.disagree_txt, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		case CONFIRM_TOUCH_WIDGET: {
			// Maps the index in value to an hour count. For example, value 3 picks i[3] = 6, and 6
			// becomes the format argument of the message.
			int[] i = {0, 1, 3, 6, 12, 24};
			String message = "";
			// Out-of-range indices are logged and clamped to 0. Value 7 or -1 then formats with
			// i[0] = 0 and does not throw ArrayIndexOutOfBoundsException.
			if (value < 0 || value >= i.length) {
				SLog.e("", "auto-refresh index is invalid : " + value);
				value = 0;
			}
			// Index 1 (one hour) has its own string, apparently so the singular wording does not
			// have to be formatted. Every other index uses the formatted string.
			if (value == 1) {
				message = context.getString(StringResources.notification_touch_widget_popup_content_for_one_hour_interval);
			} else {
				message = context.getString(StringResources.notification_touch_widget_popup_content, i[value]);
			}

			AlertDialog.Builder builder = makeBasicDialogBuilder(context, dialogId);
			builder.setTitle(StringResources.dialog_title_charging);
			builder.setMessage(message);
			builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			// There is only an OK button, so the dismiss callback covers both the OK path and a
			// cancel by back press or outside touch.
			builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (interaction != null) {
						interaction.onDismiss(dialog);
					}
				}
			});
			return show(builder, isShow);
		}

		case CURRENT_LOCATION_EMPTY: {
			// These placeholder values are overwritten on the next lines before they are read.
			String message = " ";
			String title = " ";
			String button = " ";
			message = context.getString(StringResources.use_current_location_off_alert_popup);
			title = context.getString(StringResources.unable_to_receive_info_msg);
			button = context.getString(StringResources.dialog_ok_button);

			// The message is resolved to a String first, so the String overload of the helper is
			// used. The title and the button also get String text.
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, message, dialogId);
			builder.setTitle(title);
			builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}
		// Fixed text, with no count argument, unlike CONFIRM_DELETE below.
		case CONFIRM_ALL_DELETE: {
			String message = context.getString(StringResources.dialog_Entire_cities_deleted);
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, message, dialogId);
			builder.setTitle(StringResources.delete_cities_txt);
			builder.setPositiveButton(StringResources.dialog_deleteall_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		case CONFIRM_DELETE: {
			AlertDialog.Builder builder = null;
			String title = "";
			// A count above 1 picks the plural message, formatted with the count, for example
			// value 3 gives the count 3 in the text and the plural title. A value of 0, 1 or a
			// negative one falls back to the single-city message and title.
			if (value>1) {
				builder = makeBasicDialogBuilder(context,
					String.format(context.getString(StringResources.dialog_cities_deleted), value),
					dialogId);
				title = context.getString(StringResources.delete_cities_txt);
			} else {
				builder = makeBasicDialogBuilder(context,
						context.getString(StringResources.dialog_delete_message),
						dialogId);
				title = context.getString(StringResources.delete_city_txt);
			}
			builder.setTitle(title);
			builder.setPositiveButton(StringResources.menu_delete_title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		// Notification dialog with OK and cancel. Both buttons report through which, and no cancel
		// or dismiss callback is wired, so a back press reaches no listener.
		case SOFTWARE_UPDATE_NOTI: {
			AlertDialog.Builder builder = makeBasicDialogBuilder
					(context, StringResources.software_update_nitice, dialogId);
			builder.setTitle(StringResources.noti);
			builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		// Same title and message as createCurrentLocationRetryPopup, but built through the switch.
		// Cancel and dismiss are not forwarded here, only button clicks.
		case ERROR_LOCATION_MESSAGE: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, StringResources.tap_retry_to_try_to_find_your_location_again, dialogId);
			builder.setTitle(StringResources.couldnt_find_location);
			builder.setPositiveButton(StringResources.dialog_retry_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_later_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		// Enable and cancel both go to interaction.onClick, and the listener tells them apart by
		// which.
		case CONFIRM_GPS_LOCATING: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, StringResources.inform_enable_current_location, dialogId);
			builder.setTitle(StringResources.enable_current_location_message);
			builder.setPositiveButton(StringResources.dialog_enable_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);

		}

		// The positive button is labelled with the settings title, so a BUTTON_POSITIVE click
		// means the user chose to open settings.
		case NOTICE_GPS_TURNED_OFF: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, StringResources.error_gps_off_widget_message_no_path_abb, dialogId);
			builder.setTitle(StringResources.enable_location_services);
			builder.setPositiveButton(StringResources.menu_settings_title, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		case NOTICE_GPS_ONLY: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context, dialogId);
			builder.setTitle(StringResources.select_location);
			String message = "";
			// A Wi-Fi-only device gets a different message. Every other device gets the default
			// text.
			if (DeviceUtil.isWifiOnly(context)) {
				message = context.getString(StringResources.notice_accurate_location_detection_msg_wifi_no_path);
			} else {
				message = context.getString(StringResources.notice_accurate_location_detection_msg_no_path);
			}
			builder.setMessage(message);
			// Later is the negative button and settings is the positive one, the same button order
			// as the GPS-turned-off dialog.
			builder.setNegativeButton(StringResources.dialog_later_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (interaction != null) {
								interaction.onClick(dialog, which);
							}
						}
					});

			builder.setPositiveButton(StringResources.menu_settings_title,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							if (interaction != null) {
								interaction.onClick(dialog, which);
							}
						}
					});
			return show(builder, isShow);
		}

		// A notice with only OK. The listener is told only about that click.
		case NO_NEW_SOFTWARE: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context,
					StringResources.no_new_software_updates_available, dialogId);
			builder.setTitle(StringResources.weather);
			builder.setPositiveButton(StringResources.dialog_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);
		}

		// The positive button is labelled update, so BUTTON_POSITIVE from this dialog means the
		// user accepted the update.
		case NEW_VERSION_SOFTWARE: {
			AlertDialog.Builder builder = makeBasicDialogBuilder(context,
					StringResources.a_new_version_is_available, dialogId);
			builder.setTitle(StringResources.weather);
			builder.setPositiveButton(StringResources.update, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			builder.setNegativeButton(StringResources.dialog_cancel_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (interaction != null) {
						interaction.onClick(dialog, which);
					}
				}
			});
			return show(builder, isShow);

		}
		// Any id without a case yields null, so callers have to handle a null dialog.
		default:
			return null;
		}

	}

}
