/*
 * Permission guide screen that lists what each permission is used for. The list is built from
 * drawable and string resources, with extra entries depending on the SDK level and on whether
 * LegalDocUpdate reports the China market. It is shown in a vertical RecyclerView through
 * PermissionAdapter. onViewCreated finds the views inside the layout kept from onCreateView, and
 * every onResume builds a fresh list and a new adapter. A legacy guide text is shown only below
 * Android M.
 */
package app.velvedex;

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

import app.fragment.BaseFragment;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuideFragment extends BaseFragment {

	private static String logTag = "HMPermissonFragment";

	/**
	 * Kept from onCreateView. onViewCreated looks up its children through this field rather than
	 * its own parameter.
	 */
	private View view = null;

	private RecyclerView recyclerView;
	private TextView legacyGuideTextView;

	private Drawable loadIcon(int id) {
		return getResources().getDrawable(id);
	}

	/**
	 * Entries are added in a fixed order: six base permissions, then companion device management
	 * on Q and above, then the China-market entries, then nearby devices on S and above. For
	 * example, on an S device outside the China market the list has 6 + 1 + 1 = 8 items, and in
	 * the China market it has 10.
	 */
	private List<PermissionItem> updatePermissionList() {
		List<PermissionItem> permissionList = new ArrayList<PermissionItem>();
		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_location_permission),
				loadString(R.string.oobe_permission_location_title),
				loadString(R.string.oobe_permission_location_desc)));

		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_storage_permission),
				loadString(R.string.oobe_permission_storage_title),
				loadString(R.string.oobe_permission_storage_desc)));

		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_phone_permission),
				loadString(R.string.oobe_permission_phone_title),
				loadString(R.string.oobe_permission_phone_desc)));

		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_contact_permission),
				loadString(R.string.oobe_permission_contacts_title),
				loadString(R.string.oobe_permission_contacts_desc)));

		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_calender_permission),
				loadString(R.string.oobe_permission_calendar_title),
				loadString(R.string.oobe_permission_calendar_desc)));

		permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_call_log_permission),
				loadString(R.string.oobe_permission_calllog_title),
				loadString(R.string.oobe_permission_calllog_desc)));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
			permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_companiandevicemanage_permission),
					loadString(R.string.oobe_permission_cdm_title),
					loadString(R.string.oobe_permission_cdm_desc)));

		// The market check is given the application context rather than the fragment's context.
		if (LegalDocUpdate.isChinaMarket(getContext().getApplicationContext())) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Both China-market entries have a null icon, so the adapter hides the image view
				// on those rows.
				permissionList.add(new PermissionItem(null,
						loadString(R.string.oobe_permission_appearontop_title),
						loadString(R.string.oobe_permission_appearontop_desc)));
			}
			permissionList.add(new PermissionItem(null,
					loadString(R.string.oobe_permission_notificationaccess_title),
					loadString(R.string.oobe_permission_notificationaccess_desc)));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			permissionList.add(new PermissionItem(loadIcon(R.drawable.ic_nearbydevices),
					loadString(R.string.oobe_permissions_nearby_title),
					String.format(loadString(R.string.oobe_permissions_nearby_desc), loadString(R.string.oobe_permissions_nearby_band))));
		}
		return permissionList;
	}

	private String loadString(int id) {
		return getResources().getString(id);
	}

	private void setupUi() {
		List<PermissionItem> permissionList = updatePermissionList();
		Log.d(logTag, "permissionList : " + permissionList);
		// setHasFixedSize tells RecyclerView that changes to the items will not change the list's
		// own size.
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		PermissionAdapter adapter = new PermissionAdapter(permissionList);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onActivated() {
		actionBar.setup();
		actionBar.setTitleText(getString(R.string.oobe_permissions));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i(logTag, "onCreateView()");
		view = inflater.inflate(R.layout.fragment_permission, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	    // Runs on every resume, so returning to the screen rebuilds the items from the current
	    // resources and replaces the adapter.
	    setupUi(); 
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) this.view.findViewById(R.id.list_permissions);
		legacyGuideTextView = (TextView) this.view.findViewById(R.id.legacyAndroidGuide);

		// The legacy guide is visible only below API 23 (M) and gone from M onward.
		legacyGuideTextView.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.GONE : View.VISIBLE);

		super.onViewCreated(view, savedInstanceState);
	}
}
