/*
 * Asks the user for Android runtime permissions and reports the outcome through a
 * PermissionResultCallback. It also builds the text, dialog and notification that send the user to
 * the app's settings page for permissions refused with never ask again. checkPermission stores the
 * list, message and request code, then asks the system only for what is not yet granted. The
 * hosting activity must pass the system's answer to onRequestPermissionsResult, which sorts each
 * denial into ask-again or never-ask-again and picks the callback or the settings dialog. Static
 * helpers turn permission names into group labels, from PackageManager or, above Android P, from a
 * fixed name match, and post or cancel a notification with the same message.
 */
package com.samsung.android.modenplugin.util;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RuntimePermissionHelper {
    private static final String TAG = RuntimePermissionHelper.class.getSimpleName();

    /**
     * Shared, mutable default list used by the one-argument checkPermission and
     * permissionsNotGranted(Context). Because it is static, the entry the constructor appends is
     * seen by every instance and every static caller for the life of the process.
     */
    public static ArrayList<String> PERMISSIONS =
            new ArrayList<>(
                    Arrays.asList(
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.INTERNET,
                            Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR,
                            Manifest.permission.READ_CALL_LOG,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE));

    /**
     * Request code saved by checkPermission. onRequestPermissionsResult and the dialog's cancel
     * button report with this stored value, not with the code the system hands back.
     */
    int reqCode;
    /**
     * Fixed id, so a second post replaces the earlier notification and
     * removeRequestPermissionNotification can cancel it.
     */
    public static final int REQUEST_PERMISSION_NOTIFICATION_ID = 121212;

    ArrayList<String> permissionList = new ArrayList<>();
    /**
     * Filled by checkAndRequestPermissions with the names actually sent to the system.
     * onRequestPermissionsResult only examines names in this list, so it must be set before the
     * answer arrives.
     */
    ArrayList<String> listPermissionsNeeded = new ArrayList<>();
    /**
     * Rebuilt on each handled result with permissions denied while the system no longer shows a
     * rationale; these are the ones passed to the settings dialog.
     */
    ArrayList<String> listPermissionNeverAskAgain = new ArrayList<>();
    String dialogContent = "";

    /**
     * Used as an Activity when requesting permissions and checking rationale, so those paths need
     * an Activity here or the cast throws ClassCastException.
     */
    Context context;
    PermissionResultCallback permissionResultCallback;

    public RuntimePermissionHelper(Context context, PermissionResultCallback callback) {
        this.context = context;
        // ANSWER_PHONE_CALLS is only added on releases after O. The contains check keeps the
        // shared list free of duplicates when several helpers are constructed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && !PERMISSIONS.contains(Manifest.permission.ANSWER_PHONE_CALLS)) {
            PERMISSIONS.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        permissionResultCallback = callback;
    }

    /**
     * Requests the permissions that are not granted yet.
     * Returns true if all of them are already granted.
     */
    //  If Permission is Granted Successfully: callback : Permissions Granted
    //  If One or more Permissions are denied: callback : Permissions Denied
    //  If User Clicked on Never Ask Again Checkbox: Display Alert Dialog for the permission 
    //  required asking them to enable manually
    private boolean checkAndRequestPermissions(ArrayList<String> permissionList, int request_code) {
        // An empty list skips the request and returns true, so the caller treats it as all
        // granted.
        if (permissionList.size() > 0) {
            listPermissionsNeeded = new ArrayList<>();
            listPermissionsNeeded = permissionsNotGranted(permissionList, context);
            if (!listPermissionsNeeded.isEmpty()) {
                // Returning false means no callback yet; the outcome arrives later through the
                // activity and onRequestPermissionsResult.
                ActivityCompat.requestPermissions((Activity) context,
                        listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        request_code);
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the shared PERMISSIONS list.
     */
    public void checkPermission(String dialogContentString, int requestCode) {
        checkPermission(PERMISSIONS, dialogContentString, requestCode);
    }

    public void checkPermission(ArrayList<String> permissionList, String dialogContentString, int requestCode) {

        // Stored so the later result handler and the settings dialog can use the same list,
        // message and code.
        this.permissionList = permissionList;
        dialogContent = dialogContentString;
        reqCode = requestCode;

        // Before M, permissions are granted at install time, so success is reported at once
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Calls permissionGranted only when nothing was missing; otherwise it stays silent
            // until the system answers.
            if (checkAndRequestPermissions(permissionList, requestCode)) {
                // If we already have permission, simply return onPermissionGranted()
                permissionResultCallback.permissionGranted(requestCode);
                android.util.Log.i(TAG, "granted");
                android.util.Log.i(TAG, "to callback");
            }
        } else {
            permissionResultCallback.permissionGranted(requestCode);
            android.util.Log.i(TAG, "granted");
            android.util.Log.i(TAG, "to callback");

        }
    }

    public static ArrayList<String> permissionsNotGranted(Context context) {
        return permissionsNotGranted(PERMISSIONS, context);
    }

    /**
     * Checks each name against this context and keeps input order. Example: [READ_CONTACTS,
     * CALL_PHONE] with only CALL_PHONE granted returns [READ_CONTACTS].
     */
    public static ArrayList<String> permissionsNotGranted(
            ArrayList<String> permissionList, Context context) {
        ArrayList<String> listPermissionsNotGranted = new ArrayList<>();

        for (int i = 0; i < permissionList.size(); i++) {
            int hasPermission =
                    ContextCompat.checkSelfPermission(context, permissionList.get(i));
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNotGranted.add(permissionList.get(i));
            }
        }

        return listPermissionsNotGranted;
    }

    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled; any other code ends with no callback, so checkPermission
        // must use 1 for a system prompt to lead to a result.
        switch (requestCode) {
            case 1:
                // An empty result, which the system sends when the request is interrupted,
                // produces no callback.
                if (grantResults.length > 0) {
                    // Maps each returned name to its grant status so the needed list can be looked
                    // up by name.
                    Map<String, Integer> perms = new HashMap<>();
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    ArrayList<String> pendingPermissions = new ArrayList<>();
                    listPermissionNeverAskAgain.clear();

                    // Walks the names this helper requested rather than the returned array; a
                    // needed name missing from the answer is skipped, not counted as denied.
                    for (int i = 0; i < listPermissionsNeeded.size(); i++) {
                        if (perms.containsKey(listPermissionsNeeded.get(i))
                                && perms.get(listPermissionsNeeded.get(i)) != PackageManager.PERMISSION_GRANTED) {
                            // After a plain denial the system still offers a rationale, so the
                            // permission can be asked again; when it returns false for a denied
                            // permission, the user chose never ask again and only settings can
                            // grant it.
                            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                                    listPermissionsNeeded.get(i))) {// permission never ask again is not checked 

                                pendingPermissions.add(listPermissionsNeeded.get(i));
                            } else {
                                // Permission denied (never ask again)
                                android.util.Log.i(TAG, "and enable permissions");
                                listPermissionNeverAskAgain.add(listPermissionsNeeded.get(i));
                            }
                        } 
                    }

                    // Never-ask-again denials take precedence: the dialog is shown instead of
                    // permissionDenied, even if other permissions are merely pending. Example:
                    // CALL_PHONE pending and READ_CONTACTS blocked leads only to the dialog.
                    if (listPermissionNeverAskAgain != null && listPermissionNeverAskAgain.size() > 0) {
                        android.util.Log.d(TAG, "Some permissions checked as never ask again so going to show the dialog box for them. size: " + listPermissionNeverAskAgain.size());
                        showPermissionDialogBox(listPermissionNeverAskAgain);
                    } else {
                        // Reached only when nothing is blocked: any plain denial reports
                        // permissionDenied, and no denials report permissionGranted.
                        if (pendingPermissions.size() > 0) {
                            android.util.Log.d(TAG, "Some Permissions are not yet granted.");
                            permissionResultCallback.permissionDenied(reqCode);
                        } else {
                            android.util.Log.i(TAG, "permissions granted");
                            android.util.Log.i("proceed", "to next step");
                            //proceed to next step
                            permissionResultCallback.permissionGranted(reqCode);
                        }
                    }
                }
                break;
        }
    }

    // Function to display AlertDialog
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons invoke the same listener; it tells them apart through the which argument it
        // receives (positive or negative button).
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Ok", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Same check as permissionsNotGranted but against this helper's context; a null or empty list
     * returns an empty list.
     */
    public ArrayList<String> checkAllPermissionsNotGranted(ArrayList<String> permissionList) {
        ArrayList<String> listPermissionsNotGranted = new ArrayList<>();
        if (permissionList == null || permissionList.size() <= 0) {// no permission requested
            return listPermissionsNotGranted;
        }
        for (int i = 0; i < permissionList.size(); i++) {
            int hasPermission = ContextCompat.checkSelfPermission(context, permissionList.get(i));
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNotGranted.add(permissionList.get(i));
            }
        }
        return listPermissionsNotGranted;
    }

    /**
     * Returns one "- label" line per distinct permission group, or an empty string for no input or
     * no resolved group. Line order follows HashSet iteration, not input order.
     */
    private static String formatPermission(String[] mStringArray) {
        String text = "";
        Log.i(TAG, "permissionList.size()" + mStringArray.length);
        if (mStringArray.length != 0) {
            Log.i(TAG, "mStringArray.length" + mStringArray.length);
            // The set merges entries by PermissionItem's equals and hashCode, so permissions in
            // one group yield a single line.
            HashSet<PermissionItem> permissionGroupSet = new HashSet<>(mStringArray.length);

            // Above P the name-based mapping is used in place of the PackageManager group lookup
            // below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                android.util.Log.d(TAG, "Permissions for Android Q");
                permissionGroupSet = setStringsForPermissionAndroidQ(new ArrayList<>(Arrays.asList(mStringArray)));
            } else {
                PackageManager pm = HostManagerApplication.getAppContext().getPackageManager();
                for (String permission : mStringArray) {
                    try {
                        // Looks up the permission's group and reads its icon and label. A lookup
                        // failure is logged and that permission is left out, not rethrown.
                        PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                        PermissionGroupInfo pgInfo = pm.getPermissionGroupInfo(pi.group, PackageManager.GET_META_DATA);
                        permissionGroupSet.add(new PermissionItem(pgInfo.loadIcon(pm),
                                pgInfo.loadLabel(pm).toString()));
                    } catch (Exception e) {
                        Log.w(TAG, "Permission label fetch", e);
                    }
                }
            }

            if (permissionGroupSet.size() > 0) {
                ArrayList<PermissionItem> needPermissionFor = new ArrayList<>(permissionGroupSet);
                for (PermissionItem item : needPermissionFor) {
                    Log.d(TAG, "permission group name: " + item.getPermissionItemText());
                    text = text + "- " + item.getPermissionItemText() + "\n";
                }
            }
        }
        Log.d(TAG, "returning the string for group as: " + text);

        return text;
    }

    /**
     * type is a string resource id whose text fills the message template; the group list follows
     * on a new line.
     */
    public static String getFormattedList(Context ctext, int type, String[] permissionsList) {
        return String.format(ctext.getString(R.string.dialog_permission_message), ctext.getString(type))
                + "\n" + formatPermission(permissionsList);
    }

    /**
     * Posts a notification listing the given permissions' groups, with an action that opens this
     * app's details page in system settings.
     */
    public static void postRequestPermissionNotification(Context instance, ArrayList<String> permissionsNeededList) {

        String[] PermRequest = permissionsNeededList.toArray(new String[permissionsNeededList.size()]);

        String requestMsg = getFormattedList(instance, R.string.application_name_noti, PermRequest);

        NotificationManager notiManager = (NotificationManager) instance
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder NotiBuilder = new NotificationCompat.Builder(
                instance);
        NotiBuilder.setContentTitle(
                instance.getResources().getString(R.string.application_name_noti));
        NotiBuilder.setContentText(requestMsg);
        NotiBuilder.setSmallIcon(R.drawable.galaxy_wearable);
        NotiBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(requestMsg));
        // Channel ids apply from O onward, so the id is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotiBuilder.setChannelId("a.GENERAL_NOTIFICATION_CHANNEL_ID");
        }
        Intent settingsPermissionIntent = startManagePermissionsActivity(instance);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // updates its extras.
        PendingIntent pendingsettingsPermissionIntent = PendingIntent.getActivity(instance, 0, settingsPermissionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Action.Builder nActionBuilder = new NotificationCompat.Action.Builder(0, instance.getResources().getString(R.string.menu_settings).toUpperCase(), pendingsettingsPermissionIntent);
        NotiBuilder.addAction(nActionBuilder.build());

        notiManager.notify(REQUEST_PERMISSION_NOTIFICATION_ID, NotiBuilder.build());
        notiManager.cancel(721);
    }

    public static void removeRequestPermissionNotification(Context instance) {
        Log.d(TAG, "removeRequestPermissionNotification");
        // A null context is tolerated and does nothing.
        if (instance != null) {
            NotificationManager notiManager = (NotificationManager) instance
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            notiManager.cancel(REQUEST_PERMISSION_NOTIFICATION_ID);
        }
    }

    /**
     * Only builds the intent; callers start it or wrap it in a PendingIntent.
     */
    public static Intent startManagePermissionsActivity(Context instance) {
        android.util.Log.d(TAG, "startManagePermissionsActivity");

        Intent intent = new Intent();
        // appDetails opens the applications detail page(settings)
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own entry on the details settings page.
        Uri uri = Uri.fromParts("package", instance.getPackageName(), null);
        intent.setData(uri);
        return intent;
    }



    /**
     * Shows a non-cancelable dialog listing the groups of the given permissions, with Cancel and
     * Settings buttons. If no group resolves, nothing is shown and no callback fires.
     */
    public void showPermissionDialogBox(ArrayList<String> permissionList) {


        String[] mStringArray = new String[permissionList.size()];
        mStringArray = permissionList.toArray(mStringArray);
        android.util.Log.i(TAG, "permissionList.size(): " + mStringArray.length);
        if (mStringArray.length != 0) {
            android.util.Log.i(TAG, "mStringArray.length" + mStringArray.length);
            HashSet<PermissionItem> permissionGroupSet = new HashSet<>(permissionList.size());

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                android.util.Log.d(TAG, "Permissions for Android Q");
                permissionGroupSet = setStringsForPermissionAndroidQ(permissionList);
            } else {
                PackageManager pm = context.getPackageManager();
                for (String permission : mStringArray) {
                    try {
                        PermissionInfo pi = pm.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                        PermissionGroupInfo pgInfo = pm.getPermissionGroupInfo(pi.group, PackageManager.GET_META_DATA);
                        permissionGroupSet.add(new PermissionItem(pgInfo.loadIcon(pm),
                                pgInfo.loadLabel(pm).toString()));
                    } catch (Exception e) {
                        android.util.Log.w(TAG, "Permission label fetch", e);
                    }
                }
            }
            android.util.Log.d(TAG, "permission group set after adding the permissions size: " + permissionGroupSet.size());

            if (permissionGroupSet.size() > 0) {
                ArrayList<PermissionItem> needPermissionFor = new ArrayList<>(permissionGroupSet);
                PermissionListAdapter adapter = new PermissionListAdapter(context, needPermissionFor);

                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                View permissionView = layoutInflater.inflate(R.layout.item_list_permission, null);

                ListView listView = (ListView) permissionView.findViewById(R.id.permission_list);
                listView.setAdapter(adapter);
                // Passing the item count as the cap measures every row, so the list is sized to
                // show all groups without its own scrolling.
                setListViewHeightBasedOnItems(listView, needPermissionFor.size());



                String message = String.format(context.getResources().getString(R.string.dialog_permission_message), context.getResources().getString(R.string.gearmanager_app_name));
                android.util.Log.i(TAG, "message" + message);
                TextView messageTextView = (TextView) permissionView.findViewById(R.id.popup_message_textview);
                messageTextView.setText(message);


                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
                // setCancelable(false), with setCanceledOnTouchOutside(false) below, means the
                // dialog closes only through its two buttons.
                final android.app.AlertDialog alertDialog = alertDialogBuilder.setView(permissionView)
                        .setCancelable(false)
                        .create();

                TextView cancelTextView = (TextView) permissionView.findViewById(R.id.cancel_btn);
                cancelTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        android.util.Log.d(TAG, "Clicked cancel on permission dialog");
                        alertDialog.dismiss();
                        // Cancel reports neverAskAgain with the stored request code.
                        permissionResultCallback.neverAskAgain(reqCode);
                    }
                });
                TextView settingsTextView = (TextView) permissionView.findViewById(R.id.settings);
                settingsTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The settings path reports no callback; permission state has to be
                        // checked again when the user returns.
                        alertDialog.dismiss();
                        context.startActivity(startManagePermissionsActivity(HostManagerApplication.getAppContext()));
                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();

            }

        }

    }

    /**
     * Sets the list's height to the measured height of the first min(count, MAX_HEIGHT) rows plus
     * the dividers between them. Returns false without changes when no adapter is set. Example: 3
     * rows of 48 px with a 2 px divider give 3*48 + 2*2 = 148 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView, int MAX_HEIGHT) {
        ListAdapter listAdapter = listView.getAdapter();
        boolean statusFlag = true;

        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            numberOfItems = Math.min(numberOfItems, MAX_HEIGHT);
            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);

                if (item != null) {
                    // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports
                    // its natural height.
                    item.measure(0, 0);
                    totalItemsHeight += item.getMeasuredHeight();
                }
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();
            statusFlag = true;
        } else {
            statusFlag = false;
        }

        return statusFlag;
    }

    /**
     * Maps names to group labels by substring match; the first matching branch wins and names that
     * match no branch add nothing. Example: READ_CALL_LOG and CALL_PHONE both yield a PHONE item,
     * merged by the set if PermissionItem compares equal on its text.
     */
    public static HashSet<PermissionItem> setStringsForPermissionAndroidQ(ArrayList<String> ListAllPermission) {
        HashSet<PermissionItem> permissionGroupSet = new HashSet<>();
        for (String eachPermission : ListAllPermission) {
            android.util.Log.d(TAG, "setStringsForPermissionAndroidQ: " + eachPermission);
            if (eachPermission.contains("RECEIVE_SMS") || eachPermission.contains("SEND_SMS") || eachPermission.contains("READ_SMS") || eachPermission.contains("RECEIVE_WAP_PUSH") || eachPermission.contains("RECEIVE_MMS")) {
                permissionGroupSet.add(new PermissionItem("SMS"));
            } else if (eachPermission.contains("READ_PHONE_STATE") || eachPermission.contains("READ_CALL_LOG") || eachPermission.contains("WRITE_CALL_LOG") || eachPermission.contains("CALL_PHONE") || eachPermission.contains("ADD_VOICEMAIL") || eachPermission.contains("USE_SIP") || eachPermission.contains("PROCESS_OUTGOING_CALLS") || eachPermission.contains("ANSWER_PHONE_CALLS")) {
                permissionGroupSet.add(new PermissionItem("PHONE"));

            } else if (eachPermission.contains("WRITE_EXTERNAL_STORAGE")) {
                permissionGroupSet.add(new PermissionItem("STORAGE"));

            } else if (eachPermission.contains("WRITE_CALENDAR") || eachPermission.contains("READ_CALENDAR")) {
                permissionGroupSet.add(new PermissionItem("CALENDAR"));

            } else if (eachPermission.contains("READ_CONTACTS") || eachPermission.contains("WRITE_CONTACTS")) {
                permissionGroupSet.add(new PermissionItem("CONTACTS"));

            } else if (eachPermission.contains("ACCESS_COARSE_LOCATION") || eachPermission.contains("ACCESS_FINE_LOCATION") || eachPermission.contains("ACCESS_BACKGROUND_LOCATION")) {
                permissionGroupSet.add(new PermissionItem("LOCATION"));

            }
        }

        return permissionGroupSet;
    }

}
