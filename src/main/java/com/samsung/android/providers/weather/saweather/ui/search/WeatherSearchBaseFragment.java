/*
 * Base list fragment for the search screens. It inflates the search_fragment layout and binds the
 * list, header, notice text and progress views once the activity is created. The host activity
 * must implement ListenerToActivity, because onAttach casts the context to it. The setters pass in
 * the CP type, flags, device flag and data controller. initView reads the CP type to pick the
 * notice text, and it asks the host to set options when no controller has been set yet. Subclasses
 * switch between the loading and result states with showLoadingProgress and hideLoadingProgress,
 * and onDestroy drops the view and controller references.
 */
package com.samsung.android.providers.weather.saweather.ui.search;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;

import app.resources3.ColorResources;
import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

public class WeatherSearchBaseFragment extends ListFragment
{
    protected static final String LOG_TAG = "SEARCH";
    
    protected WeatherSearchDataController mSearchController; 
    
    protected ListView mListView;
    
    protected ViewGroup mSearchListHeaderLayout;
    
    protected TextView mNoticeMsg;
    
    protected ViewGroup mProgressLayout;
    
    protected ProgressBar mProgressBar;
    
    /**
     * Starts as true in the constructor and changes only through setIsSamsungDevice.
     */
    protected boolean isSamsungDevice;
    
    /**
     * Assigned in onAttach and cleared in onDestroy. initView calls it without a null check, so
     * initView must run while the fragment is attached.
     */
    protected ListenerToActivity mCallback;
    
    /**
     * initView compares this with "ACC", so it must be set before the view is initialized to take
     * effect.
     */
    protected String mCpType;
    
    protected int mFlags;
    
    protected ViewGroup mNoticeLayout;
    
    public WeatherSearchBaseFragment()
    {
        this.isSamsungDevice = true;
    }
    
    /**
     * Shows the notice message again and hides the spinner. The list is made visible only when
     * finish is true; otherwise it stays as showLoadingProgress left it. The null checks let this
     * run even after onDestroy has cleared the views.
     */
    protected void hideLoadingProgress(final boolean finish) {
        if (mNoticeMsg != null) {
            mNoticeMsg.setVisibility(View.VISIBLE);
        }
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.GONE);
        }
        SLog.d(LOG_TAG, "hideLoadingProgress] finish=" + finish);
        if (finish && mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
    }
    
    protected void initView(final View view) {
        // With no controller yet, the host activity is asked to set its options again before the
        // views are bound.
        if (mSearchController == null) {
            SLog.d(LOG_TAG, "initView] reSet Options");
            mCallback.setOptions();
        }
        mListView = this.getListView();
        // Appends an empty footer view that cannot be selected.
        mListView.addFooterView(new View(this.getContext()), null, false);
        mSearchListHeaderLayout = (ViewGroup)view.findViewById(R.id.search_list_header_search_layout);
        mNoticeMsg = (TextView)view.findViewById(R.id.search_notice_msg);
        mNoticeMsg.setVisibility(View.VISIBLE);
        // The notice stays empty unless the CP type is "ACC" and the only-current-location flag is
        // off.
        String text = "";
        if ("ACC".equals(mCpType) && !SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
            text = getString(StringResources.alter_popup_search_menu);
        }
        mNoticeMsg.setText(text);
        mProgressLayout = (ViewGroup)view.findViewById(R.id.search_notice_progress_layout);
        mProgressBar = (ProgressBar)view.findViewById(R.id.search_notice_progress);
        // SRC_IN keeps the spinner's shape but replaces its color with the colour resource; the
        // step is skipped when there is no indeterminate drawable.
        if (mProgressBar.getIndeterminateDrawable() != null) {
            mProgressBar.getIndeterminateDrawable().setColorFilter(this.getResources().getColor(ColorResources.col_F2951D), PorterDuff.Mode.SRC_IN);
        }
        mNoticeLayout = (ViewGroup)view.findViewById(R.id.search_notice_layout);
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // getView is non-null here because onCreateView returned the inflated layout.
        this.initView(this.getView());
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement ListenerToActivity.
        mCallback = (ListenerToActivity)context;
    }
    
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.search_fragment, viewGroup, false);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallback = null;
        // Detaches the adapter first, so the list no longer holds it once the reference is
        // dropped.
        if (mListView != null) {
            mListView.setAdapter(null);
            mListView = null;
        }
        mSearchController = null;
        mSearchListHeaderLayout = null;
        mNoticeLayout = null;
        mNoticeMsg = null;
        mProgressLayout = null;
    }
    
    public void setCpType(final String mCpType) {
        this.mCpType = mCpType;
    }
    
    public void setFlags(final int mFlags) {
        this.mFlags = mFlags;
    }
    
    public void setIsSamsungDevice(final boolean isSamsungDevice) {
        this.isSamsungDevice = isSamsungDevice;
    }
    
    public void setSearchController(final WeatherSearchDataController mSearchController) {
        this.mSearchController = mSearchController;
    }
    
    /**
     * Unlike hideLoadingProgress, this has no null checks, so initView must already have run and
     * onDestroy must not have.
     */
    protected void showLoadingProgress() {
        mNoticeMsg.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Contract the host activity fulfils; within this class, only setOptions is called on it.
     */
    public interface ListenerToActivity
    {
        boolean getActivityVisibleStatus();

        void onActionBarUpdate(int actionBarState);
        
        void saveSearchInfo(WeatherInfo info);
        
        void setOptions();
    }
}
