/*
 * Shows permission popups and reports each outcome through mFP.notify before finishing. The "mode"
 * launch extra chooses the flow. Mode 0 checks the requested runtime permissions, with an optional
 * China consent dialog first. Mode 1 is a one-time notice about permissions already granted. Work
 * starts in onServiceConnected, which the base class calls during onCreate. Results come back
 * through dialog buttons, onRequestPermissionsResult with code 27000, or onActivityResult with
 * code 27001 after the app settings screen.
 */
package com.samsung.android.providers.weather.resource.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.preferences.WeatherSharedPreferences;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.weather.common.WeatherDataServiceConstant;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.permission.PermissionUtil;
import com.samsung.android.weather.common.preferences.WeatherCommonPreferences;
import com.samsung.android.weather.common.weatherdb.retriever.DBRetrieverUtil;

import java.util.ArrayList;

import app.resources3.ColorResources;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class PermissionActivity extends WeatherActivity {
    private static final String LOG_TAG = PermissionActivity.class.getSimpleName();
    
    private final static String ACTION_MANAGE_APP_PERMISSIONS = "android.intent.action.MANAGE_APP_PERMISSIONS";
    private final static String EXTRA_PERMISSION = "permission";
    private final static String EXTRA_PACKAGE_NAME = "android.intent.extra.PACKAGE_NAME";

    private static final int LAUNCH_CHECKPERMISSION = 0;
    private static final int LAUNCH_OEMGRANTNOTICE = 1;

    private String[] mRequestPermission = null;
    private int mLaunchMode = LAUNCH_CHECKPERMISSION;
    private AlertDialog mDialog;
    private Dialog mChinaDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(DeviceUtil.isTablet()) {
            // On tablets the popup follows the device orientation
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);        

        setContentView(R.layout.permission_a);
    }

    @Override
    protected void onServiceConnected(boolean servicebinded) {
        // In check mode the null test keeps a repeated callback from rebuilding the popup. In
        // notice mode mRequestPermission stays null, so this guard does not stop a repeat there.
        if (getIntent() != null && mRequestPermission == null) {
            // A missing "mode" extra falls back to the permission check.
            mLaunchMode = getIntent().getIntExtra("mode", LAUNCH_CHECKPERMISSION);
            if(mLaunchMode == LAUNCH_CHECKPERMISSION) {
                mRequestPermission = getIntent().getStringArrayExtra(EXTRA_PERMISSION);
                // The settings popup is built here but not shown here. It is handed to
                // PermissionUtil.requestPermissions inside checkSelfPermission.
                mDialog = createReqeustPermissionPopup();
                // The consent dialog comes first when PermissionUtil finds a China-specific
                // permission in the request and the stored state reads -1. The flow then resumes
                // from dialogInterface's buttons instead of the check below.
                if (PermissionUtil.hasChinaPermission(mRequestPermission) && -1 == DBRetrieverUtil.checkChinaPermissionState(this.getApplicationContext())) {
                    mChinaDialog = CommonDialog.showDialog(this, 1301, dialogInterface, 0);
                    return;
                }
                // Because of short-circuiting, checkSelfPermission runs only when PermissionUtil
                // says something must be asked. If the filtered permissions are already held, the
                // activity finishes with RESULT_OK. Otherwise the request has been issued, and the
                // activity waits for onRequestPermissionsResult.
                if(!PermissionUtil.hasPermission(mRequestPermission) || checkSelfPermission()) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_OK);
                }
            } else if(mLaunchMode == LAUNCH_OEMGRANTNOTICE) {
                // Returns null after the method has already finished the activity itself, so null
                // is checked before showing.
                mDialog = createOEMGrantPopup();
                if(mDialog != null) {
                    mDialog.show();
                }
            }
        }
    }

    /**
     * Button and lifecycle callbacks for the consent dialog opened with id 1301.
     */
    private WeatherDialogInterface dialogInterface = new WeatherDialogInterface() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Accepting stores state 2, then repeats the same grant check that
                // onServiceConnected would have made.
                DBRetrieverUtil.setPermissionState(getApplicationContext(), 2);
                if (!PermissionUtil.hasPermission(mRequestPermission) || PermissionActivity.this.checkSelfPermission()) {
                    finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_OK);
                }
            } else {
                // Any button other than positive counts as a refusal and finishes with
                // RESULT_CANCELED.
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_CANCELED);
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Drops the dialog reference after dismissing it, so a later dismissal finds nothing
            // to close.
            if (mChinaDialog != null) {
                mChinaDialog.dismiss();
                mChinaDialog = null;
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_CANCELED);
        }
    };

    /**
     * China-specific entries are filtered out first. Returns true when PermissionUtil reports the
     * rest as held. Otherwise it starts the runtime request, passes mDialog along, and returns
     * false; the answer arrives later.
     */
    private boolean checkSelfPermission() {
        String[] requestPermission = PermissionUtil.filterChinaPermission(mRequestPermission);
        if(!PermissionUtil.checkSelfPermission(this, requestPermission)) {
            PermissionUtil.requestPermissions(PermissionActivity.this, requestPermission, mDialog);
        } else {
            return true;
        }
        return false;
    }

    private Spanned getPermissionString() {
        String currentweather_title = this.getResources().getString(StringResources.update);
        // The bold update title is placed into the location description's format slot, and the
        // result is parsed as HTML so the bold tags render.
        return Html.fromHtml(String.format(this.getResources().getString(StringResources.runtime_location_permission_desc), "<b>" + currentweather_title + "</b>"));
    }

    @TargetApi(Build.VERSION_CODES.M)
    private String getPermissionGroup(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                    Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                return Manifest.permission_group.LOCATION;
            } else if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                return Manifest.permission_group.PHONE;
            }
        }
        return null;
    }

    /**
     * Adds one entry per requested permission, in order, so asking for both fine and coarse
     * location lists LOCATION twice. A NameNotFoundException ends the loop, and only the groups
     * gathered before it are returned.
     */
    private ArrayList<PermissionGroupInfo> getPermissionInfo() {
        ArrayList<PermissionGroupInfo> permissionGroups = new ArrayList<PermissionGroupInfo>();
        try {
            PackageManager manager = getPackageManager(); 
            for(String permission : mRequestPermission){
                permissionGroups.add(manager.getPermissionGroupInfo(getPermissionGroup(permission), PackageManager.GET_META_DATA));
            }
        } catch(PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
        return permissionGroups;
    }


    @TargetApi(Build.VERSION_CODES.M)
    private ArrayList<PermissionGroupInfo> getOEMGrantPermissionInfo() {
        ArrayList<PermissionGroupInfo> permissionGroups = new ArrayList<PermissionGroupInfo>();
        try {
            PackageManager manager = getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(PermissionUtil.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionGroups.add(manager.getPermissionGroupInfo(Manifest.permission_group.LOCATION, PackageManager.GET_META_DATA));
                }                
                if(PermissionUtil.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                    permissionGroups.add(manager.getPermissionGroupInfo(Manifest.permission_group.PHONE, PackageManager.GET_META_DATA));
                }                
            }
        } catch(PackageManager.NameNotFoundException e) {
            SLog.e(LOG_TAG, "" + e.getLocalizedMessage());
        }
        return permissionGroups;
    }

    private String getOEMGrantString()
    {
        String currentweather_title = this.getResources().getString(StringResources.action_bar_title);        
        // The action bar title fills the single format slot of the OEM grant description.
        return String.format(this.getResources().getString(StringResources.runtime_oem_grant_permission_desc), currentweather_title);
    }
    
    /**
     * Builds a read-only list of permission groups with Cancel and Settings buttons. Cancel and
     * the back key finish with RESULT_CANCELED. Settings opens app details, and the outcome is
     * decided in onActivityResult.
     */
    private AlertDialog createReqeustPermissionPopup() {
        ArrayList<PermissionGroupInfo> permissionGroups = getPermissionInfo();
        PermissionPopupAdapter listAdapter = new PermissionPopupAdapter();
        listAdapter.setData(permissionGroups);
        View contentView = getLayoutInflater().inflate(R.layout.permission_popup_list, null);
        ListView listView = (ListView)contentView.findViewById(R.id.permission_popup_listview);
        listView.setAdapter(listAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setClickable(false);
        
        Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResources.runtime_location_permission_title);
        builder.setMessage(getPermissionString());
        builder.setView(contentView);
        builder.setNegativeButton(StringResources.dialog_cancel_button, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_CANCELED);
            }
        });
        builder.setPositiveButton(StringResources.widget_setting, new OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                startApplicationInfoActivity();
            }
        });
        
        AlertDialog dialog = builder.create();
        // Touches outside are ignored, so only the buttons or the back key close the popup.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new OnCancelListener(){
            public void onCancel(DialogInterface dialog){
                finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_CANCELED);
            }
        });
        
        return dialog;        
    }

    /**
     * The notice appears at most once, because the requested flag is stored on every path. If the
     * flag was already set or no group is granted, the activity finishes with OEMGRANT and
     * RESULT_CANCELED and returns null.
     */
    private AlertDialog createOEMGrantPopup()
    {
        if(!WeatherSharedPreferences.isOEMGrantPermissionRequested(this.getApplicationContext())) {
            ArrayList<PermissionGroupInfo> permissionGroups = getOEMGrantPermissionInfo();            
            if(permissionGroups.size() > 0) {
                PermissionPopupAdapter listAdapter = new PermissionPopupAdapter();
                listAdapter.setData(permissionGroups);
                View contentView = getLayoutInflater().inflate(R.layout.permission_popup_list, null);
                ListView listView = (ListView)contentView.findViewById(R.id.permission_popup_listview);
                listView.setAdapter(listAdapter);
                listView.setSelector(android.R.color.transparent);
                listView.setClickable(false);
                
                Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getOEMGrantString());
                builder.setView(contentView);
                builder.setNegativeButton(StringResources.dialog_later_button, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, RESULT_CANCELED);
                    }
                });
                builder.setPositiveButton(StringResources.widget_setting, new OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        startApplicationInfoActivity();
                    }
                });
                
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new OnCancelListener(){
                    public void onCancel(DialogInterface dialog){
                        finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, RESULT_CANCELED);
                    }
                });
                
                // The flag is set before the dialog is shown, so leaving mid-dialog does not bring
                // the notice back on the next launch.
                WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
                return dialog;
            } else {
                SLog.d(LOG_TAG, "createOEMGrantPopup :: there is no granted permissions");
            }
        
        }
        WeatherSharedPreferences.setOEMGrantPermissionRequested(getApplicationContext());
        finishWithNotify(WeatherDataServiceConstant.TYPE.OEMGRANT, RESULT_CANCELED);
        return null;        
    }

    /**
     * Feeds the popup list. setData replaces the backing list by reference and does not copy it.
     */
    class PermissionPopupAdapter extends BaseAdapter {
        ArrayList<PermissionGroupInfo> mData = new ArrayList<PermissionGroupInfo>();
        
        public void setData(ArrayList<PermissionGroupInfo> data) {
            mData = data;
        }
        
        public int getCount() {
            return mData.size();
        }

        public Object getItem(int position) {
            return mData.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated only when no recycled view is offered. modifyView rebinds the icon and
         * label every time, so a recycled row always shows the group for its current position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createView(position, convertView);
            }
            convertView = modifyView(position, convertView);
            return convertView;
        }

        private class ViewHolder {
            ImageView permission_icon;
            TextView permission_name;
        }
        
        public View createView(int position, View view) {
            ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            view = inflater.inflate(R.layout.permission_popup_list_item, null);

            holder.permission_icon = (ImageView)view.findViewById(R.id.permission_icon);            
            holder.permission_name = (TextView)view.findViewById(R.id.permission_name);

            view.setTag(holder);
           return view;
        }
        
        /**
         * Tints the icon with a multiply filter of col_permission_icon, then sets the group's icon
         * and its label string. getColor(int) on Context needs API 23.
         */
        @TargetApi(Build.VERSION_CODES.M)
        public View modifyView(int position, View view) {
            ViewHolder holder = (ViewHolder)view.getTag();
            PermissionGroupInfo info = mData.get(position);
            holder.permission_icon.setColorFilter(getColor(ColorResources.col_permission_icon), PorterDuff.Mode.MULTIPLY);
            holder.permission_icon.setImageResource(info.icon);
            
            String name = PermissionActivity.this.getResources().getString(info.labelRes);
            holder.permission_name.setText(name);
            return view;
        }
    }
    
    /**
     * Opens the system details page for this package. Returning from it triggers onActivityResult
     * with request code 27001.
     */
    private void startApplicationInfoActivity() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivityForResult(intent, 27001);
    }
    
    /**
     * Opens the system app-permissions screen for this package as a new task. If no activity
     * handles the action, the ActivityNotFoundException is only logged.
     */
    private void startApplciationPermissionsInfoActivity() {
        Intent intent = new Intent(ACTION_MANAGE_APP_PERMISSIONS);
        intent.putExtra(EXTRA_PACKAGE_NAME, this.getPackageName());
        intent.putExtra("hideInfoButton", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivityForResult(intent, 27001);
        }
        catch(android.content.ActivityNotFoundException e) {
            SLog.w(LOG_TAG, "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Check mode re-reads every requested permission after returning from settings. Notice
        // mode always reports RESULT_CANCELED because isgranted stays false. Any other mode
        // returns without finishing.
        if(27001 == requestCode) {
            boolean isgranted = false;
            WeatherDataServiceConstant.TYPE type;
            if(mLaunchMode == LAUNCH_CHECKPERMISSION) {
                if(PermissionUtil.checkSelfPermission(getApplicationContext(), mRequestPermission)) {
                    isgranted = true;
                }
                type = WeatherDataServiceConstant.TYPE.PERMISSION;
            } else if(mLaunchMode == LAUNCH_OEMGRANTNOTICE) {
                type = WeatherDataServiceConstant.TYPE.OEMGRANT;
            } else
                return;
            finishWithNotify(type, isgranted ? RESULT_OK : RESULT_CANCELED);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Null or empty arrays, which Android delivers when the request is interrupted, are
        // treated as a cancel.
        boolean isResultAvail = permissions != null && grantResults != null && 
                                permissions.length != 0 &&
                                grantResults.length != 0;

        if(!isResultAvail) {
            finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, RESULT_CANCELED);
            return;
        }

        SLog.d(LOG_TAG, "onRequestPermissionsResult request code : " + requestCode);
        // Only the first permission and result are logged. The isResultAvail check above
        // guarantees index 0 exists.
        SLog.d(LOG_TAG, "onRequestPermissionsResult permissions : " + permissions[0]);
        SLog.d(LOG_TAG, "onRequestPermissionsResult grant results : " + grantResults[0]);
        
        // Other request codes with non-empty results are only logged, and the activity stays open.
        if (27000 == requestCode) {

            int grant = RESULT_CANCELED;
            // verifyPermissions alone decides the result. Every permission in the answer is then
            // recorded as already asked, whether or not it was granted.
            if(PermissionUtil.verifyPermissions(grantResults)) {
                grant = RESULT_OK;
            }
            for (String permission : permissions) {
                WeatherCommonPreferences.setPermissionRequested(this.getApplicationContext(), permission);
            }
            finishWithNotify(WeatherDataServiceConstant.TYPE.PERMISSION, grant);
        }
    }

    /**
     * Order matters: the listener is notified first, then the result is set, then the activity
     * finishes.
     */
    private void finishWithNotify(WeatherDataServiceConstant.TYPE type, int result) {
        notify(type, result);
        setResult(result);
        finish();
    }
    
    /**
     * The result code travels in a bundle under the key "permission", and the event's enum ordinal
     * is the notify id. mFP is set by the base class's onCreate.
     */
    private void notify(WeatherDataServiceConstant.TYPE event, int result) {
        SLog.d(LOG_TAG, "notify request code : " + result);
        Bundle bundle = new Bundle();
        bundle.putInt("permission", result);
        mFP.notify(event.ordinal(), bundle);
    }
}
