/*
 * Backs a RecyclerView with a private list of Card objects, binding each by moving the card's own
 * View into a shared CardView container. Drag and swipe callbacks from the item-touch layer
 * reorder or remove cards in the list, forward the change to an optional CardListener, and then
 * notify the RecyclerView, in that order. Moves swap priorities so each position keeps its
 * priority value, and drop saves every card's id-to-priority pair to SharedPreferences when a drag
 * ends. The static application context set by the constructor is shared with the nested holder,
 * which broadcasts banner auto scroll stop or resume and animates pressed cards.
 */
package app.cards2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import app.backup.SaLogger;
import app.battery.SHealthLauncher;
import app.cards3.Card;
import app.itemtouch.ClearableHolder;
import app.itemtouch.ItemMoveListener;
import app.itemtouch.ViewHolderListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.broadcast.BroadcastSender;

/**
 * {@link RecyclerView.Adapter} class which has a list of {@link Card}
 *
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> implements ItemMoveListener {

    private static final String TAG = "a";
    /**
     * Static so the static CardViewHolder can reach it; each new adapter overwrites it with the
     * application context, which outlives any single activity.
     */
    private static Context appContext =  null;

    /**
     * Its order is the display order, so list indexes are adapter positions.
     */
    private List<Card> cards;
    /**
     * May stay null; every call site checks it before use.
     */
    private CardListener listener;
    private final ViewHolderListener dataStore;

    public CardAdapter(List<Card> cards, ViewHolderListener dataStore, Context context) {
        // Copies the caller's list, so inserts, removals and swaps here change only this list,
        // while the Card objects themselves are shared.
        this.cards = new ArrayList<>(cards);
        this.dataStore = dataStore;
        appContext = context.getApplicationContext();
    }

    /**
     * Swap the position of two cards
     */
    private void swapCards(int fromPosition, int toPosition) {
        // After the swap the two cards trade places, and the next three lines trade their
        // priorities too, so each priority value stays tied to its position: with priority 1 at
        // index 0 and 2 at index 1, whichever card ends up at index 0 holds priority 1.
        Collections.swap(cards, fromPosition, toPosition);
        int tmp = cards.get(fromPosition).getPriority();
        cards.get(fromPosition).setPriority(cards.get(toPosition).getPriority());
        cards.get(toPosition).setPriority(tmp);
    }

    /**
     * Get the cards list
     */
    public List<Card> getCards() {
        // Returns a new list, so reordering it leaves the adapter's list and the RecyclerView in
        // step.
        return new ArrayList<>(cards);
    }

    /**
     * Insert a card in the list with specific position and
     * notify the recyclerView that an item is inserted
     */
    public void insertCard(int position, Card card) {
        Log.d(TAG, "insert, position [" + position + "], card [" + card + "]");
        // The position must lie in 0..size, or ArrayList throws IndexOutOfBoundsException.
        cards.add(position, card);
        notifyItemInserted(position);
    }

    /**
     * Notify the recyclerView to refresh all its visible item
     */
    public void refreshCards() {
        notifyDataSetChanged();
    }

    /**
     * Called by the recyclerView to display card item
     * at a specific position.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {

        Log.d(TAG, "onBindViewHolder, position [" + position + "]");

        Card card = cards.get(position);
        // Clears any card view left in this reused container from an earlier bind.
        holder.cardView.removeAllViews();

        View child = card.getView();
        // A View can have only one parent, so the card's view is detached from the container it
        // was last bound into; otherwise addView would throw IllegalStateException.
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);
        }

        holder.cardView.addView(child);

    }

    /**
     * Inflates the layout of a card item.
     */
    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same container layout, and the card content is added at
        // bind time.
        final CardView v = (CardView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_container, parent, false);
        return new CardViewHolder(v);
    }

    /**
     * Used to recycle the view of a ViewHolder
     */
    @Override
    public void onViewRecycled(CardViewHolder holder) {
        super.onViewRecycled(holder);

        Log.d(TAG, "onViewRecycled");

        // Frees the card's view from the recycled container so it can be attached again when that
        // card is next bound.
        holder.cardView.removeAllViews();
    }

    /**
     * Removes the given card from the list and notifies
     * the CardListener and the recyclerView.
     */
    public void removeCard(Card card) {

        Log.d(TAG, "remove, card [" + card + "]");

        int cardPosition = -1;

        // Matches by reference rather than equals and stops at the first match.
        for (int i = 0, size = cards.size(); i < size; i++) {
            if (cards.get(i) == card) {
                cardPosition = i;
                break;
            }
        }

        // A card that is not in the list changes nothing and triggers no callbacks.
        if (cardPosition >= 0) {
            cards.remove(cardPosition);
            // The listener learns of the removal, with the index the card had, before the
            // RecyclerView is notified.
            if (listener != null)
                listener.onItemRemoved(cardPosition);

            notifyItemRemoved(cardPosition);
        }

    }

    /**
     * Set a listener for a card item state
     */
    public void setCardListener(CardListener listener) {
        this.listener = listener;
    }

    /**
     * If swiped, the current positioned item is removed from the recyclerView
     * and the CardListener is notified for removed item.
     */
    @Override
    public void onItemDismiss(int position) {
        Log.d(TAG, "onItemDismiss, position [" + position + "]");
        // The position must be a valid index; the card is hidden before it leaves the list.
        final Card card = cards.get(position);
        card.setVisibility(View.GONE);
        cards.remove(card);
        if (listener != null)
            listener.onItemDismissed(position);

        notifyItemRemoved(position);
    }

    /**
     * If moved, the position of the two active items is swapped
     * and a notification is sent to CardListener that an item
     * is moved to the recyclerView.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        Log.d(TAG, "onItemMove, fromPosition [" + fromPosition + "], toPosition [" + toPosition + "]");

        // Reports every move as accepted after the list, the priorities and the listener have been
        // updated.
        swapCards(fromPosition, toPosition);

        if (listener != null)
            listener.onItemMoved(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

        return true;

    }

    @Override
    public void drop(int start, int end)
    {

        Log.d(TAG, "drop of card");

        // By this point onItemMove has already reordered the list, so the logged cards are the
        // ones now at start and end; dragging from 1 to 3 logs a Down event.
        if (start < end)
            SaLogger.insertEventLog("102", 1077L, "Drag and drop_Down", "From: " + cards.get(start) + " To: " + cards.get(end));
        else
            SaLogger.insertEventLog("102", 1076L, "Drag and drop_Up", "From: " + cards.get(start) + " To: " + cards.get(end));

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor cardEditor = appContext.getSharedPreferences(SHealthLauncher.getPreferencesName(appContext), 0).edit();

        // Writes every card's priority under its id, not only the moved cards, so the stored order
        // matches the whole list; apply saves in the background.
        for (int i = 0; i < cards.size(); i++) {
            Log.d(TAG, "mCards.get(i).getId()");
            cardEditor.putInt(cards.get(i).getId(), cards.get(i).getPriority());
        }

        cardEditor.apply();
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position){
        Log.d(TAG, "getItemViewType [" + cards.get(position).getId() + "]");

        // The tips card needs an exact id match, while any id containing the settings text gets
        // type 2; all other cards share type 0.
        if (cards.get(position).getId().equals("Tips Card"))
            return 1;
        else if (cards.get(position).getId().contains("Settings Card"))
            return 2;
        else
            return 0 ;
    }

    /**
     * Holds the CardView container that the cards' own views are swapped into.
     */
    static class CardViewHolder extends RecyclerView.ViewHolder implements ClearableHolder {

        private CardView cardView;

        /**
         * Constructor of this ViewHolder
         */
        public CardViewHolder(CardView view)
        {
            super(view);
            this.cardView = view;
        }

        /**
         * Stops the banner auto scroll and highlights the card while it is pressed.
         */
        @Override
        public void onItemSelected() {
            // Timeline: the scale shrinks to 0.95 over the first 100 ms and then grows to 1.05
            // from 100 ms to 300 ms, so the card ends slightly enlarged while held, and each child
            // fades to 0.7 alpha over the default duration.
            Log.d(TAG, "onItemSelected");

            // Pauses the banner's auto scroll during the press; onItemClear sends the same action
            // with false.
            Intent intent = new Intent();
            intent.setAction("com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL");
            intent.putExtra("isStopScroll", true);
            BroadcastSender.sendBroadcast(appContext, intent);

            List<Animator> animatorList = new ArrayList<>();
            ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(cardView, "scaleX", 0.95f);
            ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(cardView, "scaleY", 0.95f);
            scaleDownX.setDuration(100);
            scaleDownY.setDuration(100);

            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(cardView, "scaleX", 1.05f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(cardView, "scaleY", 1.05f);
            scaleUpX.setStartDelay(100);
            scaleUpX.setDuration(200);
            scaleUpY.setStartDelay(100);
            scaleUpY.setDuration(200);

            cardView.setCardBackgroundColor(Color.parseColor("#B3ffffff"));

            for(int i = 0; i<cardView.getChildCount();i++){
                animatorList.add(ObjectAnimator.ofFloat(cardView.getChildAt(i), "alpha", 0.7f));
            }

            animatorList.add(scaleDownX);
            animatorList.add(scaleUpX);
            animatorList.add(scaleDownY);
            animatorList.add(scaleUpY);

            AnimatorSet animatorSet = new AnimatorSet();
            // An interpolator set on the AnimatorSet applies to all of its child animators.
            animatorSet.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }

        /**
         * Resumes the banner auto scroll and restores the card's look when it is released.
         */
        @Override
        public void onItemClear() {
            // Undoes onItemSelected: the scale returns to 1 over 333 ms from wherever the press
            // animation left it, the children return to full alpha, and the background comes from
            // the tabcardBackground resource.
            Log.d(TAG, "onItemClear");

            Intent intent = new Intent();
            intent.setAction("com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL");
            intent.putExtra("isStopScroll", false);
            BroadcastSender.sendBroadcast(appContext, intent);

            List<Animator> animatorList = new ArrayList<>();

            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(cardView, "scaleX", 1f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(cardView, "scaleY", 1f);

            scaleUpX.setDuration(333);
            scaleUpY.setDuration(333);

            for(int i = 0; i<cardView.getChildCount();i++){
                animatorList.add(ObjectAnimator.ofFloat(cardView.getChildAt(i), "alpha", 1.0f));
            }

            // Reads the color resource as text and parses it, because setCardBackgroundColor takes
            // a color int.
            String cardColor = appContext.getResources().getString(R.color.tabcardBackground);
            cardView.setCardBackgroundColor(Color.parseColor(cardColor));

            animatorList.add(scaleUpX);
            animatorList.add(scaleUpY);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new PathInterpolator(0.33f, 0f, 0.67f, 1f));
            animatorSet.playTogether(animatorList);
            animatorSet.start();
        }
    }

    /**
     * These callbacks run after the list changes and before the RecyclerView is notified, and they
     * receive the affected positions.
     */
    public interface CardListener{

        void onItemDismissed(int position);

        void onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int moved);

    }
}
