/*
 * Shows the visible cards in a vertical RecyclerView with drag and swipe support, a self-hiding
 * go-to-top button and an add-card menu entry. onCreateView builds the list and its touch helper,
 * then adds a scroll listener that drives the button and reports each settled scroll to the
 * RecyclerScrollListener. Visibility changes come in through changedVisibility, which edits the
 * adapter in priority order and rechecks the menu entry. The button's countdown runs on a Timer
 * whose task posts to a Handler that applies the visibility.
 */
package app.cards.ui;

import com.samsung.android.modenplugin.activity.infocards.adapter.CardsAdapter;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.itemtouch.GuidelineSwipeCallback;
import app.itemtouch.ViewHolderListener;

import com.samsung.android.modenplugin.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Contains all Cards logic in vertical list form.
 */
public class CardsListFragment extends BaseCardsFragment implements ViewHolderListener {

    private static final String logTag = CardsListFragment.class.getSimpleName();
    private CardsAdapter cardAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageButton mGoToTopButton;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerScrollListener swipeListener;

    private boolean addCardMenuVisible;
    private boolean editable;

    private boolean canScroll = true;

    /**
     * A fresh Timer is made on each scheduleGoToTopHide, since a cancelled Timer can't schedule
     * again; only the latest is kept for cancelDismissTimer.
     */
    private Timer mDismissTimer = null;
    private TimerTask mDismissTimerTask = null;

    /**
     * Each message's what is a visibility constant, VISIBLE or GONE, applied to the button; the
     * Timer task posts here rather than touching the view, so the change runs on this Handler's
     * looper, not the timer thread.
     */
    private Handler mGoToTopButtonDismissHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            // act on the message
            int i = message.what;
            Log.d(logTag, "mGoToTopButtonDismissHandler - action : " + i);
            if (mGoToTopButton != null) {
                mGoToTopButton.setVisibility(i);
            }
        }
    };

    /**
     * Matches by title text, so the add-card item in R.menu.menu_add_card must carry exactly the
     * menu_add_card string for selection and onPrepareOptionsMenu to find it.
     */
    private boolean isAddCardItem(@NonNull final MenuItem item) {
        return item.getTitle().equals(getResources().getString(R.string.menu_add_card));
    }

    /**
     * Hides the button at once and drops any pending countdown, since the list is heading to the
     * top.
     */
    private void onGoToTopClicked(final View ignored) {
        scrollToTop();
        cancelDismissTimer();
        mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
    }

    /**
     * Cancelling the Timer drops its unrun task, and removeCallbacksAndMessages(null) clears every
     * queued message, so a VISIBLE or GONE posted but not yet handled is lost too.
     */
    private void cancelDismissTimer() {
        if (mDismissTimer != null) {
            mDismissTimer.cancel();
        }
        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows the button now and hides it 3000 ms later; each call cancels the previous countdown
     * first, so calls at 0 s and 2 s hide it at 5 s, not 3 s.
     */
    private void scheduleGoToTopHide() {
        cancelDismissTimer();
        if (mGoToTopButtonDismissHandler != null) {
            mGoToTopButtonDismissHandler.sendEmptyMessage(View.VISIBLE);
            mDismissTimer = new Timer();
            mDismissTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (mGoToTopButtonDismissHandler != null) {
                        Log.d(logTag, "mTimerTask");
                        mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                    }
                }
            };

            mDismissTimer.schedule(mDismissTimerTask, 3000);
        }
    }

    /**
     * getCards counts every card while the adapter holds only visible ones. Example: 5 cards,
     * adapter holds 5 visible, entry hidden; hide one, adapter holds 4, 4 is not 5, entry shown.
     * With no cards the entry is shown too.
     */
    private void validateOptionMenu() {
        final List<GearCard> cards =
                null != cardAdapter ? cardAdapter.getData() : Collections.<GearCard>emptyList();
        int size = getCards().size();
        int visible = 0;

        for (final GearCard card : cards) {
            if (View.VISIBLE == card.getVisibility()) {
                ++visible;
            }
        }

        Log.d(logTag, "validateOptionMenu, size [" + size + "], visible [" + visible + "]");

        // Offer the add card option unless there are cards and all of them are visible
        addCardMenuVisible = size > 0 && visible == size ? false : true;
        final Activity activity = getActivity();

        if (null != activity) {
            // The flag takes effect only when onPrepareOptionsMenu runs, which this invalidation
            // requests; without an activity it waits for the next prepare.
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Only one listener is kept and a later call replaces it; it must be set before the list first
     * goes idle, since onSwipe is called without a null check.
     */
    @Override
    public void addRecyclerScrollListener(RecyclerScrollListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /** A touch on a card shows the go-to-top button again and restarts its hide countdown. */
    @Override
    public void onTouchListner() {
        scheduleGoToTopHide();
    }

    @Override
    public void canVerticalScroll(boolean can) {
        // Read by the layout manager's canScrollVertically at each check, so false stops vertical
        // scrolling without rebuilding the layout.
        canScroll = can;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void changedVisibility(final Set<GearCard> changedVisibilityCards) {
        // Before onCreateView there is no adapter, and a null set is ignored; either way nothing
        // is inserted, refreshed or rechecked.
        if (null != cardAdapter && null != changedVisibilityCards) {
            final List<GearCard> visibleCardsOnly = cardAdapter.getData();

            if (null == visibleCardsOnly) {
                return;
            }

            for (final GearCard card : changedVisibilityCards) {
                if (View.VISIBLE == card.getVisibility()) {
                    Log.d(logTag, "changedVisibility: card [" + card + "] became visible");
                    int index = 0;
                    // Finds the first position whose priority is at least the card's, keeping
                    // ascending order with the new card ahead of equal priorities. Example:
                    // priorities 1, 3, 5 and a card of 4 give index 2; a card of 6 gets index 3,
                    // the end.
                    for (final int listSize = visibleCardsOnly.size(); index < listSize; ++index) {
                        if (visibleCardsOnly.get(index).getPriority() >= card.getPriority()) {
                            break;
                        }
                    }

                    Log.d(logTag, "changedVisibility: card [" + card + "] shall be inserted at [" + index + "] position");
                    cardAdapter.insert(index, card);
                } else {
                    Log.d(logTag, "changedVisibility: card [" + card + "] became INvisible");
                    cardAdapter.remove(card);
                }
            }
            Log.d(logTag, "changedVisibility mIsAnimationRunning : " + mIsAnimationRunning);
            // A refresh during an animation is skipped, not deferred. The next changedVisibility
            // or notifyCardSizeChanged call catches up.
            if (!mIsAnimationRunning) {
                cardAdapter.notifyDataChanged();
            }
            // Runs even when the refresh was skipped, so the menu flag follows the adapter's data
            // rather than what is drawn.
            validateOptionMenu();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyCardSizeChanged() {
        Log.d(logTag, "notifyCardSizeChanged mIsAnimationRunning : " + mIsAnimationRunning);
        // Skipped while an animation runs or before the adapter exists; the change is drawn only
        // on a later refresh.
        if (cardAdapter != null && !mIsAnimationRunning) {
            cardAdapter.notifyDataChanged();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showIndicator(final boolean editable) {
        this.editable = editable;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStartDrag(final RecyclerView.ViewHolder holder) {
        // itemTouchHelper is set only in onCreateView, so this needs the view built first.
        itemTouchHelper.startDrag(holder);
    }

    /**
     * Scrolls list to the top position.
     */
    public void scrollToTop() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Callback method to be called when this object attaches itself to the host.
     *
     * @param context {@inheritDoc}
     */
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        Log.d(logTag, "onAttach");
    }

    /**
     * Builds logic for this object.
     *
     * @param savedInstanceState {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        // Registers for menu callbacks before super.onCreate builds the cards manager; the entry's
        // visibility is set later in onPrepareOptionsMenu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        Log.d(logTag, "onCreateOptionsMenu");
        inflater.inflate(R.menu.menu_add_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle ignored) {
        Log.d(logTag, "onCreateView");
        final View view = inflater.inflate(R.layout.fragment_verticallist2, container, false);
        mGoToTopButton = view.findViewById(R.id.scroll_to_top);
        mGoToTopButton.setOnClickListener(v -> onGoToTopClicked(v));
        recyclerView = view.findViewById(R.id.listView);
        recyclerView.setHasFixedSize(true);

        // The anonymous subclass reads canScroll at each check, so canVerticalScroll works without
        // replacing the manager.
        mLayoutManager =
                new LinearLayoutManager(getActivity()) {
                    @Override
                    public boolean canScrollVertically() {
                        return canScroll;
                    }
                };
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter starts with visible cards only. Later changes reach it through
        // changedVisibility.
        final List<GearCard> cards = getVisibleCards();
        cardAdapter = new CardsAdapter(cards, this, getActivity());
        cardAdapter.setItemRemoveListener(
                new CardsAdapter.IItemRemoveListener() {
                    @Override
                    public void onItemDismiss(int position) {
                        Log.d(logTag, "onItemDismiss [" + position + "]");
                        // A dismiss makes later removals instant until onItemMove or onItemRemoved
                        // puts 1000 ms back; the menu is rechecked after each dismiss.
                        recyclerView.getItemAnimator().setRemoveDuration(0);
                        validateOptionMenu();
                    }

                    @Override
                    public void onItemMove(int fromPosition, int toPosition) {
                        Log.d(logTag, "onItemMove, fromPosition [" + fromPosition + "], toPosition [" + toPosition + "]");
                        // Logs the card order through the base class, then restores the 1000 ms
                        // removal a dismiss may have set to 0.
                        saveCardChanges();
                        recyclerView.getItemAnimator().setRemoveDuration(1000);
                    }

                    @Override
                    public void onItemRemoved(int position) {
                        Log.d(logTag, "onItemRemoved [" + position + "]");
                        recyclerView.getItemAnimator().setRemoveDuration(1000);
                    }
                }
        );
        recyclerView.setAdapter(cardAdapter);

        RecyclerView.ItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(1000);
        defaultItemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(defaultItemAnimator);
        recyclerView.addItemDecoration(
                new CardSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.cardVerticalSpace)));

        GuidelineSwipeCallback swipeHanldler = new GuidelineSwipeCallback(cardAdapter);
        itemTouchHelper = new ItemTouchHelper(swipeHanldler);
        // Attached after the adapter is set; onStartDrag later uses this helper to begin drags.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        validateOptionMenu();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the last onScrolled call, 0 until the list first scrolls; its sign
            // at idle picks the swipe code.
            private int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.d(logTag, "newState:" + newState);
                // States 1 and 0 are RecyclerView's dragging and idle states; a new drag shows the
                // button and restarts its countdown.
                if (newState == 1) {
                    Log.d(logTag, "swipe dragging");
                    scheduleGoToTopHide();
                }
                if (newState == 0) {
                    // A negative delta means the list last moved toward its start and reports 1;
                    // zero or positive reports 2 and shows the button, so a drag with no movement
                    // also counts as 2.
                    if (lastDy < 0) {
                        Log.d(logTag, "swipe down");
                        swipeListener.onSwipe(1);
                    } else {
                        Log.d(logTag, "swipe UP");
                        swipeListener.onSwipe(2);
                        scheduleGoToTopHide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                // When the first visible position is below 2, the button is hidden at once and any pending hide is
                // dropped.
                if (mLayoutManager != null && mLayoutManager.findFirstVisibleItemPosition() < 2) {
                    cancelDismissTimer();
                    if (mGoToTopButtonDismissHandler != null) {
                        mGoToTopButtonDismissHandler.sendEmptyMessage(View.GONE);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Callback method to be called when this object detaches from the host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(logTag, "onDetach");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroyView() {
        // Stops the countdown and clears queued messages before the view is torn down, so no later
        // hide reaches the old button.
        cancelDismissTimer();
        super.onDestroyView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        Log.d(logTag, "onOptionsItemSelected() selected item [" + item + "]");

        if (isAddCardItem(item)) {
            showAddCardsDialog();
            return true;
        }

        // False lets the activity or other fragments handle items other than add card.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull final Menu menu) {
        Log.d(logTag, "onPrepareOptionsMenu, mVisibleAddCardMenu [" + addCardMenuVisible + "]");
        super.onPrepareOptionsMenu(menu);

        // Every item is checked, but only the add-card entry is toggled.
        for (int i = 0, size = menu.size(); i < size; ++i) {
            final MenuItem item = menu.getItem(i);

            if (isAddCardItem(item)) {
                item.setVisible(addCardMenuVisible);
            }
        }
    }

    /**
     * onSwipe gets 1 when the list settles after moving toward its start and 2 otherwise.
     */
    public static interface RecyclerScrollListener {
        void onSwipe(int code);
    }
}
