/*
 * Screen where the user turns use of the current location on or off with a switch, and where a
 * located current city is stored. Flipping the switch writes SettingInfo through mCP. Turning it
 * on may start a user-agreement step in EULAManager, whose agreement callback shows a locating
 * dialog and asks mFP for the current location. Results come back on mCallback and are posted to
 * the UI thread: a success stores the city when its location is new, and an error shows a retry
 * popup. mIsVisible is set in onCreate and onResume and cleared in onPause, and it decides whether
 * dialogs get dismissed; the broadcast receiver lives only from onResume to onPause.
 */
package com.samsung.android.providers.weather.saweather.ui.setting;

import app.featureprovider.FeatureFactory;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.providers.weather.resource.activity.IActivityVisibleState;
import com.samsung.android.providers.weather.resource.activity.WeatherActivity;
import com.samsung.android.providers.weather.resource.eula.EULAManager;
import com.samsung.android.providers.weather.resource.eula.EULAUtil;
import com.samsung.android.providers.weather.resource.util.ResourceUtil;
import com.samsung.android.providers.weather.resource.util.ToastUtil;
import com.samsung.android.providers.weather.resource.view.dialog.CommonDialog;
import com.samsung.android.providers.weather.resource.view.dialog.WeatherDialogInterface;
import com.samsung.android.providers.weather.saweather.common.Utils;
import com.samsung.android.weather.common.WeatherDataServiceConstant.TYPE;
import com.samsung.android.weather.common.base.info.BaseInfo;
import com.samsung.android.weather.common.base.info.SettingInfo;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.service.provider.InternalNetworkRetriever;
import com.samsung.android.weather.serviceinterface.RetrieverData;
import com.samsung.android.weather.serviceinterface.aidl.IWeatherCallback;
import com.samsung.android.weather.serviceinterface.aidl.WeatherCallbackFilter;

import com.samsung.android.modenplugin.R;
import app.resources3.DrawableIds;
import app.resources3.StringResources;

/**
 * Also implements IActivityVisibleState so that dialog handling can check whether the screen is in
 * the foreground.
 */
public class WeatherSettingsUseCurrentLocation extends WeatherActivity implements IActivityVisibleState {

    // --------------------------// Variables Initialization start...
	/** Log Tag */
    private final static String LOG_TAG = "SETTING";
    
	/** For Context */
	private Context mContext = null;
	
	/**
	 * Cached action bar, fetched only when it is still null, so rebuilding the bar on rotation
	 * reuses the same instance.
	 */
	private ActionBar actionbar;
	
	/** Activity Visible Status*/
    private boolean mIsVisible = false;
    
	/** Setting UI view */
	private RelativeLayout mSwitchLayout = null;
	
	private TextView mOnOffText = null;
	
	/**
	 * Label size in dp, captured once in initViews, used by setOnOffTextStatus as the base that is
	 * scaled by the font scale.
	 */
	private float defaultTextSize;

	private Switch mSwitchView = null;
	
	private ScrollView mUseCurrentTextBodyScroll = null;
	
    /** For Loading Dialog */
    private Dialog mLoadingDialog = null;
    
    /** Getting value from Intent */
    private String settingvalue = null;
    /**
     * True when the "from_settings" extra is set; it skips the portrait lock in onCreate and
     * enables full-screen handling in setupActionbar.
     */
    private boolean globaletting = false;
    
    /** For EULA */
    private EULAManager mEULAManager = null;
    /**
     * Non-null while the retry popup exists; its dismiss callback resets it, which keeps a second
     * popup from being stacked on the first.
     */
    private AlertDialog mRetryDialog = null;

	/**
     * Release references held by this activity
     */
    private void clearResource() {
        // Runs from onDestroy after super.onDestroy: drops view references, dismisses both
        // dialogs, destroys the EULA manager and detaches mCallback from mFP.
        mContext = null;
        actionbar = null;
        mSwitchLayout = null;
        mOnOffText = null;
        mSwitchView = null;
        hideAllDialog();
        if (mRetryDialog != null) {
            // dismiss can throw if the dialog's window is already gone, so the error is only
            // logged and the reference is still cleared.
            try {
                mRetryDialog.dismiss();
            } catch (Exception e) {
                SLog.eng("", "clearResource() " + e.getLocalizedMessage());
            }
            mRetryDialog = null;
        }
        
        if (mEULAManager != null) {
            mEULAManager.destroy();
            mEULAManager = null;
        }
        
        // mFP is null-checked because mCallback is registered only through onServiceConnected or
        // the agreement callback.
        if (mFP != null) {
        	mFP.unregisterCallback(mCallback);
            mFP = null;
        }
    }
    /**
     * Hide a Dialog
     */
    private void hideAllDialog() {
        if (mLoadingDialog != null) {
            try {
            	mLoadingDialog.dismiss();
            } catch (Exception e) {
                SLog.eng("","AddCityActivity.hideLoadingDialog() "+e.getLocalizedMessage());
            }
            // Clearing the field makes the next showLocatingDialog build a new dialog rather than
            // reuse a dismissed one.
            mLoadingDialog = null;
        }
    }

	/**
     * Initialize Variables
     */
    private void initViews() {
    	
    	mSwitchLayout = (RelativeLayout) findViewById(R.id.switchLayout);
    	mOnOffText = (TextView) findViewById(R.id.onoffText);
    	// Converts pixels to dp so it can be passed back with COMPLEX_UNIT_DIP; for example, 48 px
    	// at density 3.0 gives 16.
    	defaultTextSize = mOnOffText.getTextSize() / getApplicationContext().getResources().getDisplayMetrics().density;
		mSwitchView = (Switch) findViewById(R.id.switchView);
        mUseCurrentTextBodyScroll = (ScrollView) findViewById(R.id.use_current_text_scroll);
        /* adding the EULA text view to the description layout */
        ViewGroup ll = (ViewGroup)findViewById(R.id.use_current_location_description_layout);
        // Runs only from onCreate, so the agreement text is added to the description layout once
        // per activity instance.
        View mEulaLayout = EULAUtil.getEulaLayout(getApplicationContext());
        ll.addView(mEulaLayout);
    }
    
    /**
     * Handle Error Response from Widget DataService
     */
    private void receiveErrorResponse(String errcode, Bundle bundle) {
        // Only CURRENTLOC errors are acted on; errcode must be decimal integer text, or
        // Integer.parseInt throws NumberFormatException.
        RetrieverData fd = new RetrieverData(bundle);
        int type = fd.getType();
        SLog.d(LOG_TAG, "receiveErrorResponse]"
                + " type=" + type + ", "+errcode);
		// The check comes before any dialog work so that no popup is shown on a finishing or
		// destroyed window.
		if(isFinishing() || isDestroyed()) {
    		return;
    	}
        if (type == TYPE.CURRENTLOC.ordinal()) {
        	if(isActivityVisible() == true){
            	hideAllDialog();				
        	}
            // The same parsed code becomes the activity result code and is passed on to the retry
            // popup.
            setResult(Integer.parseInt(errcode), null);
            showRetryCurrentLocationPopup(Integer.parseInt(errcode));
        }
    }
    
    /**
     * Handle Success Response from Widget DataService
     */
    private void receiveSuccessResponse(Bundle bundle) {
    	RetrieverData fd = new RetrieverData(bundle);
        int type = fd.getType();
        
        SLog.d(LOG_TAG, "receiveSuccessResponse] type=" + type);
        
        if(type == TYPE.SETTING.ordinal()){
            SettingInfo info = (SettingInfo) fd.unpackData(SettingInfo.class);
            
        }else if (type == TYPE.CURRENTLOC.ordinal()) {
        	// Unlike the error path, the finishing check is made only inside the CURRENTLOC
        	// branch.
        	if(isFinishing() || isDestroyed()) {
        		return;
        	}
	        WeatherInfo info = (WeatherInfo) fd.unpackData(WeatherInfo.class);
            SLog.d(LOG_TAG, "receiveSuccessResponse] CURRENT LOC: ");
            
	    	if(isActivityVisible() == true){
	        	hideAllDialog();				
	    	}
	    	// Reads the stored current city under the fixed "cityId:current" key so that a
	    	// repeated report of the same place is not inserted again.
	    	BaseInfo insertedCurrentCity = mCP.getCity("cityId:current", true);
	    	
	    	// Inserts when nothing is stored yet or the stored location text differs from the new
	    	// one; an equal location leaves the stored city untouched.
	    	if (insertedCurrentCity == null || !insertedCurrentCity.getLocation().equals(info.getLocation())) {
	    		Utils.insertInfo(getApplicationContext(), mCP, info);	    		
	    	}
        }
    }
    
    /**
     * Workflow of setting Button event listener
     */
    private void setEventListener() {
        
    	// This runs on every onResume; setOnClickListener and setOnCheckedChangeListener replace
    	// the earlier listener rather than adding another.
    	if(mSwitchLayout != null){
	    	mSwitchLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping anywhere on the row flips the switch, which in turn fires the
					// checked-change listener below.
					mSwitchView.toggle();
				}
			});
    	}
    	
        // The listener also fires when setSwitchStatus changes the state through setChecked, for
        // example after the widget-update broadcast.
        mSwitchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	            
	            // With no setting info the method returns early, leaving the switch in its new
	            // position with nothing saved.
	            SettingInfo settinginfo = mCP.getSettingInfo();
	            if (settinginfo == null) {
	                SLog.e(LOG_TAG, "Setting information is null!");
	                return;
	            }
	            
				if(isChecked == true){
                    try {
                        // A failure to read the version is only logged, and enabling continues
                        // without the grant version being set.
                        settinginfo.setPpGrantVersion(String.valueOf(Utils.getPpVersion(mContext)));
                    } catch (Exception e) {
                        SLog.e("", "There is no pp version");
                    }
	                settinginfo.setShowUseLocationPopup(1);
			        mCP.setSettingInfo(settinginfo);
		            setSwitchStatus();
                    // The agreement flow starts only when getCheckCurrentCityLocation is 0; at 1
                    // the switch just turns on.
                    if (settinginfo.getCheckCurrentCityLocation() == 0) {
                        mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
                    }
				}else{
						// Turning off while getCheckCurrentCityLocation is 1 shows an alert toast;
						// in either case setSwitchOff then runs.
						if (settinginfo.getCheckCurrentCityLocation() == 1) {
                            // show toast
                            ToastUtil.makeText(mContext, StringResources.use_current_location_off_alert_popup);
						} else {
							if(isActivityVisible() == true){
								hideAllDialog();
							}
						}
						setSwitchOff();
				}
			}
		});
	}
    
    /**
     * Sets the label size, background and text for the enabled or disabled state.
     */
    private void setOnOffTextStatus(boolean isEnabled) {
		if (mOnOffText != null) {
            float currentFontSize = getApplicationContext().getResources().getConfiguration().fontScale;
            // Caps the system font scale at 1.2: a 16 dp base gives 16 dp at scale 1.0, and 19.2
            // dp at scale 1.0 or above 1.2, for example 1.3.
            if (currentFontSize > 1.2f) {
                currentFontSize = 1.2f;
            }
			mOnOffText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,(defaultTextSize * currentFontSize));
            mSwitchLayout.setBackground(getResources().getDrawable(isEnabled == true ? 
                    DrawableIds.rounded_corner_ripple_effect_enabled :  
                        DrawableIds.rounded_corner_ripple_effect));
			mOnOffText.setText(isEnabled == true ? 
							getResources().getString(ResourceUtil.getEulaAgreeSwitchId(getApplicationContext()))
							: getResources().getString(ResourceUtil.getEulaDisagreeSwitchId(getApplicationContext())));
		} else {
			SLog.d(LOG_TAG, "setOnOffTextStatus] OnOffText is null");
		}
	}
    
    /**
     * Set Switch Off status
     */
    private void setSwitchOff() {
        
        SLog.d(LOG_TAG, "setSwitchOff");
        
        // Clears the popup flag, saves it, removes the stored current city and cancels any pending
        // CURRENTLOC request, then redraws the switch from the saved settings.
        SettingInfo settinginfo = mCP.getSettingInfo();
        if (settinginfo == null) {
            SLog.e(LOG_TAG, "Setting information is null!");
            return;
        }
        
        settinginfo.setShowUseLocationPopup(0);
        
        mCP.setSettingInfo(settinginfo);
        
        mCP.removeCity("cityId:current");
		mFP.cancel(TYPE.CURRENTLOC.ordinal());
        
        setSwitchStatus();
    }
    
    /**
     * Must run after mContext is set in onCreate and before onResume, because onResume and
     * onActivityResult call mEULAManager unconditionally.
     */
    private void setUpGetCurrentLocation() {
        mEULAManager = new EULAManager(getApplicationContext(), 
                0, InternalNetworkRetriever.getInstance(mContext));
    }
    
	/**
     * Set up Actionbar
	 * @param i orientation of the screen
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupActionbar(int orientation) {
        if(actionbar == null)
        	actionbar = getActionBar();
        
		// Actionbar setting
        LayoutInflater mInflater = getLayoutInflater();
        LinearLayout mCustomView = (LinearLayout) mInflater.inflate(R.layout.actionbar_weather, null);
        TextView titleTextView = (TextView) mCustomView.findViewById(R.id.actionbar_title);
        LinearLayout mUpButtonLayout = (LinearLayout) mCustomView.findViewById(R.id.actionbar_up_layout);        

        titleTextView.setText(StringResources.menu_current_city_show);
        titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A MARQUEE ellipsize only scrolls while the TextView is selected, so the title is
        // selected here.
        titleTextView.setSelected(true);
        
        // In right-to-left layouts the up button is rotated so that its arrow points the other
        // way.
        if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            mUpButtonLayout.setRotation(180);
        }
        if(actionbar != null) {
	        actionbar.setDisplayShowHomeEnabled(false);
	        actionbar.setDisplayShowTitleEnabled(false);
	        actionbar.setDisplayHomeAsUpEnabled(false);
	        actionbar.setDisplayShowCustomEnabled(true);
	        
	        // setDisplayOptions with only DISPLAY_SHOW_CUSTOM also clears every other display
	        // flag, leaving the custom view alone.
	        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
	        actionbar.setCustomView(mCustomView, layout);
        }
        
        
        // For MarginEnd or MarginStart Empty Space in Actionbar	        
        try {
        	 // The parent may not be a Toolbar or may be null; the cast or call then throws and
        	 // the error is logged, leaving the default insets.
        	 Toolbar parent = (Toolbar) mCustomView.getParent();
        	 parent.setPadding(0, 0, 0, 0);
        	
        	 parent.setContentInsetsAbsolute(0, 0);
        } catch (Exception e) {
			SLog.d("", "Exception : " + e.toString());
		}
        
        mUpButtonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}

		});
        
        // Set full screen option when opened from the settings.
        if (globaletting) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        
    }
    
    /**
     * Show GPS loading Dialog
     */
    private void showLocatingDialog() {
        // Keeps the screen on while locating; the dismiss listener clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mLoadingDialog == null) {
            // Created indeterminate and cancelable, so the back key can dismiss it, while the next
            // line stops outside touches from doing so.
            mLoadingDialog = ProgressDialog.show(this, null, getString(StringResources.dialog_gps_progressing), true, true);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mLoadingDialog = null;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.show();
    }
    
    /**
     * Returns true only when a new retry popup was created and shown.
     */
    private boolean showRetryCurrentLocationPopup(int errorCode) {
        // The retry pop-up is shown only when it is allowed and not already shown.
    	if (FeatureFactory.getInstance().isActivityVisible(this) && mRetryDialog == null) {
    		mRetryDialog = CommonDialog.createCurrentLocationRetryPopup(this, 
						    		new WeatherDialogInterface() {
						
								@Override
								public void onDismiss(DialogInterface dialog) {
									mRetryDialog = null;
								}
						
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The positive button shows the locating dialog and reruns the
									// agreement flow, whose success path requests the location
									// again.
									if (Dialog.BUTTON_POSITIVE == which) {
				    					showLocatingDialog();
				    	                mEULAManager.getUserAgreement(WeatherSettingsUseCurrentLocation.this, mEULAListener);
				    				}
								}
						
								@Override
								public void onCancel(DialogInterface dialog) {
			
								}
			});
	    	mRetryDialog.show();
	    	return true;
    	}
	    	
	    return false;
    }
    
    /**
     * Both results are posted to the UI thread because they touch dialogs and mFP.
     */
    private EULAManager.EULAListener mEULAListener = new EULAManager.EULAListener() {
        
        @Override
        public void onUserAgrrement() {
            
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserAgrrement]");
                    
                    if(isActivityVisible() == true){
                        showLocatingDialog();
                    }
                    // Register the callback afresh before requesting the current location.
    				mFP.unregisterCallback(mCallback);
                    mFP.registerCallback(mCallback);
    				mFP.getCurrentLocation(true);
                }
            });
            
        }
        
        @Override
        public void onUserRefusal (int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SLog.d(LOG_TAG, "mEULAListener_onUserRefusal]");
                    
                    if(isActivityVisible() == true){
                        hideAllDialog();
                    }
                }
            });
        }
        
        @Override
        public Activity getUIContext() {
            return WeatherSettingsUseCurrentLocation.this;
        }
    };
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The EULA manager receives every result first; for request code 0 the switch is then
    	// re-read from saved settings.
    	mEULAManager.onActivityResult(this, requestCode, resultCode, data);
    	if (requestCode == 0) {
            setSwitchStatus();
    	}
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
		 // Only portrait and landscape rebuild the action bar; in every case the description
		 // scroll jumps back to the top.
		 switch (newConfig.orientation) {
		 	case Configuration.ORIENTATION_PORTRAIT:
		 		setupActionbar(Configuration.ORIENTATION_PORTRAIT);
		 		 break;
		 	case Configuration.ORIENTATION_LANDSCAPE:
		 		setupActionbar(Configuration.ORIENTATION_LANDSCAPE);
		 		 break;
		 }
		 mUseCurrentTextBodyScroll.setScrollY(0);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	SLog.d(LOG_TAG, "onServiceConnected");
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.menusettings_use_current_loc);

        // Marked visible at creation so that callbacks arriving before onResume are still treated
        // as foreground.
        setActivityVisibleState(true);
        
		mContext = this;
		
		final Intent intent = getIntent();
        
        settingvalue = intent.getStringExtra("PACKAGE");
        globaletting = intent.getBooleanExtra("from_settings", false);
        
        SLog.d(LOG_TAG,"settingvalue:"+settingvalue+", globaletting:"+globaletting);
        // The portrait lock applies only without the PACKAGE extra, without from_settings, and
        // when the support_rotation resource is false.
        if (settingvalue == null && !globaletting) {
            // check whether this app support rotation or not.
            if (!getResources().getBoolean(R.bool.support_rotation)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        
		// Builds the action bar before initViews, using the current orientation so that
		// full-screen handling is right from the start.
		setupActionbar(getResources().getConfiguration().orientation);
        
        initViews();
        setUpGetCurrentLocation();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	clearResource();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case android.R.id.home:
            finish();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
	protected void onPause() {
		super.onPause();

        setActivityVisibleState(false);
        // Pairs with the registerReceiver call in onResume, so the receiver is active only while
        // the screen is in the foreground.
        unregisterReceiver(mFPResponseReceiver);
	}
    
    @Override
	protected void onResume() {
		SLog.d(LOG_TAG, "onResume]");
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
		super.onResume();
        setActivityVisibleState(true);
        
        mEULAManager.onResume();
        // On the first resume the switch is set before any checked listener exists, so this
        // initial setChecked saves nothing.
        setSwitchStatus();
        setEventListener();

        final IntentFilter intentFilter = new IntentFilter();
        // The receiver reacts to widget-update and wearable-disconnect broadcasts; see
        // mFPResponseReceiver.
        intentFilter.addAction("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE");
        intentFilter.addAction("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL");

		registerReceiver(this.mFPResponseReceiver,
				intentFilter);
	}
    
    @Override
    protected void onServiceConnected(boolean isLocal) {
        SLog.d(LOG_TAG, "onServiceConnected");
        // The first registration of mCallback; the agreement callback later unregisters and
        // registers it again before each location request.
        mFP.registerCallback(mCallback);
    }
    
    /**
     * Get Activity Visible State
     *
     * @return : Activity Visible Status
     */
    @Override
    public boolean isActivityVisible() {
        return mIsVisible;
    }

    /**
     * Set Activity Visible State
     *
     * @param state : Activity visible state value
     */
    @Override
    public void setActivityVisibleState(final boolean state) {
        mIsVisible = state;
    }
    
	/**
     * Set Switch status
     */
    public void setSwitchStatus() {
        // Returns without change before initViews has run or after clearResource has nulled the
        // view.
        if (mSwitchView == null) {
            return;
        }
        SettingInfo settinginfo = mCP.getSettingInfo();
        if (settinginfo == null) {
            SLog.e(LOG_TAG, "Setting information is null!");
            return;
        }
        boolean on = false;
        // The switch is on only when Utils.isReAgreement is true and at least one of the two flags
        // is 1; for example, popup flag 0 and check flag 1 gives on.
        if (Utils.isReAgreement(getApplicationContext())) {
            on = settinginfo.getShowUseLocationPopup() == 1 
                    || settinginfo.getCheckCurrentCityLocation() == 1;
        }
		setOnOffTextStatus(on);
		mSwitchView.setChecked(on);
    }
	
	/**
	 * Filters for SETTING and CURRENTLOC responses; both handlers hand their work to the UI
	 * thread, because AIDL calls can arrive off the main thread.
	 */
	IWeatherCallback.Stub mCallback = new IWeatherCallback.Stub() {
	     
        /**
         * @return the specific values that Listener use to listen.
         */
        @Override
	    public WeatherCallbackFilter getFilter() {
	        WeatherCallbackFilter filter = new WeatherCallbackFilter();
            filter.addType(TYPE.SETTING);
	        filter.addType(TYPE.CURRENTLOC);
	        return filter;
	    }

        /**
         * Error Callback which receives error information.
         */
        @Override
        public void onError(String errcode, Bundle bundle) {
        	runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	receiveErrorResponse(errcode, bundle);
                }
            });
        }

        /**
         * Response Callback which receives response data.
         */
        @Override
        public void onResponse(Bundle bundle) {
        	runOnUiThread(new Runnable() {
                @Override
                public void run() {
                	receiveSuccessResponse(bundle);
                }
            });
        }
	};
	
	    /** Receiver for widget update and gear disconnection broadcasts */
    private BroadcastReceiver mFPResponseReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A widget update re-reads the switch state; a wearable disconnect closes the screen.
            if("com.sec.android.widgetapp.ap.hero.accuweather.widget.action.APPWIDGET_UPDATE".equals(action)) {
            	SLog.d(LOG_TAG, "mFPResponseReceiver onReceive");
            	setSwitchStatus();
            } else if("com.samsung.android.weather.intent.action.GEAR_DEVICE_DISCONNECTED_INTERNAL".equals(action)) {
            	Log.d(LOG_TAG,"onReceive]mFinishReceiver" + intent.getAction());
            	finish();
            }
        }
    };
}
