/*
 * Runs the app's runtime-permission flow. startPermissionFlow, or requestRequiredPermissions for
 * the shared static list, asks the platform only for permissions not yet granted and reports
 * through PermissionCallback. The request code, the list and the missing permissions found at
 * request time are kept in fields, so onRequestPermissionsResult2 can later sort refusals into
 * ones that may be asked again and ones the user blocked. Blocked ones open a dialog listing their
 * permission groups, with a button to the app's settings page. A separate path asks for background
 * location first under code 2 and shows a guide dialog to the location permission page when it is
 * refused.
 */
package app.backup;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.samsung.android.modenplugin.HostManagerApplication;
import com.samsung.android.modenplugin.R;

import compat.ColorUtils;
import app.dialog.PopupDialog;
import app.provider3.ManagerProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PermissionManager {
    private static final String TAG = "t";
    /**
     * Shared by every instance. ANSWER_PHONE_CALLS is added only above API 26, and external
     * storage only below API 30.
     */
    public static ArrayList<String> requiredPermissions = new ArrayList<>(Arrays.asList("android.permission.GET_ACCOUNTS", "android.permission.INTERNET", "android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR", "android.permission.READ_CALL_LOG", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"));

    static {
        // The static block runs once at class load, and because the list is static, anything that
        // changes it later changes it for every instance.
        if (Build.VERSION.SDK_INT > 26) {
            requiredPermissions.add("android.permission.ANSWER_PHONE_CALLS");
        }
        if (Build.VERSION.SDK_INT < 30) {
            requiredPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
            requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }

    PermissionCallback callback;

    /**
     * Cast to Activity when requesting permissions and reading rationale, so it must be an
     * Activity for those paths.
     */
    Context context;

    ArrayList<String> permissionList = new ArrayList<String>();

    /**
     * Ungranted permissions from the latest requestMissingPermissions call. The code-1 result
     * handler checks results only against this list, so it must come from the same request whose
     * result is being handled.
     */
    ArrayList<String> missingPermissions = new ArrayList<String>();

    /**
     * Refused permissions for which no rationale is offered. The list is cleared and rebuilt on
     * each code-1 result, then handed to showPermissionDialog.
     */
    ArrayList<String> deniedForever = new ArrayList<String>();

    String message = "";

    public PermissionManager(Context context, PermissionCallback permissionCallback) {
        this.context = context;
        this.callback = permissionCallback;
    }

    /**
     * Code from the latest startPermissionFlow, passed back in every callback. The code-2 branch
     * also reports this stored value, which is 0 if no flow has run yet.
     */
    int requestCode;

    /**
     * Returns true when nothing needs asking (an empty list, or every permission already granted),
     * and the caller then reports success at once. Otherwise it starts the system request with
     * code i and returns false, leaving the outcome to onRequestPermissionsResult2.
     */
    private boolean requestMissingPermissions(ArrayList<String> arrayList, int i) {
        if (arrayList.size() <= 0) {
            return true;
        }
        this.missingPermissions = new ArrayList<String>();
        ArrayList<String> denied = findDeniedPermissions(arrayList, this.context);
        this.missingPermissions = denied;
        if (denied.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, so the result arrays cover just these, which
        // is the set the code-1 handler compares against.
        ActivityCompat.requestPermissions((Activity) this.context, (String[]) this.missingPermissions.toArray(new String[this.missingPermissions.size()]), i);
        return false;
    }

    /**
     * Below API 29 the intent is returned with no action set. From 29 on it targets the platform's
     * per-app permission screen for the location group, using this package (or a fixed package
     * name when context is null) and the user from ManagerProvider.
     */
    public static Intent getLocationPermissionIntent(Context context) {
        Log.i(TAG, "getIntentForStartLocationPermissionPage()");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 29) {
            intent.setAction("android.intent.action.MANAGE_APP_PERMISSION");
            String str = "com.samsung.android.modenplugin";
            if (context != null) {
                str = context.getPackageName();
            }
            intent.putExtra("android.intent.extra.PACKAGE_NAME", str);
            intent.putExtra("android.intent.extra.USER", ManagerProvider.getInstance().getCurrentUser());
            intent.putExtra("android.intent.extra.PERMISSION_NAME", "android.permission-group.LOCATION");
        }
        return intent;
    }

    private String getSamsungHealthName() {
        return this.context.getResources().getString(R.string.menu_samsung_health);
    }

    /**
     * Opens the location permission page when HostManagerUtils.isSamsungDevice() is true and the
     * general app details page otherwise, then closes the guide dialog held in the shared field.
     */
    private void onGuideDialogOk(View view) {
        boolean isSamsungDevice = HostManagerUtils.isSamsungDevice();
        String str = TAG;
        Log.i(str, "showLocationPermissionGuideDialog() - OK button selected, isSamsungDevice: " + isSamsungDevice);
        if (isSamsungDevice) {
            Log.i(str, "showLocationPermissionGuideDialog() - Start Location Permission Page");
            this.context.startActivity(getLocationPermissionIntent(this.context));
        } else {
            Log.i(str, "showLocationPermissionGuideDialog() - Start App Permissions Page");
            this.context.startActivity(getAppDetailsIntent(HostManagerApplication.getAppContext()));
        }
        this.dialog.dismiss();
    }

    /**
     * Keeps input order and duplicates, and counts any check result other than 0 as not granted.
     * Example: for [A, B, C] with only B granted, it returns [A, C].
     */
    public static ArrayList<String> findDeniedPermissions(ArrayList<String> arrayList, Context context) {
        ArrayList<String> arrayList2 = new ArrayList<String>();
        for (int i = 0; i < arrayList.size(); i++) {
            if (ColorUtils.checkSelfPermission(context, arrayList.get(i)) != 0) {
                arrayList2.add(arrayList.get(i));
            }
        }
        return arrayList2;
    }

    /**
     * Sizes the list to show at most i rows without scrolling, by summing each row's natural
     * height plus one divider between each pair of rows. Example: 3 rows of 48 px, a 2 px divider
     * and i = 5 give 144 + 2 * 2 = 148. With no adapter it returns false and changes nothing.
     */
    public static boolean fitListViewHeight(ListView listView, int i) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int min = Math.min(adapter.getCount(), i);
        int i2 = 0;
        for (int i3 = 0; i3 < min; i3++) {
            View view = adapter.getView(i3, null, listView);
            if (view != null) {
                // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so each row reports the
                // height it wants rather than one the list imposes.
                view.measure(0, 0);
                i2 += view.getMeasuredHeight();
            }
        }
        int dividerHeight = listView.getDividerHeight();
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = i2 + (dividerHeight * (min - 1));
        listView.setLayoutParams(layoutParams);
        listView.requestLayout();
        return true;
    }

    /**
     * A guide dialog already showing is dismissed first, so only the newest stays on screen. The
     * dialog field is shared with onGuideDialogOk, which dismisses it.
     */
    private void showLocationPermissionGuideDialog2() {
        Log.i(TAG, "showLocationPermissionGuideDialog()");
        PopupDialog popupDialog = this.dialog;
        if (popupDialog != null && popupDialog.isShowing()) {
            Log.i(TAG, "showLocationPermissionGuideDialog() - dismiss dialog");
            this.dialog.dismiss();
        }
        this.dialog = new PopupDialog(this.context, 0, 0, 1);
        this.dialog.show();
        // Back presses and outside touches cannot close it, so the positive button is the only
        // exit set up here.
        this.dialog.setCancelable(false);
        this.dialog.setCanceledOnTouchOutside(false);
        String string = this.context.getResources().getString(R.string.location_permission_guide_dialog_message);
        // The message is the guide text, a blank line, the related-apps header, then one bulleted
        // line holding the name from getSamsungHealthName.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) string);
        spannableStringBuilder.append((CharSequence) "\n\n");
        spannableStringBuilder.append((CharSequence) this.context.getResources().getString(R.string.location_permission_related_apps));
        spannableStringBuilder.append((CharSequence) ("\n•     " + getSamsungHealthName()));
        this.dialog.setMessage(spannableStringBuilder);
        this.dialog.setPositiveButtonText(this.context.getResources().getString(R.string.settings));
        this.dialog.setPositiveButtonListener(new View.OnClickListener() {
            public final void onClick(View view) {
                PermissionManager.this.onGuideDialogOk(view);
            }
        });
    }

    /**
     * Targets the platform's app details settings screen for the given context's package, given as
     * a package: URI with no fragment.
     */
    public static Intent getAppDetailsIntent(Context context) {
        Log.d(TAG, "startManagePermissionsActivity");
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));
        return intent;
    }

    /**
     * Filters the same way as findDeniedPermissions, using this instance's context, but returns an
     * empty list for null or empty input instead of failing.
     */
    public ArrayList<String> getDeniedPermissions(ArrayList<String> arrayList) {
        ArrayList arrayList2 = new ArrayList();
        if (arrayList == null || arrayList.size() <= 0) {
            return arrayList2;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            if (ColorUtils.checkSelfPermission(this.context, (String) arrayList.get(i)) != 0) {
                arrayList2.add(arrayList.get(i));
            }
        }
        return arrayList2;
    }

    public void requestRequiredPermissions(String message, int requestCode) {
        startPermissionFlow(requiredPermissions, message, requestCode);
    }

    /**
     * The list, message and code are stored first so that the asynchronous result handler and the
     * dialogs can see them. Below API 23 there are no runtime prompts, so success is reported at
     * once. Otherwise success is reported here only when nothing is missing, and a pending request
     * reports later through onRequestPermissionsResult2.
     */
    public void startPermissionFlow(ArrayList<String> permissions, String message, int requestCode) {
        this.permissionList = permissions;
        this.message = message;
        this.requestCode = requestCode;
        if (Build.VERSION.SDK_INT < 23 || requestMissingPermissions(permissions, requestCode)) {
            this.callback.onPermissionGranted(requestCode);
            Log.i(TAG, "granted");
            Log.i(TAG, "to callback");
        }
    }

    public void requestBackgroundLocation() {
        String str = TAG;
        Log.i(str, "checkPermissionWithBGLocation()");
        boolean hasBgLocation = ColorUtils.checkSelfPermission(this.context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
        Log.i(str, "checkPermissionWithBGLocation() - hasBGLocation: " + hasBgLocation);
        // At API 28 or lower, or when background location is already granted, it goes straight to
        // the required list with code 1. Otherwise it asks for background location alone with code
        // 2. Example: on API 30 without the grant, the code-2 request is sent and the required
        // list waits for that result.
        if (Build.VERSION.SDK_INT <= 28 || hasBgLocation) {
            requestRequiredPermissions("This is why we need permissions", 1);
            return;
        }
        List<String> arrayList = new ArrayList<String>();
        arrayList.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        Log.i(str, "checkPermissionWithBGLocation() - requestPermission");
        ActivityCompat.requestPermissions((Activity) this.context, (String[]) arrayList.toArray(new String[arrayList.size()]), 2);
    }


    /**
     * Location guide dialog owned by this instance; null until the first one is shown.
     */
    private PopupDialog dialog = null;

    /**
     * Takes the platform's parallel arrays for one request: i is the code, strArr the names, and
     * iArr the results, where 0 means granted. Codes other than 1 and 2 do nothing.
     */
    public void onRequestPermissionsResult2(int i, String[] strArr, int[] iArr) {
        int i2 = 0;
        if (i != 1) {
            if (i == 2) {
                int length = iArr.length;
                for (; i2 < length; i2++) {
                    int i3 = iArr[i2];
                    String str = TAG;
                    Log.i(str, "onRequestPermissionsResult() - result: " + i3);
                    // The first refusal ends the loop. If no rationale can be shown, denial is
                    // reported. In either case the guide dialog follows and the required list is
                    // not requested.
                    if (i3 != 0) {
                        boolean q = ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, "android.permission.ACCESS_BACKGROUND_LOCATION");
                        Log.i(str, "onRequestPermissionsResult() - isShouldShowRequestPermissionRationale: " + q);
                        if (!q) {
                            Log.i(str, "onRequestPermissionsResult() - permissionDenied");
                            this.callback.onPermissionDenied(this.requestCode);
                        }
                        showLocationPermissionGuideDialog2();
                        return;
                    }
                }
                // Reached when every result is 0, and also when iArr is empty.
                Log.i(TAG, "onRequestPermissionsResult() - bgLocation permission is confirmed");
                requestRequiredPermissions("This is why we need permissions", 1);
            }
        } else if (iArr.length > 0) {
            // Maps names to results, so lookups do not depend on the order of missingPermissions.
            // A missing permission that is absent from the result is not treated as refused.
            HashMap hashMap = new HashMap();
            for (int i4 = 0; i4 < strArr.length; i4++) {
                hashMap.put(strArr[i4], Integer.valueOf(iArr[i4]));
            }
            ArrayList<String> arrayList = new ArrayList<String>();
            this.deniedForever.clear();
            for (i2 = 0; i2 < this.missingPermissions.size(); i2++) {
                if (hashMap.containsKey(this.missingPermissions.get(i2))
                        && ((Integer) hashMap.get(this.missingPermissions.get(i2))).intValue() != 0) {
                    // Rationale true means the user can still be asked, so the refusal is soft;
                    // false after a refusal is taken as a permanent block.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) this.context, this.missingPermissions.get(i2))) {
                        arrayList.add(this.missingPermissions.get(i2));
                    } else {
                        Log.i(TAG, "and enable permissions");
                        this.deniedForever.add(this.missingPermissions.get(i2));
                    }
                }
            }
            ArrayList<String> arrayList2 = this.deniedForever;
            // Blocked permissions come first. If any exist, the settings dialog is shown and
            // neither the denied nor the granted callback fires now. Example: A refused with
            // rationale and B refused without gives deniedForever [B], so the dialog appears and
            // onPermissionDenied is not called.
            if (arrayList2 != null && arrayList2.size() > 0) {
                Log.d(TAG, "Some permissions checked as never ask again so going to show the dialog box for them. size: " + this.deniedForever.size());
                showPermissionDialog(this.deniedForever);
            } else if (arrayList.size() > 0) {
                Log.d(TAG, "Some Permissions are not yet granted.");
                this.callback.onPermissionDenied(this.requestCode);
            } else {
                Log.i(TAG, "permissions granted");
                Log.i("proceed", "to next step");
                this.callback.onPermissionGranted(this.requestCode);
            }
        }
    }

    /**
     * Maps permission names to fixed, upper-cased group titles by substring match; the order of
     * the branches decides the group. A HashSet keeps one item per title, as far as
     * PermissionGroupItem equality allows. Names that match no branch, such as GET_ACCOUNTS,
     * INTERNET or READ_EXTERNAL_STORAGE, add nothing.
     */
    public HashSet<PermissionGroupItem> createPermissionItemsForQ(ArrayList<String> arrayList) {
        HashSet<PermissionGroupItem> hashSet = new HashSet<PermissionGroupItem>();
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            String next = it.next();
            Log.d(TAG, "setStringsForPermissionAndroidQ: " + next);
            if (next.contains("RECEIVE_SMS") || next.contains("SEND_SMS") || next.contains("READ_SMS") || next.contains("RECEIVE_WAP_PUSH") || next.contains("RECEIVE_MMS")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_sms_title).toUpperCase()));
            } else if (next.contains("READ_PHONE_STATE") || next.contains("READ_CALL_LOG") || next.contains("WRITE_CALL_LOG") || next.contains("CALL_PHONE") || next.contains("ADD_VOICEMAIL") || next.contains("USE_SIP") || next.contains("PROCESS_OUTGOING_CALLS") || next.contains("ANSWER_PHONE_CALLS")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_phone_title).toUpperCase()));
            } else if (next.contains("WRITE_EXTERNAL_STORAGE")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_storage_title).toUpperCase()));
            } else if (next.contains("WRITE_CALENDAR") || next.contains("READ_CALENDAR")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_calendar_title).toUpperCase()));
            } else if (next.contains("READ_CONTACTS") || next.contains("WRITE_CONTACTS")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_contacts_title).toUpperCase()));
            } else if (next.contains("ACCESS_COARSE_LOCATION") || next.contains("ACCESS_FINE_LOCATION") || next.contains("ACCESS_BACKGROUND_LOCATION")) {
                hashSet.add(new PermissionGroupItem(this.context.getString(R.string.oobe_permission_location_title).toUpperCase()));
            }
        }
        return hashSet;
    }

    /**
     * Shows a non-cancellable dialog of the permission groups for the given permissions. Cancel
     * reports onPermissionDialogCancelled; settings opens the app details screen with no callback.
     * An empty list, or one that yields no groups, shows nothing and calls nothing.
     */
    public void showPermissionDialog(ArrayList<String> arrayList) {
        ArrayList arrayList2;
        String[] strArr = (String[]) arrayList.toArray(new String[arrayList.size()]);
        Log.i(TAG, "permissionList.size(): " + strArr.length);
        if (strArr.length != 0) {
            Log.i(TAG, "mStringArray.length" + strArr.length);
            HashSet<PermissionGroupItem> hashSet = new HashSet<PermissionGroupItem>(arrayList.size());
            // Above API 28 fixed titles are used. At 28 or below, each permission's group label
            // and icon come from PackageManager, and a permission whose lookup throws is logged
            // and skipped.
            if (Build.VERSION.SDK_INT > 28) {
                Log.d(TAG, "Permissions for Android Q");
                hashSet = createPermissionItemsForQ(arrayList);
            } else {
                PackageManager packageManager = this.context.getPackageManager();
                for (String str : strArr) {
                    try {
                        PermissionGroupInfo permissionGroupInfo = packageManager.getPermissionGroupInfo(packageManager.getPermissionInfo(str, PackageManager.GET_META_DATA).group, PackageManager.GET_META_DATA);
                        hashSet.add(new PermissionGroupItem(permissionGroupInfo.loadIcon(packageManager), permissionGroupInfo.loadLabel(packageManager).toString()));
                    } catch (Exception e) {
                        Log.w(TAG, "Permission label fetch", e);
                    }
                }
            }
            Log.d(TAG, "permission group set after adding the permissions size: " + hashSet.size());
            if (hashSet.size() > 0) {
                arrayList2 = new ArrayList(hashSet);
                PermissionListAdapter permissionListAdapter = new PermissionListAdapter(this.context, arrayList2);
                // The layout is inflated without a parent; its list and message views are filled
                // in before the dialog wraps it.
                View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_list_permission, (ViewGroup) null);
                ListView listView = (ListView) inflate.findViewById(R.id.permission_list);
                listView.setAdapter(permissionListAdapter);
                // Runs after setAdapter, because fitListViewHeight needs the adapter; sizing to
                // every group keeps the list from scrolling inside the dialog.
                fitListViewHeight(listView, arrayList2.size());
                // The message resource receives the app name resource as its format argument.
                String format = String.format(this.context.getResources().getString(R.string.dialog_permission_message), new Object[]{this.context.getResources().getString(R.string.gearmanager_app_name)});
                Log.i(TAG, "message" + format);
                ((TextView) inflate.findViewById(R.id.popup_message_textview)).setText(format);
                AlertDialog p = new AlertDialog.Builder(this.context).setView(inflate).setCancelable(false).create();
                // alertDialog and alertDialog2 both refer to the same dialog p, captured by the
                // two click listeners.
                final AlertDialog alertDialog = p;
                ((TextView) inflate.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Log.d(TAG, "Clicked cancel on permission dialog");
                        alertDialog.dismiss();
                        PermissionManager.this.callback.onPermissionDialogCancelled(PermissionManager.this.requestCode);
                    }
                });
                final AlertDialog alertDialog2 = p;
                ((TextView) inflate.findViewById(R.id.settings)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        alertDialog2.dismiss();
                        PermissionManager.this.context.startActivity(PermissionManager.getAppDetailsIntent(HostManagerApplication.getAppContext()));
                    }
                });
                p.setCanceledOnTouchOutside(false);
                p.show();
            }
        }
    }
}
