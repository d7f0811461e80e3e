/*
 * Shows the setup-wizard permission guide as a scrolling list of rows, each with an icon, a title
 * and a description. The rows come from string and drawable resources. Which rows appear depends
 * on the device SDK level and on LegalDocUpdate.isChinaMarket. onCreateView inflates the layout
 * and caches the list and legacy-guide views. onViewCreated and onResume both rely on those cached
 * views, so they must run after it. onResume builds the list and hands it to a
 * PermissionListAdapter attached to the RecyclerView.
 */
package app.legal;

import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.velvedex.LegalDocUpdate;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideFragment extends BaseFragment {

    /**
     * Log tag, taken from the simple class name.
     */
    private static final String TAG = PermissionGuideFragment.class.getSimpleName();
    private RecyclerView permissionList;
    private TextView legacyGuideText;
    private View rootView = null;

    /**
     * Uses the single-argument Resources.getDrawable, so the drawable is resolved without a theme.
     */
    private Drawable loadDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    /**
     * Builds the rows in display order: six unconditional rows, then up to four more. For example,
     * a China-market device on API 31 gets 6 + CDM + appear-on-top + notification access + nearby
     * = 10 rows, while a non-China device on API 28 gets only the first 6.
     */
    private List<PermissionItem> buildPermissionList() {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(loadDrawable(R.drawable.ic_location_permission),
                loadString(R.string.oobe_permission_location_title),
                loadString(R.string.oobe_permission_location_desc)));

        items.add(new PermissionItem(loadDrawable(R.drawable.ic_storage_permission),
                loadString(R.string.oobe_permission_storage_title),
                loadString(R.string.oobe_permission_storage_desc)));

        items.add(new PermissionItem(loadDrawable(R.drawable.ic_phone_permission),
                loadString(R.string.oobe_permission_phone_title),
                loadString(R.string.oobe_permission_phone_desc)));

        items.add(new PermissionItem(loadDrawable(R.drawable.ic_contact_permission),
                loadString(R.string.oobe_permission_contacts_title),
                loadString(R.string.oobe_permission_contacts_desc)));

        items.add(new PermissionItem(loadDrawable(R.drawable.ic_calender_permission),
                loadString(R.string.oobe_permission_calendar_title),
                loadString(R.string.oobe_permission_calendar_desc)));

        items.add(new PermissionItem(loadDrawable(R.drawable.ic_call_log_permission),
                loadString(R.string.oobe_permission_calllog_title),
                loadString(R.string.oobe_permission_calllog_desc)));
        // The companion-device row is added only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            items.add(new PermissionItem(loadDrawable(R.drawable.ic_companiandevicemanage_permission),
                    loadString(R.string.oobe_permission_cdm_title),
                    loadString(R.string.oobe_permission_cdm_desc)));
        }
        // getContext() must be non-null here, so this may only run while the fragment is attached.
        if (LegalDocUpdate.isChinaMarket(getContext().getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // These China-only rows pass a null icon, which makes the adapter hide their image
                // view.
                items.add(new PermissionItem(null,
                        loadString(R.string.oobe_permission_appearontop_title),
                        loadString(R.string.oobe_permission_appearontop_desc)));
            }

            items.add(new PermissionItem(null,
                    loadString(R.string.oobe_permission_notificationaccess_title),
                    loadString(R.string.oobe_permission_notificationaccess_desc)));
        }
        // The nearby-devices description is a format string that takes the band string as its
        // argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            items.add(new PermissionItem(loadDrawable(R.drawable.ic_nearbydevices),
                    loadString(R.string.oobe_permissions_nearby_title),
                    getString(R.string.oobe_permissions_nearby_desc, loadString(R.string.oobe_permissions_nearby_band))));
        }
        return items;
    }

    private String loadString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Each call builds a fresh list and a fresh adapter, replacing whatever adapter the
     * RecyclerView held before.
     */
    private void populateList() {
        List<PermissionItem> list = buildPermissionList();
        // Logs the list through its toString, so the output depends on how PermissionItem renders
        // itself.
        Log.d(TAG, "permissionList : " + list);

        LinearLayoutManager layoutManager;
        // Declares that adapter content changes will not change the RecyclerView's own size.
        permissionList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        permissionList.setLayoutManager(layoutManager);
        PermissionListAdapter adapter = new PermissionListAdapter(list);
        permissionList.setAdapter(adapter);
    }

    @Override
    protected void customizeActionBar() {
        // createActionBar() runs before the title is set to "Permission".
        mActionBarHelper.createActionBar();

        mActionBarHelper.setActionBarTitle("Permission");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_setupwizard_permission, container, false);
        permissionList = rootView.findViewById(R.id.list_permissions);
        legacyGuideText = rootView.findViewById(R.id.legacyAndroidGuide);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        populateList();
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The legacy guide text is shown only below API 23 (M). legacyGuideText must already have
        // been found in onCreateView.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            legacyGuideText.setVisibility(View.GONE);
        } else {
            legacyGuideText.setVisibility(View.VISIBLE);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
