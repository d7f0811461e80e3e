/*
 * Base class for card sources: subclasses return their cards for a context and device id, the
 * lifecycle hooks are empty defaults that the manager calls, and the helper methods forward
 * requests to the attached manager.
 */
package app.cards3;

import android.content.Context;
import android.util.Log;

import app.cards.ui.CardsListFragment;

import java.util.Set;

public abstract class CardProvider {
	
	private static final String TAG = "GearCards_SDK:"
			+ CardProvider.class.getSimpleName();
	
	private CardManager cardManager;

	public abstract Set<Card> getCards(Context context, String deviceId);

	public void onCreate() {

	}

	public void onResume2() {

	}

	public void pause() {

	}

	public void onPause() {

	}

	protected void setContentVisible(boolean visible) {
		if (cardManager != null) {
			cardManager.setBadgeVisible(visible);
		}
	}

	void attachCardManager(CardManager cardManager) {
		this.cardManager = cardManager;
	}

	/**
	 * Unlike setContentVisible, this method needs an attached manager, as do setListener and
	 * notifyCardSizeChanged; after destroy detaches the manager, they have none to call.
	 */
	public void showIndicator(boolean show) {

		Log.d(TAG,"show indicator:"+show);
		cardManager.setIndicatorVisible(show);
	}

	public void setListener(CardsListFragment.SwipeListener swipeListener) {
		cardManager.setListener(swipeListener);

	}

	protected CardManager getCardManager() {
		return cardManager;
	}
	
	protected void notifyCardSizeChanged(){
		Log.d(TAG, "notifyCardSizeChanged:");
		cardManager.notifyCardSizeChanged();
	}
}
