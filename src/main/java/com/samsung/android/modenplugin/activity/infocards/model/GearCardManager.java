/*
 * Builds the card providers for a cards fragment and keeps their cards in a map sorted by
 * priority. The constructor reads the device type and device id, creates the providers, registers
 * each one as a backend connection listener and listens for a refresh broadcast. Which settings
 * cards are created depends on the device type and on whether the health package is present. The
 * fragment drives the rest: onCreate, then onCreateView to collect each provider's cards, then
 * verify to apply the saved order, with onResume and onPause between, and onDestroy last. Calls
 * from providers to the UI are passed straight to the fragment.
 */
package com.samsung.android.modenplugin.activity.infocards.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.cards.ui.BaseCardsFragment;
import app.cards.ui.CardsListFragment;
import com.samsung.android.modenplugin.cards.BatteryCard;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.cards.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.cards.ShealthCard;
import com.samsung.android.modenplugin.cards.TipsCard;
import com.samsung.android.modenplugin.cards.settings.Settings;
import com.samsung.android.modenplugin.cards.settings.SettingsCard;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class GearCardManager {
    /**
     * Runs on the main thread, and any message it receives clears settingClicked, whatever the
     * message's what or delay.
     */
    public static final Handler clickHandleHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            settingClicked = false;
        }
    };
    /**
     * Static, so it is shared by every manager instance; within this file it is written only by
     * clickHandleHandler, which sets it to false.
     */
    public static boolean settingClicked = false;
    private static final String TAG = "GearCardManager";
    /**
     * Providers in the order they were added. Lifecycle callbacks and onCreateView visit them in
     * this order; onDestroy sets the list to null.
     */
    private List<GearCardCollection> providerList = new ArrayList<>();
    /**
     * Cards keyed by priority, in ascending key order. The map is created lazily, so it stays null
     * until a card is registered or getAllCard runs. A later put with the same priority replaces
     * the earlier entry.
     */
    private Map<Integer, GearCard> gearCardMap;
    /**
     * Holds every registered card and is used to reject duplicates through equals; it also keeps
     * cards whose map entry was replaced.
     */
    private List<GearCard> cardList = new ArrayList<>();
    /**
     * Stays at -2 until the constructor sets it; a -1 from the first lookup triggers the
     * Bluetooth-name lookup.
     */
    int deviceType = -2;
    private Context mContext;
    private BaseCardsFragment mFragment;
    private String mDeviceID;
    /**
     * Set only by addSettingsCardForModenLite, together with card3List, so that refreshCard3 can
     * rebuild this card; on the other path both stay null.
     */
    private SettingsCard baseSettingsCard3;
    private List<Settings> card3List;

    public GearCardManager(BaseCardsFragment fragment, Context context) {
        Log.d(TAG, "init starts inside plugin");
        // Read once here, then passed to every provider's onCreateView and used in the brightness
        // lookup.
        mDeviceID = HostManagerUtils.getCurrentDeviceID(context);
        mFragment = fragment;
        mContext = context;

        deviceType = HostManagerUtils.getDeviceTypeInt(mContext);
        if (deviceType == -1) {
            Log.d(TAG, "GearCardManager: got -1 device type! Using bt name to get device type");
            deviceType = HostManagerUtils.getDeviceTypeIntFromBtName(mContext);
        }
        Log.d(TAG, "GearCardManager: devicetype: " + deviceType);

        providerList.clear();

        // Only reflection failures are caught. If a newInstance call fails, the rest of the block
        // is skipped, so later providers are not added and the refresh receiver is not registered.
        try {
            BatteryCard batteryCard = BatteryCard.class.newInstance();
            TipsCard tipsCard = TipsCard.class.newInstance();

            SettingsCard baseSettingsCard2 = new SettingsCard(Arrays.asList(Settings.NOTIFICATIONS,
                    Settings.WIDGETS), "Settings Card2", 2200);
            SettingsCard baseSettingsCard4 = new SettingsCard(Collections.singletonList(Settings
                    .ACCOUNT_AND_CLOUD), "Settings Card4", 2400);
            SettingsCard baseSettingsCard5 = new SettingsCard(Arrays.asList(Settings.UPDATE_BAND_SOFTWARE,
                    Settings.TIPS_AND_USER_MANUAL, Settings.ABOUT_BAND), "Settings Card5", 2500);

            // The add order sets the order of lifecycle calls and of onCreateView. Display order
            // comes instead from each card's priority, through the sorted map.
            providerList.add(tipsCard);
            providerList.add(batteryCard);
            providerList.add(baseSettingsCard2);
            providerList.add(baseSettingsCard4);
            providerList.add(baseSettingsCard5);

            // onDestroy casts each provider to HostManagerConnectionInterface when removing it, so
            // every provider in the list must implement that interface.
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(batteryCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(tipsCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard2);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard4);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard5);

            // Adds SettingsCard1, SettingsCard3, based on device type.
            if (deviceType == 370) {
                // Device type 370 gets a fixed card 3 list. Every other value, including a -1 left
                // after the fallback, takes the lite path, whose card 3 list can be refreshed
                // later.
                addSettingsCardForModen();
            } else if (deviceType == 375) {
                addSettingsCardForModenLite();
            } else {
                // Any other device type gets the same cards as ModenLite.
                addSettingsCardForModenLite();
            }

            // Added last, so its provider comes after the settings cards in callback order.
            addSHealthOrSettingCard();

            // Register broadcast for refreshing the SC3 list.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.samsung.android.modenplugin.CARD_REFRESH");
            // mReceiver is declared further down, but as a field initializer it is already set
            // before this constructor body runs. It is unregistered in onDestroy.
            mContext.registerReceiver(mReceiver, intentFilter);

        } catch (InstantiationException | IllegalAccessException e) {
            Log.d(TAG, "GearCardManager: Error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Attaches the manager before each provider's onCreate, so provider code in onCreate can
     * already use the UI helpers.
     */
    public void onCreate() {
        for (GearCardCollection provider : providerList) {
            provider.setCardManager(this);
            provider.onCreate();
        }
    }

    /**
     * Detaches each provider before its onDestroy, then drops every reference. This needs
     * gearCardMap to exist, which holds once a card has been registered or getAllCard has run. It
     * must be the last call, because afterwards the lists, map, context and fragment are null.
     */
    public void onDestroy() {
        for (GearCardCollection provider : providerList) {
            provider.setCardManager(null);
            provider.onDestroy();
            BaseHostManagerInterface.getObject().removeListenerForBackendConnection((HostManagerConnectionInterface) provider);
        }
        mContext.unregisterReceiver(mReceiver);
        providerList.clear();
        providerList = null;
        cardList.clear();
        cardList = null;
        gearCardMap.clear();
        gearCardMap = null;
        mContext = null;
        mFragment = null;
    }

    public void onPause() {
        for (GearCardCollection provider : providerList) {
            provider.onPause();
        }
    }

    public void onResume() {
        for (GearCardCollection provider : providerList) {
            provider.onResume();
        }
    }

    /**
     * A provider that returns a null set adds nothing. A card that is already registered is logged
     * and skipped.
     */
    public void onCreateView() {
        for (GearCardCollection provider : providerList) {
            Set<GearCard> set = provider.onCreateView(mContext, mDeviceID);
            if (set != null) {
                for (GearCard card : set) {
                    register(card);
                }
            }
        }
    }

    /**
     * Adds a card only if cardList does not already contain an equal card, and stores it in the
     * map under its current priority. Returns true only when the card was new; a null card gives
     * false.
     */
    private boolean register(GearCard card, boolean updateResource) {
        Log.d(TAG, "register() card:" + card);
        boolean isRegister = false;
        if (card != null) {
            isRegister = !cardList.contains(card);
            if (isRegister) {
                cardList.add(card);
                if (null == gearCardMap) {
                    gearCardMap = getMapInstance();
                }
                gearCardMap.put(card.getPriority(), card);
            } else {
                Log.e(TAG, "Card with same id already defined");
            }

        }
        Log.w(TAG, "register() result:" + isRegister);
        return isRegister;
    }

    private boolean register(GearCard card) {
        return register(card, true);

    }

    /**
     * Returns a new list of the map's cards in ascending priority, so callers may change the list
     * without changing the map. If no map exists yet, an empty one is created.
     */
    public List<GearCard> getAllCard() {
        if (null == gearCardMap) {
            gearCardMap = getMapInstance();
        }
        return new ArrayList<>(gearCardMap.values());

    }


    /**
     * Filters a copy of getAllCard down to the cards whose visibility equals the argument, keeping
     * priority order; when nothing matches, the result is an empty list rather than null.
     */
    public List<GearCard> getAllCard(int visibility) {

        List<GearCard> cards = getAllCard();
        Iterator<GearCard> iterator = cards.iterator();
        while (iterator.hasNext()) {
            GearCard card = iterator.next();
            if (card.getVisibility() != visibility) {
                iterator.remove();
            }
        }
        return cards;
    }

    /**
     * Adds exactly one health provider: a settings card with the two health entries when
     * getShealthPackageStatus is true, and otherwise a ShealthCard instance. A newInstance failure
     * here reaches the constructor's catch.
     */
    private void addSHealthOrSettingCard() throws InstantiationException, IllegalAccessException {
        if (CardUtils.getShealthPackageStatus(mContext)) {
            List<Settings> shealth = new ArrayList<>();
            shealth.add(Settings.SHEALTH);
            shealth.add(Settings.SHEALTH_SETTING);
            SettingsCard baseSettingsCard0 = new SettingsCard(shealth, "Shealth Card", 300);
            providerList.add(baseSettingsCard0);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard0);
        } else {
            ShealthCard shealthCard = ShealthCard.class.newInstance();
            providerList.add(shealthCard);
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(shealthCard);
        }
    }

    /**
     * Adds SettingsCard1 and SettingsCard3 for Moden devices.
     */
    private void addSettingsCardForModen() {
        // Both cards are local variables here, so the baseSettingsCard3 and card3List fields stay
        // null and refreshCard3 never changes this card 3.
        SettingsCard baseSettingsCard1 = new SettingsCard(Arrays.asList(Settings.ALARM, Settings.WEATHER,
                Settings.QUICK_RESPONSES, Settings.FIND_MY_BAND), "Settings Card1", 2100);

        SettingsCard baseSettingsCard3 = new SettingsCard(Arrays.asList(Settings.VIBRATION,
                Settings.DISPLAY, Settings.ADVANCED), "Settings Card3", 2300);

        providerList.add(baseSettingsCard1);
        providerList.add(baseSettingsCard3);

        BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard1);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard3);
    }

    /**
     * Adds SettingsCard1 and SettingsCard3 for ModenLite devices.
     */
    private void addSettingsCardForModenLite() {
        SettingsCard baseSettingsCard1 = new SettingsCard(Arrays.asList(Settings.ALARM, Settings.WEATHER,
                Settings.FIND_MY_BAND), "Settings Card1", 2100);

        // Must run before the card is built, because it sets card3List, which is passed to the
        // card here.
        createOrUpdateSettingsListForSC3();

        baseSettingsCard3 = new SettingsCard(card3List, "Settings Card3", 2300);

        providerList.add(baseSettingsCard1);
        providerList.add(baseSettingsCard3);

        BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard1);
        BaseHostManagerInterface.getObject().setListenerForBackendConnection(baseSettingsCard3);
    }

    /**
     * Fills the SC3 settings list based on the brightness value reported by the plugin.
     */
    private void createOrUpdateSettingsListForSC3() {
        // When true, the list has three entries; when false, DISPLAY is dropped and two remain. A
        // new list is made on every call.
        if (HostManagerUtils.getBrightnessValueFromPlugin(mContext, mDeviceID)) {
            card3List = new ArrayList<>(Arrays.asList(Settings.VIBRATION, Settings.DISPLAY, Settings.ADVANCED));
        } else {
            card3List = new ArrayList<>(Arrays.asList(Settings.VIBRATION, Settings.ADVANCED));
        }
    }

    /**
     * Reads gearCardMap directly, so the map must already exist. For each card, a saved value
     * stored under the card's id replaces its priority; -1 is the "not saved" marker, so a saved
     * -1 counts as absent. Cards come back in the map's current key order.
     */
    private ArrayList<GearCard> getCardsFromSharedPreference() {
        ArrayList<GearCard> cards = new ArrayList<>();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CardUtils
                .getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
        for (GearCard value : gearCardMap.values()) {
            if (sharedPreferences.getInt(value.getId(), -1) != -1) {
                value.setPriority(sharedPreferences.getInt(value.getId(), -1));
            }
            cards.add(value);
        }
        for (GearCard card : cards) {
            Log.d(TAG, "after reading the shared preference : " + card.toString());
        }
        return cards;

    }


    /**
     * Rebuilds the map keyed by saved priorities. For example, a card saved at 5 moves from key
     * 2100 to 5. A card whose priority is already taken goes under the next free key, so no card
     * is dropped. An empty map changes nothing.
     */
    public void verify() {
        Log.d(TAG, "verify");
        // Besides feeding the emptiness check, this call has already applied the saved priorities
        // to the cards, so the loop below reads the same values again.
        ArrayList<GearCard> list = getCardsFromSharedPreference();
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(CardUtils
                .getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
        if (null != list && list.size() > 0) {
            List<GearCard> allCard = getAllCard();
            // A new map is filled, so the search for a free key only sees cards placed during this
            // pass.
            Map<Integer, GearCard> mapInstance = getMapInstance();
            for (GearCard gearCard : allCard) {
                Log.d(TAG, "verify, one [" + gearCard.id + "]");
                int modifiedPosition = sharedPreferences.getInt(gearCard.getId(), -1);
                if (modifiedPosition != -1) {
                    gearCard.setPriority(modifiedPosition);
                }
                int key = gearCard.getPriority();
                // Example: cards A saved at 5, B saved at 5 and C at 6 arrive in that order. A
                // takes key 5, B finds 5 taken and takes 6, then C finds 6 taken and takes 7. B's
                // priority field stays 5 while its key is 6.
                while (mapInstance.containsKey(key)) {
                    key++;
                }
                mapInstance.put(key, gearCard);

            }
            // Clearing the old map does not affect allCard, which is a separate list.
            gearCardMap.clear();
            gearCardMap = mapInstance;
            for (Map.Entry<Integer, GearCard> entry : gearCardMap.entrySet()) {
                Log.d(TAG, "GearCardManager after verify [" + entry.getKey() + "]:::::::::::" + entry
                        .getValue().getId() + ":::::::" + entry.getValue().getPriority());
            }
        }
    }

    private Map<Integer, GearCard> getMapInstance() {
        Log.d(TAG, "getMapInstance");
        // Each call returns a new, empty TreeMap ordered by ascending key.
        return new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });
    }

    /**
     * This and the forwarding methods below pass the call straight to the fragment, so none of
     * them can be called after onDestroy has set mFragment to null.
     */
    public void changedVisibility(Set<GearCard> cards) {
        mFragment.changedVisibility(cards);
    }

    public void notifyCardSizeChanged() {
        mFragment.notifyCardSizeChanged();
    }

    public void setAnimationRunning(boolean isRunning) {
        mFragment.setAnimationRunning(isRunning);
    }

    public BaseCardsFragment getFragment() {
        return mFragment;
    }

    public void showIndicator(boolean show) {
        mFragment.showIndicator(show);
    }

    public void addRecyclerScrollListener(CardsListFragment.RecyclerScrollListener listener) {
        mFragment.addRecyclerScrollListener(listener);
    }

    public void onTouchListner() {
        Log.d(TAG, "onTouchListner:");
        mFragment.onTouchListner();
    }

    public void canVerticalScroll(boolean can) {
        Log.d(TAG, "canVerticalScroll:");
        mFragment.canVerticalScroll(can);
    }

    /**
     * Receiver that refreshes the SC3 list.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive CARD_REFRESH::");

            // Runs on the main thread, because the receiver was registered without a handler.
            refreshCard3();
        }
    };

    /**
     * Method refresh SC3 list upon receiving relevant broadcasts.
     */
    private void refreshCard3() {
        // A non-null baseSettingsCard3 and card3List mean the lite path built card 3; on the other
        // path the broadcast is ignored.
        if ((baseSettingsCard3 == null) || (card3List == null) || card3List.isEmpty()) {
            // UI not up. Don't update.
            Log.d(TAG, "refreshCard3: UI not up. Not updating cards!");
            return;
        }

        // UI up so do more checks.
        List<Settings> oldCard3List = new ArrayList<>(card3List);
        // This replaces card3List with a new list, so the copy is the only record of the old
        // entries.
        createOrUpdateSettingsListForSC3();
        // Only the sizes are compared, because the two possible lists have three and two entries.
        // A size change therefore means exactly that DISPLAY was added or removed. Example:
        // brightness turns false, the list goes from three entries to two, and the card receives
        // VIBRATION and ADVANCED.
        if (card3List.size() != oldCard3List.size()) {
            // New SC3 list differs from old. So update.
            Log.d(TAG, "card refresh onReceive: updating SC3");
            baseSettingsCard3.updateSettings(card3List);
        }
    }

}
