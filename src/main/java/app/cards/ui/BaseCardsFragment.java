package app.cards.ui;

import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.activity.infocards.AddingCardsDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class implementing common logic for all fragments used to present Cards.
 */
public abstract class BaseCardsFragment extends Fragment {
    private static final String TAG = BaseCardsFragment.class.getSimpleName();
    // Holds all card-related logic. Note that due to Fragments lifecycle this object must have the same lifetime.
    private GearCardManager mCardsManager;

    /**
     * While true, subclasses skip refreshing their adapter so that a running item animation is not
     * disturbed.
     */
    protected boolean mIsAnimationRunning = false;

    /**
     * Notifies this implementation that card visibility has been changed. Since this object does not contain all cards
     * (e.g. invisible cards are not passed to the implementation) implementation must add or remove the card.
     *
     * @param changedVisibilityCards cards with changed visibility
     */
    public abstract void changedVisibility(final Set<GearCard> changedVisibilityCards);

    /**
     * Notifies this implementation that size of the cards changed. It is implementation's responsibility to re-layout
     * correspondingly.
     */
    public abstract void notifyCardSizeChanged();

    /**
     * Sets whether this fragment is editable or not.
     *
     * @param editable if <code>true</code> it is editable, otherwise not
     */
    public void showIndicator(final boolean editable) {
    }

    public void addRecyclerScrollListener(CardsListFragment.RecyclerScrollListener listener) {
    }

    /** Called when a card is touched. */
    public void onTouchListner() {
    }

    /** Allows or blocks vertical scrolling of the card list. */
    public void canVerticalScroll(boolean can) {
    }

    /**
     * Callback method to be invoked when this object attaches itself to the host.
     *
     * @param context {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
    }

    /**
     * Builds logic for this object.
     *
     * @param savedInstanceState {@inheritDoc}
     */
    @CallSuper
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, when the fragment is attached, because the manager is built
        // with getActivity().
        makeCardsManager(savedInstanceState);
    }

    /**
     * Tears down logic of this object.
     */
    @CallSuper
    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // The manager is destroyed on every teardown. A re-created fragment builds a new one in
        // onCreate and never reuses this instance.
        destroyCardsManager();
    }

    /**
     * Callback method to be invoked when this object detaches from the host.
     */
    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    /**
     * Pauses Cards manager.
     */
    @CallSuper
    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        pauseCardsManager();
    }

    /**
     * Resumes Cards manager.
     */
    @CallSuper
    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        resumeCardsManager();
    }

    /**
     * Returns Cards maintained by this instance.
     *
     * @return list of Cards
     */
    protected final List<GearCard> getCards() {
        return getCardsManager().getAllCard();
    }

    /**
     * Returns invisible Cards.
     *
     * @return invisible Cards
     */
    protected final List<GearCard> getInvisibleCards() {
        // Only View.GONE counts as invisible here. A card with View.INVISIBLE is in neither this
        // list nor the visible one.
        return getCardsManager().getAllCard(View.GONE);
    }

    /**
     * Returns visible Cards.
     *
     * @return visible Cards
     */
    protected final List<GearCard> getVisibleCards() {
        return getCardsManager().getAllCard(View.VISIBLE);
    }

    /**
     * Logs the class of every Card maintained by this instance.
     */
    protected void saveCardChanges() {
        Log.d(TAG, "Saving card Changes");
        for (int i = 0; i < mCardsManager.getAllCard().size(); i++) {
            Log.d(TAG, "saveCardChanges starts" + mCardsManager.getAllCard().get(i).getClass());
        }
    }

    public void setAnimationRunning(boolean isAnimationRunning) {
        mIsAnimationRunning = isAnimationRunning;
    }

    /**
     * Shows dialog to add Cards.
     */
    protected final void showAddCardsDialog() {
        Log.d(TAG, "showDialogToAddCards");
        // Only invisible cards are offered, so the dialog can only bring back cards that are not
        // shown.
        new AddingCardsDialog().show(this.<GearCard>getInvisibleCards(), getActivity(), new AddingCardsDialog.ICardsListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onCancelled() {
                Log.d(TAG, "onCancelled");
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onModified(final List<GearCard> modifiedCards) {
                Log.d(TAG, "onModified");
                // Copying into a set collapses duplicate entries, so each card is inserted or
                // removed at most once.
                changedVisibility(new HashSet<GearCard>(modifiedCards));
            }
        });
    }

    private void destroyCardsManager() {
        Log.d(TAG, "destroyCardsManager starts");
        mCardsManager.onDestroy();
        Log.d(TAG, "destroyCardsManager ends");
    }

    private GearCardManager getCardsManager() {
        return mCardsManager;
    }

    private void makeCardsManager(final Bundle ignored) {
        Log.d(TAG, "makeCardsManager");
        // Providers are attached before loading, and verification runs only after loading. Keep
        // this order.
        mCardsManager = new GearCardManager(this, getActivity());
        mCardsManager.onCreate();
        mCardsManager.onCreateView();
        mCardsManager.verify();
    }

    private void pauseCardsManager() {
        Log.d(TAG, "pauseCardsManager");
        mCardsManager.onPause();
    }

    private void resumeCardsManager() {
        Log.d(TAG, "resumeCardsManager");
        mCardsManager.onResume();
    }
}
