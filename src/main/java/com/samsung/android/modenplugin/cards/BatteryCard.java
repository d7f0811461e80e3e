/*
 * Shows the connected watch's battery as a card: a percentage text, an animated circle and a
 * status sentence, greyed out while disconnected. onCreateView inflates the layout, registers tab
 * listeners and creates the presenter, which hands itself back through setPresenter.
 * refreshBatteryStatus either reuses a battery reading under five minutes old from the host
 * manager or asks the presenter. The presenter answers through setBatteryDescriptionText and
 * setBatteryIconImage. The static lastRefreshTime is shared by every instance and throttles circle
 * refresh animations to one per 3000 ms.
 */
package com.samsung.android.modenplugin.cards;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.BatteryStatus;
import com.samsung.android.modenplugin.activity.BatteryStatusPresenter;
import app.alreto.connection.ConnectionNotifier;
import app.alreto.connection.ConnectedListener;
import app.alreto.connection.SelectedListener;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.activity.setting.circle.CircleContainer;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryCard extends GearCardCollection implements
        HostManagerConnectionInterface,
        BatteryStatus.View,
        CircleContainer.CircleListener {
    private static final String TAG_CARD = "::GearCard";
    private static final String CLASS_TAG = BatteryCard.class
            .getSimpleName();
    private static final String TAG = CLASS_TAG + TAG_CARD;
    private static final int BAT_LEVEL_LESS_THAN_5 = 1;
    private static final int BAT_LEVEL_LESS_THAN_10 = 2;
    private static final int BAT_LEVEL_10_TO_30 = 3;
    private static final int BAT_LEVEL_30_TO_55 = 4;
    private static final int BAT_LEVEL_55_TO_80 = 5;
    private static final int BAT_LEVEL_80_TO_100 = 6;
    private static final int ARABIC_PERSIAN_PERCENT_UNICODE_VALUE = 1642;
	/**
	 * Assigned only through setPresenter; refreshBatteryStatus calls it without a null check.
	 */
	private BatteryStatus.Presenter mBatteryPresenter;
    private TextView batteryTextview;
    private TextView batteryHeading;
    private TextView batteryTextPer;
    private RelativeLayout batteryImageLayout;
    private RelativeLayout headingLayout;
    private FrameLayout clickableLayout;
    private RelativeLayout disconnectArea;
    private Context mContext;
    private View batteryView;
    private String mBTAddress;
    private CircleContainer mCircleContainer;
    /**
     * Static, so the 3000 ms throttle in setBatteryIconImage spans all BatteryCard instances; -1
     * means no refresh has happened yet.
     */
    private static long lastRefreshTime = -1;
    /**
     * Stays null until the end of onCreateView; while null, refreshBatteryStatus skips the
     * cached-reading path.
     */
    SharedPreferences sp;

    public static final int STATE_GOOD = 1;

    public static final int STATE_BAD = 3;
   
    /**
     * Both tab listeners react only to tab ID 1, re-reading the battery status whenever that tab
     * is selected or connected.
     */
    private final SelectedListener mSelectedTabListener = new SelectedListener() {

        @Override
        public void onIndexChanged(final int tabId) {
            Log.d(TAG, "mSelectedTabListener :: action tabId ["
                    + tabId + "]");
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };
    private final ConnectedListener mConnectedTabListener = new ConnectedListener() {
        @Override
        public void onIndexChanged(final int tabId) {
            Log.d(TAG, "mConnectedTabListener :: action tabId ["
                    + tabId + "]");
            if (tabId == 1) {
                refreshBatteryStatus();
            }
        }
    };

    /**
     * Order matters: init() needs batteryView inflated, and the loading text needs the views found
     * by init(). Listeners are registered before sp is set, so a refresh fired during creation
     * always goes to the presenter. Returns a set holding the single card.
     */
    @Override
    public Set<GearCard> onCreateView(final Context context,
            final String btAddress) {
    	Log.d(TAG, "onCreateView() starts");
        mContext = context;
        mBTAddress = btAddress;
		com.samsung.android.hostmanager.log.Log.d(TAG, "going to make Battery Card");
        // The new presenter is not kept here; mBatteryPresenter is filled only when the presenter
        // calls setPresenter.
        new BatteryStatusPresenter(this,mContext);
        ConnectionNotifier.getInstance().addSelectedListener(
                mSelectedTabListener);
        ConnectionNotifier.getInstance().addConnectedListener(
                mConnectedTabListener);
        LayoutInflater mInflater = LayoutInflater.from(context);
        batteryView = mInflater.inflate(
                R.layout.card_battery, null);
        init();
        String battryDesc = mContext.getResources().getString(
                R.string.loading);
        Log.d(TAG, "inside setOldBatteryRemainTime() descString " + battryDesc);
        batteryTextview.setText(battryDesc);
        batteryImageLayout.setVisibility(View.VISIBLE);

        final GearCard bCard = new GearCard("Battery Card", 100);
        bCard.setCardView(batteryView);
        sp = mContext.getSharedPreferences("battery_pref", Context.MODE_PRIVATE);
		Log.d(TAG, "onCreateView() ends");
        return new HashSet<GearCard>() {
            {
                add(bCard);
            }
        };
    }

    private void init() {
    	Log.d(TAG, " inside init()");
		SALogUtil.insertSALog("112", 1214L, "INFO_Battery");
        batteryTextview = (TextView) batteryView
                .findViewById(R.id.battery_status);
        batteryHeading = (TextView) batteryView
                .findViewById(R.id.tv_battery_heading);
        batteryTextPer = (TextView) batteryView
                .findViewById(R.id.battery_value);
        batteryImageLayout = (RelativeLayout) batteryView
                .findViewById(R.id.rl_battery_image_layout);
        headingLayout = (RelativeLayout) batteryView
                .findViewById(R.id.rl_top_heading_layout);
        clickableLayout = (FrameLayout) batteryView
                .findViewById(R.id.clickable_area);
       clickableLayout.bringToFront();
        disconnectArea = (RelativeLayout) batteryView
                .findViewById(R.id.disconnect_area);
        this.mCircleContainer = (CircleContainer) this.batteryView
                .findViewById(R.id.circle_container_battery);
        this.mCircleContainer.removeAllViews();
        // Size and its half are both taken from 70 dp; at 480 dpi that is setCircle(210, 105).
        this.mCircleContainer.setCircle((int) getDpToPixel(mContext, 70),
                (int) getDpToPixel(mContext, 70) / 2);
        this.mCircleContainer.setCircleListener(this);
    }
    
    /**
     * px = dp * densityDpi / 160; for example, 70 dp at 320 dpi gives 140.0. If reading the
     * display metrics throws, the exception is printed and 0 is returned.
     */
    public static float getDpToPixel(Context context, int dp) {
        DisplayMetrics metrics = null;
        float px = 0;
        try{
            metrics = context.getResources().getDisplayMetrics();
            px = dp * (metrics.densityDpi / 160f);
        }catch(Exception e){
            e.printStackTrace();
        }
		Log.d(TAG, "pixel = " + px);
        return px;
    }

    /**
     * Removing both listeners keeps the notifier from calling refreshBatteryStatus on a destroyed
     * card. The batteryView check guards clickableLayout, because both are set only once
     * onCreateView has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
		Log.d(TAG, "onDestroy()");
        if (mBatteryPresenter != null) {
            mBatteryPresenter.onDestroy();
        }
        if (batteryView != null) {
            clickableLayout.setEnabled(false);
        }
        ConnectionNotifier.getInstance().removeSelectedListener(
                mSelectedTabListener);
        ConnectionNotifier.getInstance().removeConnectedListener(
                mConnectedTabListener);
    }

    @Override
    public void setPresenter(BatteryStatus.Presenter presenter) {
		Log.d(TAG, "inside setPresenter() +" + presenter);
        mBatteryPresenter = presenter;
    }

    /**
     * The BT address is re-read before refreshing, because refreshBatteryStatus checks the
     * connection against mBTAddress.
     */
    @Override
    public void deviceConnected() {
    	Log.d(TAG, "deviceConnected");
        mBTAddress = HostManagerUtils
                .getCurrentDeviceID(mContext);
            changeUI(true);
            refreshBatteryStatus();
    }

    @Override
    public void deviceDisconnected() {
    	Log.d(TAG, "deviceDisconnected");

        if (batteryView != null) {
            clickableLayout.setEnabled(false);
            changeUI(false);
        }
    }

    private void changeUI(boolean isConnected) {
    	Log.d(TAG, " inside Change UI isCOnnected: "
                + isConnected);
        // Connected
        if (isConnected) {
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            headingLayout.setAlpha(1.0f);
        } else {

            // Disconnected
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(0.4f);
        }
    }
    
    /**
     * Bands are upper-exclusive except the last: 1–4 → 1, 0 and 5–9 → 2, 10–29 → 3, 30–54 → 4,
     * 55–79 → 5, 80–100 → 6. Zero falls into the second band because the first needs a value above
     * 0. Values below 0 or above 100 give -1.
     */
    public int getBatteryLevelMapping(int batLevel){
		if (batLevel < 0) {
			Log.d(TAG, "Invalid batLevel:" + batLevel);
			return -1;
		}
		else if ((batLevel > 0) && (batLevel < 5)) {
			return BAT_LEVEL_LESS_THAN_5;
		}
		else if (batLevel < 10) {
			return BAT_LEVEL_LESS_THAN_10;
		}
		else if (batLevel < 30) {
			return BAT_LEVEL_10_TO_30;
		}
		else if (batLevel < 55) {
			return BAT_LEVEL_30_TO_55;
		}
		else if (batLevel < 80) {
			return BAT_LEVEL_55_TO_80;
		}
		else if (batLevel <= 100) {
			return BAT_LEVEL_80_TO_100;
		}
		else {
			Log.d(TAG, "Invalid batLevel:" + batLevel);
			return -1;
		}
    }

    /**
     * Out-of-range levels, including the -1 passed by refreshBatteryStatus, show the loading text.
     * While charging, 0–99 shows "charging" and 100 shows "fully charged". Otherwise the sentence
     * follows the band from getBatteryLevelMapping; for example, 42 maps to band 4 and shows the
     * moderate text.
     */
    @Override
    public void setBatteryDescriptionText(int batLevel,
            boolean isChargingStatus) {
    	String descString = null;
		if ((batLevel < 0) || (batLevel > 100)) {
			Log.d(TAG, "Invalid batLevel:" + batLevel);
			descString = mContext.getResources().getString(R.string.loading);
			batteryTextview.setText(descString);
		}
		else {
			if (isChargingStatus) {
				if ((batLevel >= 0) && (batLevel < 100)) {
					descString = mContext.getResources().getString(
                            R.string.charging);
				}
				else if (batLevel == 100) {
					descString = mContext.getResources().getString(
                            R.string.fully_charged);
				}
			}
			else {
				int batLvlMapping = getBatteryLevelMapping(batLevel);

				if (batLvlMapping == BAT_LEVEL_LESS_THAN_5) {
					descString = mContext.getResources().getString(
							R.string.bat_almost_gone);
				} else if (batLvlMapping == BAT_LEVEL_LESS_THAN_10) {
					descString = mContext.getResources().getString(
							R.string.bat_very_low);
				} else if (batLvlMapping == BAT_LEVEL_10_TO_30) {
					descString = mContext.getResources().getString(
                            R.string.bat_low);
				} else if (batLvlMapping == BAT_LEVEL_30_TO_55) {
					descString = mContext.getResources().getString(
                            R.string.bat_moderate);
				} else if (batLvlMapping == BAT_LEVEL_55_TO_80) {
					descString = mContext.getResources().getString(
                            R.string.bat_high);
				} else if (batLvlMapping == BAT_LEVEL_80_TO_100) {
					descString = mContext.getResources().getString(
                            R.string.bat_very_high);
				}
			}
			batteryTextview.setText(descString);
		}
    }
   
    @Override
    public void onDone() {
    	Log.d(TAG, "onRoundEnd");
    }


	 /**
	  * Formats batLevel / 100f with the percent formatter of the resources' primary locale. For
	  * example, 75 in an English locale gives "75%": the whole string takes mainSize and index 2
	  * takes percentSize. When no percent sign is found, the styled string is returned with only
	  * the main appearance.
	  */
	 public static SpannableString getBatteryStyledString(Context ctx, int
	batLevel, int mainSize, int percentSize) {
        Locale.getDefault();
		 String mString =
	 NumberFormat.getPercentInstance(Build.VERSION.SDK_INT
	 >= Build.VERSION_CODES.N ?
	 ctx.getResources().getConfiguration().getLocales().get(0)
	 :ctx.getResources().getConfiguration().locale).format(batLevel / 100f);

        int index = mString.indexOf('%');

		 int len = mString.length();

		 Log.d(TAG, "index: " + index +
	 "batLevel: " + mString);

		 SpannableString spannable = new SpannableString(mString);

        // apply the main text appearance to the whole string
		 TextAppearanceSpan span1 = new
	 TextAppearanceSpan(ctx,mainSize);
		 spannable.setSpan(span1,0, len, 0);
       

        // Without a '%' sign, look for the Arabic|Persian|Urdu percent sign (unicode = 1642) at the end, then at the beginning.
		if (-1 == index) {
			char index1 = mString.charAt(len - 1);
            if (index1 == ARABIC_PERSIAN_PERCENT_UNICODE_VALUE) {
				index = len - 1;
            } else {
				index1 = mString.charAt(0);
                if (index1 == ARABIC_PERSIAN_PERCENT_UNICODE_VALUE) {
					index = 0;
                } else {
					return spannable;
                }
            }
        }
        // Apply % sign size
        span1 = new TextAppearanceSpan(ctx,percentSize);
        spannable.setSpan(span1, index, index + 1, 0);
        return spannable;
    }

  /**
   * Re-enables the card click that refreshBatteryStatus turned off. The circle's refresh flag is
   * true on the first call and then only when more than 3000 ms have passed since the last
   * accepted refresh. For example, calls at 0, 2000 and 3500 ms give true, false, true.
   */
  @Override
    public void setBatteryIconImage(int level, boolean isCharging) {
    	Log.d(TAG, "inside setBatteryIconImage, level:" + level + " isCharging:" + isCharging);
		clickableLayout.setEnabled(true);

        boolean isRefresh;
		if (lastRefreshTime == -1) {
			lastRefreshTime = System.currentTimeMillis();
			isRefresh = true;
		}
		else {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - lastRefreshTime) <= 3000) {
				Log.d(TAG, " refresh called within 1 sec");
				isRefresh = false;
			}
			else {
				lastRefreshTime = currentTime;
				isRefresh = true;
			}
		}
        try {

            batteryImageLayout.setVisibility(View.VISIBLE);

            mCircleContainer.setVisibility(View.VISIBLE);
            if ((level >= 0) && (level <= 100)) {
                batteryTextPer.setVisibility(View.VISIBLE);
				SpannableString span = getBatteryStyledString(mContext, level, R.style.batteryValue_style1,R.style.batteryPercent_style1);
                batteryTextPer.setText(span);
                
                // The score and animation run only for 0–100. Any exception from the views is
                // logged, not thrown.
                mCircleContainer.setScore(level, 1, isRefresh,
                        1000);
            }
            // If battery is in 'unknown' state
            else {
                // Battery loading
                mCircleContainer.startAnimation(1, true,
                        true);
            }
        } catch (Exception e) {
			Log.e(TAG, "Exception e = " + e);
        }
    }

    /**
     * The click area stays disabled until a reading reaches setBatteryIconImage. When connected, a
     * reading whose stored "time" is under five minutes old is drawn at once and no presenter
     * request is made.
     */
    @Override
    public void refreshBatteryStatus() {
    	Log.d(TAG, " inside refreshBatteryStatus()");

		if (batteryView != null) {
			clickableLayout.setEnabled(false);
		}
        if (HostManagerInterface.getInstance().isConnected(
                mBTAddress)) {
            Log.d(TAG, " is connected with BT ");
            clickableLayout.setVisibility(View.VISIBLE);
            disconnectArea.setVisibility(View.GONE);
            batteryImageLayout.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(1f);
            boolean isBatteryContainsOldValue = false;
            int batteryPrevious =-1;
            boolean charging_status = false;
			if (sp != null)
			{
				long lastUpdtTime = sp.getLong("time", -1);
				if (lastUpdtTime == -1)
				{
					Log.d(TAG, "first time connection is happening");
				}
				else
				{
					long currentTime = System.currentTimeMillis();
					// A stored "time" less than 300000 ms (5 × 60 × 1000) old lets the card show
					// the level from getInfo(0, ...) at once instead of asking the presenter. If
					// that info is null or has no parseable "battery_level", the presenter is asked
					// as below.
					if ((currentTime - lastUpdtTime) < (5 * 60 * 1000)) {
						Log.d(TAG, "value is less than 5 minutes");
						String batteryLevel = HostManagerInterface.getInstance().getInfo(0,mBTAddress);
						if (batteryLevel != null) {
							try {
								JSONObject object = new JSONObject(batteryLevel);
								batteryPrevious = object.getInt("battery_level");
								// If "battery_level" parses but "battery_charging_status" is
								// missing, the level is still used and charging stays false.
								charging_status = object.getBoolean("battery_charging_status");
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						if (batteryPrevious >= 0 && batteryPrevious <= 100) {
							isBatteryContainsOldValue = true;
							setBatteryDescriptionText(batteryPrevious,charging_status);
							setBatteryIconImage(batteryPrevious, charging_status);
						}
					}
				}
			}

			// With no usable cached reading, the circle shows its loading animation, the presenter
			// is asked, and the text falls back to loading through the out-of-range value -1.
			if (!isBatteryContainsOldValue) {
                mCircleContainer.startAnimation(1, true,true);
				mBatteryPresenter.getBatteryStatus();
				setBatteryDescriptionText(-1, false);
			}
        } else {
            // disconnected from BT
            Log.d(TAG, " is not connected with BT ");
            clickableLayout.setVisibility(View.GONE);
            disconnectArea.setVisibility(View.VISIBLE);
            headingLayout.setAlpha(0.4f);
        }
    }

    /**
     * Starts the presenter only after the backend connects, and does nothing if setPresenter has
     * not yet been called.
     */
    @Override
    public void onBackendConnected() {
    	Log.d(TAG, "onBackendConnected()");
		if (mBatteryPresenter != null) {
            mBatteryPresenter.start();
        }
    }

 
}
