/*
 * Builds the card providers for the connected wearable, collects their cards and keeps them in a
 * map ordered by priority. The constructor picks providers by device type and by whether the
 * health app is installed, and registers each one as a backend connection listener.
 * attachProviders, loadCards and verifyCards then fill and order the map; verifyCards needs the
 * map that loadCards or getCards creates. A broadcast receiver rebuilds the third settings card's
 * item list when the display setting appears or disappears, and provider callbacks reach the host
 * fragment through this class.
 */
package app.cards3;

import static settings2.SettingsItem.ADVANCED;
import static settings2.SettingsItem.ALARM;
import static settings2.SettingsItem.DISPLAY;
import static settings2.SettingsItem.FIND_MY_BAND;
import static settings2.SettingsItem.QUICK_RESPONSES;
import static settings2.SettingsItem.SHEALTH;
import static settings2.SettingsItem.SHEALTH_SETTING;
import static settings2.SettingsItem.VIBRATION;
import static settings2.SettingsItem.WEATHER;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.backup.StatusUtils;
import app.battery.BatteryCard;
import app.battery.SHealthLauncher;
import app.battery.ShealthInstallCard;
import app.battery.TipsCard;
import app.cards.ui.BaseCardsFragment;
import app.cards.ui.CardsListFragment;

import gear.hostmanager.BaseHostManagerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import settings2.SettingsCardView;
import settings2.SettingsItem;

/**
 * The card manager. It's also responsible for loading the cards from all of the
 * card providers as well as maintaining the cards information
 */
public class CardManager {

	private static final String TAG = "c";
	private List<CardProvider> providers = new ArrayList<>();
	private List<Card> cards = new ArrayList<>();
	private BaseCardsFragment host;
	private Context context;
	private String bluetoothName;
	private List<SettingsItem> settingsCard3Types;
	private SettingsCardView settingsCard3;


	/**
	 * Static flag shared across instances; the main-thread handler below sets it back to false on
	 * any message, whatever its content.
	 */
	public static boolean refreshing;

	public static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			refreshing = false;
		}
	};


	/**
	 * Keyed by priority through createCardMap, so values come out in ascending priority. It is
	 * created lazily on the first registration or getCards call; a card whose priority equals an
	 * existing key replaces that entry here, while the cards list keeps both.
	 */
	private Map<Integer, Card> cardsById;
	/**
	 * Starts at -2 until the constructor runs; a -1 from getDeviceTypeInt3 triggers the model-code
	 * lookup instead.
	 */
	int deviceType = -2;

	/**
	 * Runs on the main thread of the registering context and only re-checks the third settings
	 * card; it is registered in the constructor and unregistered in destroy.
	 */
	private final BroadcastReceiver cardRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG, "onReceive CARD_REFRESH::");
			refreshSettingsCard3();
		}
	};

	public CardManager(BaseCardsFragment host, Context context) {
		Log.d(TAG, "init starts inside plugin");

		// Passed to every provider's getCards and to the brightness feature check; it is assigned
		// only here and never refreshed.
		bluetoothName = StatusUtils.getCurrentDeviceId(context);

		this.host = host;
		this.context = context;
		deviceType = StatusUtils.getDeviceTypeInt3(context);
		if (deviceType == -1) {
			Log.d(TAG, "GearCardManager: got -1 device type! Using bt name to get device type");
			deviceType = StatusUtils.getWearableModelCode(context);
		}
		Log.d(TAG, "GearCardManager: devicetype: " + deviceType );
		providers.clear();

		// newInstance can throw the two caught checked exceptions; if it does, the rest of the
		// block is skipped, so providers already added stay but later ones and the refresh
		// receiver are not set up.
		try {
			BatteryCard batteryCard = BatteryCard.class.newInstance();
			TipsCard tipsCard = TipsCard.class.newInstance();

			SettingsCardView settingsCard2 = new SettingsCardView(Arrays.asList(SettingsItem.NOTIFICATIONS, SettingsItem.WIDGETS), "Settings Card2", 2200);
			SettingsCardView settingsCard4 = new SettingsCardView(Collections.singletonList(SettingsItem.ACCOUNT_AND_CLOUD), "Settings Card4", 2400);
			SettingsCardView settingsCard5 = new SettingsCardView(
					Arrays.asList(SettingsItem.UPDATE_BAND_SOFTWARE, SettingsItem.TIPS_AND_USER_MANUAL, SettingsItem.ABOUT_BAND), "Settings Card5", 2500);

			// List order is the order in which attachProviders, loadCards, resume, pause and
			// destroy reach the providers; the order returned by getCards comes from card
			// priorities instead.
			providers.add(tipsCard);
			providers.add(batteryCard);
			providers.add(settingsCard2);
			providers.add(settingsCard4);
			providers.add(settingsCard5);

			// destroy removes every provider from this listener list by casting it to
			// app.battery.Card, so each provider added anywhere in this class must be of that
			// type.
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(batteryCard);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(tipsCard);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard2);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard4);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard5);

			// Only the non-legacy path stores settingsCard3 and its item list in fields, so
			// refreshSettingsCard3 returns early for device type 370.
			if(deviceType == 370) {
				addLegacyCards();
			} else {
				addDefaultCards();
			}

			// Added after the settings cards, so a health card is the last provider the
			// constructor adds.
			addHealthCards();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.samsung.android.modenplugin.CARD_REFRESH");
			context.registerReceiver(cardRefreshReceiver, intentFilter);
        }catch(InstantiationException | IllegalAccessException e){
            Log.d(TAG,"GearCardManager: Error: "+e);
            e.printStackTrace();
        }

	}

	/**
	 * Adds a two-item settings card for the health app when it is installed, otherwise a
	 * ShealthInstallCard; either one is registered as a listener like the other providers.
	 */
	private void addHealthCards() throws IllegalAccessException, InstantiationException {
		if (SHealthLauncher.isSHealthInstalled(context)) {
			List<SettingsItem> shealthCardItems = new ArrayList<>();
			shealthCardItems.add(SHEALTH);
			shealthCardItems.add(SHEALTH_SETTING);
			SettingsCardView shealthCard = new SettingsCardView(shealthCardItems, "Shealth Card", 300);
			providers.add(shealthCard);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(shealthCard);
		} else {
			ShealthInstallCard shealthInstallCard = ShealthInstallCard.class.newInstance();
			providers.add(shealthInstallCard);
			BaseHostManagerInterface.getInstance().setListenerForBackendConnection(shealthInstallCard);
		}
	}

	/**
	 * Uses a fixed item list that includes QUICK_RESPONSES and keeps the third card in a local
	 * variable, which leaves the settingsCard3 field null.
	 */
	private void addLegacyCards() {
		SettingsCardView settingsCard1 = new SettingsCardView(Arrays.asList(ALARM, WEATHER, QUICK_RESPONSES, FIND_MY_BAND), "Settings Card1", 2100);
		SettingsCardView settingsCard3 = new SettingsCardView(Arrays.asList(VIBRATION, DISPLAY, ADVANCED), "Settings Card3", 2300);
		providers.add(settingsCard1);
		providers.add(settingsCard3);
		BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard1);
		BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard3);
	}

	private void addDefaultCards() {
		SettingsCardView settingsCard1;
		settingsCard1 = new SettingsCardView(
				Arrays.asList(ALARM, WEATHER, FIND_MY_BAND), "Settings Card1", 2100);

		// Must run before the constructor below, which takes settingsCard3Types as its item list.
		loadSettingsCard3Types();

		settingsCard3 = new SettingsCardView(settingsCard3Types, "Settings Card3", 2300);
		providers.add(settingsCard1);
		providers.add(settingsCard3);

		BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard1);
		BaseHostManagerInterface.getInstance().setListenerForBackendConnection(settingsCard3);
	}

	/**
	 * Replaces settingsCard3Types with a new list: three items including DISPLAY when brightness
	 * is available for this device id, otherwise two.
	 */
	private void loadSettingsCard3Types() {
		settingsCard3Types = StatusUtils.isBrightnessFeatureAvailable(context, bluetoothName)
		        ? new ArrayList<>(Arrays.asList(VIBRATION, DISPLAY, ADVANCED))
				: new ArrayList<>(Arrays.asList(VIBRATION, ADVANCED));
	}

	/**
	 * Copies each card's saved position into its priority and returns the cards in the map's
	 * current key order. A stored -1 cannot be told apart from a missing key, so it leaves the
	 * priority as it is. The map keys are not changed here; verifyCards does that afterwards.
	 * cardsById must exist before this call.
	 */
	private ArrayList<Card> loadSavedCards() {
		ArrayList<Card> savedCards = new ArrayList<Card>();
		// Mode 0 is Context.MODE_PRIVATE; the file name comes from SHealthLauncher.getCardsOrder.
		SharedPreferences cardsOrderSharedPref = context.getSharedPreferences(SHealthLauncher.getCardsOrder(context), 0);

		for (Card card : cardsById.values()) {
			if (cardsOrderSharedPref.getInt(card.getId(), -1) != -1) {
				card.setPriority(cardsOrderSharedPref.getInt(card.getId(), -1));
			}
			savedCards.add(card);
		}

		for (Card card : savedCards) {
			Log.d(TAG, "after reading the shared preference : " + card.toString());
		}
		return savedCards;
	}

	private Map<Integer, Card> createCardMap() {
		Log.d(TAG, "getMapInstance");
		// Sorts by ascending integer key, so getCards lists lower priorities first.
		return new TreeMap<Integer, Card>(new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				int l = lhs.intValue();
				int r = rhs.intValue();
				return (l - r);
			}
		});
	}

	private void refreshSettingsCard3() {
		// The refresh goes ahead only when settingsCard3 was set by addDefaultCards and its item
		// list has been loaded.
		if(settingsCard3 == null || settingsCard3Types == null || settingsCard3Types.isEmpty()) {
			Log.d(TAG, "refreshCard3: UI not up. Not updating cards!");
			return;
		}

		List<SettingsItem> old = new ArrayList<>(settingsCard3Types);
		loadSettingsCard3Types();
		// Only the sizes are compared, because the two possible lists differ only by DISPLAY. For
		// example, the old list [VIBRATION, ADVANCED] has size 2; once brightness becomes
		// available the new list has size 3, so the card is updated. A result of the same size
		// leaves the card alone.
		if(settingsCard3Types.size() != old.size()) {
			Log.d(TAG, "card refresh onReceive: updating SC3");

			settingsCard3.updateSettings(settingsCard3Types);
		}
	}


	private boolean registerCard(Card card) {
		return registerCard(card, true);
	}

	/**
	 * Returns false for null or for a card whose id is already in cards, since Card.equals
	 * compares ids. Returns true after adding the card to both the list and the map.
	 */
	private boolean registerCard(Card card, boolean cacheEntity) {
		Log.d(TAG, "register() card:" + card);
		boolean result = true;
		if (card != null) {
			result = !cards.contains(card);
			if (result) {
				cards.add(card);
				if (cardsById == null){
					cardsById = createCardMap();
				}
				cardsById.put(card.getPriority(), card);
			} else {
				Log.e(TAG, "Card with same id already defined");
			}
		} else {
			result = false;
		}
		Log.w(TAG, "register() result:" + result);
		return result;
	}

	public void setListener(CardsListFragment.SwipeListener swipeListener) {
		host.setSwipeListener(swipeListener);
	}

	public void onVisibilityChanged(Set<Card> noContentCards) {
		host.onVisibilityChanged(noContentCards);

	}

	/**
	 * Returns a fresh copy, so callers can change it without touching the map; an empty map is
	 * created if no card has been registered yet.
	 */
	public List<Card> getCards() {
		if (cardsById == null) {
			cardsById = createCardMap();
		}
		return new ArrayList<Card>(cardsById.values());
	}

	/**
	 * Filters that copy in place and keeps the map order; a visibility value that no card has
	 * yields an empty list.
	 */
	public List<Card> getCardsWithVisibility(int visibility) {
		List<Card> cards = getCards(), result;

		for (Iterator<Card> it = cards.iterator(); it.hasNext();) {
			Card card = it.next();
			if (card.getVisibility() != visibility) {
				it.remove();
			}
		}
		result = cards;

		return result;
	}

	public void notifyCardSizeChanged() {
		host.notifyCardSizeChanged();
	}

	/**
	 * attachCardManager runs before onCreate, so a provider can already reach this manager from
	 * onCreate.
	 */
	public void attachProviders() {
		for(CardProvider provider : providers){
			provider.attachCardManager(this);
			provider.onCreate();
		}
	}

	public void loadCards() {
		for(CardProvider provider : providers){
			// A provider that returns null adds nothing, and registerCard drops cards whose id is
			// already present.
			Set<Card> cards = provider.getCards(context, bluetoothName);
			if (cards != null) {
				for(Card card : cards){
					registerCard(card);
				}
			}
		}
	}

	/**
	 * Detaches every provider before pausing it, unregisters the refresh receiver and nulls the
	 * lists, map, context and host, so no other method of this instance can be used afterwards.
	 */
	public void destroy() {
		for(CardProvider provider : providers){
			provider.attachCardManager(null);
			provider.pause();
			BaseHostManagerInterface.getInstance().removeListenerForBackendConnection((app.battery.Card) provider);
		}

		context.unregisterReceiver(cardRefreshReceiver);

		providers.clear();
		providers = null;
		cards.clear();
		cards = null;
		cardsById.clear();
		cardsById = null;
		context = null;
		host = null;
	}

	public void resume() {
		for(CardProvider provider : providers){
			provider.onResume2();
		}
	}

	public void pause() {
		for(CardProvider provider : providers){
			provider.onPause();
		}
	}

	/**
	 * Calls to setContentVisible from providers arrive here and drive the host's animation flag.
	 */
	public void setBadgeVisible(boolean status) {
		host.setAnimationRunning(status);
	}

	public void setIndicatorVisible(boolean show) {
		host.setEditable(show);
	}
	/**
	 * Applies saved priorities and rebuilds cardsById keyed by them; when no card is registered it
	 * changes nothing.
	 */
	public void verifyCards() {

		Log.d(TAG, "verify");

		ArrayList<Card> orderedCards = loadSavedCards();

		SharedPreferences cardsOrderSharedPref = context.getSharedPreferences(
				SHealthLauncher.getCardsOrder(context), 0);

		if (null != orderedCards && orderedCards.size()>0) {
			List<Card> actualCards = getCards();
			Map<Integer,Card> orderedCardsMap = createCardMap();
			// Re-keys by the updated priorities. A card whose priority is already taken goes under
			// the next free key, so no card is dropped.
			for(Card card:actualCards){
				Log.d(TAG, "verify, one ["+card.id+"]");
				int pr = cardsOrderSharedPref.getInt(card.getId(), -1);
				if(pr != -1){
					card.setPriority(pr);
				}
				int key = card.getPriority();
				// Example: if cards A and B both read priority 5 from preferences and A comes
				// first in the old key order, A goes under key 5 and B under key 6, while
				// B.getPriority() still returns 5.
				while (orderedCardsMap.containsKey(key)) {
					key++;
				}
				orderedCardsMap.put(Integer.valueOf(key), card);
			}
			// The old map is emptied before the new one replaces it; the cards stay reachable
			// through the new map and the cards list.
			cardsById.clear();
			cardsById = orderedCardsMap;

			Set<Map.Entry<Integer, Card>> entries = cardsById.entrySet();

			for (Map.Entry<Integer, Card> entry : entries)
				Log.d(TAG, "GearCardManager after verify [" + entry.getKey() + "]:::::::::::" + entry.getValue().getId() + ":::::::" + entry.getValue().getPriority());
		}
	}
}
