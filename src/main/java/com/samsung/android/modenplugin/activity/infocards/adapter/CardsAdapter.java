/*
 * Feeds a RecyclerView from its own copy of a GearCard list, placing each card's prebuilt view
 * into a CardView container, and applies drag moves, drops and swipe dismissals reported through
 * ItemMoveListener. Moves swap both list slots and priorities, so each position keeps its priority
 * value, and drop writes every card's priority under its id to shared preferences. An optional
 * IItemRemoveListener hears about moves, dismissals and removals before the adapter notifies the
 * view. ViewHolder animates a dragged card on lift and release and broadcasts to pause or resume
 * banner auto-scrolling.
 */
package com.samsung.android.modenplugin.activity.infocards.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.BroadcastSender;
import com.samsung.android.modenplugin.R;
import app.itemtouch.ItemMoveListener;
import app.itemtouch.ClearableHolder;
import app.itemtouch.ViewHolderListener;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link GearCard}.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> implements ItemMoveListener {
  private static final String TAG = CardsAdapter.class.getSimpleName();
  private final ViewHolderListener mDragStartListener;

  public static final int TYPE_SETTINGS_CARD = 2;
  /**
   * View types returned by getItemViewType; 0 covers every other card.
   */
  public static final int Type_Tip_Card = 1;

  private List<GearCard> mCards;

  private static final String ACTION_BANNERCARD_AUTOSCROLL = "com.samsung.gear_cards_sdk.fragments.BANNERCARD_AUTOSCROLL";
  private IItemRemoveListener mItemRemoveListener;
  /**
   * Static so the static ViewHolder can send broadcasts and read resources; each new adapter
   * overwrites it with its application context.
   */
  private static Context mContext;

  public void setItemRemoveListener(IItemRemoveListener listener) {
    mItemRemoveListener = listener;
  }

  public void notifyDataChanged() {
    notifyDataSetChanged();
  }

  public interface IItemRemoveListener {
    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);

    void onItemRemoved(int position);
  }

  public CardsAdapter(List<GearCard> cards, ViewHolderListener dragStartListener,
                      Context context) {
    // Copied so inserts, removals and moves here do not reorder the caller's list.
    mCards = new ArrayList<>(cards);
    mDragStartListener = dragStartListener;
    mContext = context.getApplicationContext();
  }

  public List<GearCard> getData() {
    // A copy, so changing the returned list does not affect the adapter.
    return new ArrayList<>(mCards);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every view type inflates the same card_container layout.
    CardView v = (CardView) LayoutInflater.from(parent.getContext())
        .inflate(R.layout.card_container, parent, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    Log.d(TAG, "onBindViewHolder, position [" + position + "]");
    GearCard card = mCards.get(position);
    holder.mCardView.removeAllViews();
    View cardView = card.getCardView();

    // A View can have only one parent and card views outlive their holders, so the view is
    // detached from whatever container held it before; addView would throw otherwise.
    if (cardView.getParent() != null) {
      ((ViewGroup) cardView.getParent()).removeView(cardView);
    }
    holder.mCardView.addView(cardView);
  }

  @Override
  public void onViewRecycled(ViewHolder holder) {
    super.onViewRecycled(holder);
    Log.d(TAG, "onViewRecycled");
    // Emptying the container on recycle frees the card view so a later bind can adopt it.
    holder.mCardView.removeAllViews();
  }

  @Override
  public int getItemCount() {
    return mCards.size();
  }

  @Override
  public int getItemViewType(int position) {
    Log.d(TAG, "getItemViewType [" + mCards.get(position).getId() + "]");
    // An id equal to "Tips Card" gives 1, an id containing "Settings Card" (e.g. "Display Settings
    // Card") gives 2, anything else 0; the equality test is checked first.
    return mCards.get(position).getId().equals("Tips Card") ? Type_Tip_Card : mCards.get(position).getId().contains("Settings Card") ? TYPE_SETTINGS_CARD : 0;
  }

  public void insert(int position, GearCard card) {
    Log.d(TAG, "insert, position [" + position + "], card [" + card + "]");
    mCards.add(position, card);
    notifyItemInserted(position);
  }

  public void remove(GearCard card) {
    Log.d(TAG, "remove, card [" + card + "]");
    // Looks up by reference (==), not equals, so only this exact object is removed; if it is
    // absent nothing changes and no one is notified.
    int position = -1;
    int size = mCards.size();
    for (int i = 0; i < size; i++) {
      if (mCards.get(i) == card) {
        position = i;
        break;
      }
    }

    if (position >= 0) {
      mCards.remove(position);
      if (mItemRemoveListener != null) {
        // The listener runs after the card is gone from the list but before notifyItemRemoved.
        mItemRemoveListener.onItemRemoved(position);
      }
      notifyItemRemoved(position);
    }
  }

  @Override
  public void onItemDismiss(int position) {
    Log.d(TAG, "onItemDismiss, position [" + position + "]");
    GearCard card = mCards.get(position);
    // Hidden with GONE before removal; the listener gets the position the card had.
    card.setVisibility(View.GONE);
    mCards.remove(card);
    if (mItemRemoveListener != null) {
      mItemRemoveListener.onItemDismiss(position);
    }
    notifyItemRemoved(position);
  }

  @Override
  public boolean onItemMove(int fromPosition, int toPosition) {
    Log.d(TAG, "onItemMove, fromPosition [" + fromPosition +
        "], toPosition [" + toPosition + "]");
    swapCards(fromPosition, toPosition);
    if (mItemRemoveListener != null) {
      mItemRemoveListener.onItemMove(fromPosition, toPosition);
    }
    notifyItemMoved(fromPosition, toPosition);
    // Reports every move as accepted.
    return true;
  }


  private void swapCards(int fromPosition, int toPosition) {
    Collections.swap(mCards, fromPosition, toPosition);
    // The priorities are swapped back so they stay with positions: A (priority 1) at 0 and B
    // (priority 2) at 1 become B at 0 with 1 and A at 1 with 2.
    int tmp = mCards.get(fromPosition).getPriority();
    mCards.get(fromPosition).setPriority(mCards.get(toPosition).getPriority());
    mCards.get(toPosition).setPriority(tmp);
  }

  @Override
  public void drop(int dragFrom, int dragTo) {
    Log.d(TAG, "drop of card");
    // Only picks the analytics label and detail; dragFrom below dragTo is a downward drag.
    if (dragFrom < dragTo) {
      SALogUtil.insertSALog("102", 1077L, "Drag and drop_Down",
          "From: " + mCards.get(dragFrom) + " To: " + mCards.get(dragTo));
    } else {
      SALogUtil.insertSALog("102", 1076L, "Drag and drop_Up",
          "From: " + mCards.get(dragFrom) + " To: " + mCards.get(dragTo));
    }

    // Every card's priority is rewritten under its id, not just the two
    // moved cards.
    SharedPreferences pref = mContext.getSharedPreferences(CardUtils.getCardsOrderPrefName(mContext), Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = pref.edit();

    for (int i = 0; i < mCards.size(); i++) {
      Log.d(TAG, "mCards.get(i).getId()");
      edit.putInt(mCards.get(i).getId(), mCards.get(i).getPriority());
    }

    // apply writes asynchronously: the new order is in the preferences at once but reaches disk
    // later.
    edit.apply();
  }

  /**
   * Class caches views associated with our custom layout.
   */
  static class ViewHolder extends RecyclerView.ViewHolder implements ClearableHolder {
    private CardView mCardView;

    public ViewHolder(final CardView v) {
      super(v);
      mCardView = v;
    }

    @Override
    public void onItemSelected() {
      Log.d(TAG, "onItemSelected");
      Intent bannerIntent = new Intent();
      // Asks banner cards to stop auto-scrolling while this card is held; onItemClear sends the
      // same action with false.
      bannerIntent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
      bannerIntent.putExtra("isStopScroll", true);
      BroadcastSender.sendBroadcast(mContext, bannerIntent);

      // Animations run only on Lollipop or later, where PathInterpolator exists; older versions
      // get only the broadcast.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // for alpha animation and zooming
        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator zoomOutX = ObjectAnimator.ofFloat(mCardView, "scaleX", 0.95f);
        ObjectAnimator zoomOutY = ObjectAnimator.ofFloat(mCardView, "scaleY", 0.95f);
        zoomOutX.setDuration(100);
        zoomOutY.setDuration(100);

        ObjectAnimator zoomInX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1.05f);
        ObjectAnimator zoomInY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1.05f);
        // Played together, the 100 ms shrink to 0.95 ends as the grow to 1.05 starts at 100 ms,
        // finishing at 300 ms, so the card dips then lifts.
        zoomInX.setStartDelay(100);
        zoomInX.setDuration(200);
        zoomInY.setStartDelay(100);
        zoomInY.setDuration(200);


        mCardView.setCardBackgroundColor(Color.parseColor("#B3ffffff"));

        int size = mCardView.getChildCount();

        // Each child of the container, the card view added on bind, fades to 0.7 alpha.
        for (int index = 0; index < size; index++) {
          View view = mCardView.getChildAt(index);
          ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.7f);
          animatorList.add(alpha);
        }
        animatorList.add(zoomOutX);
        animatorList.add(zoomInX);
        animatorList.add(zoomOutY);
        animatorList.add(zoomInY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
        animatorSet.playTogether(animatorList);
        animatorSet.start();
      }
    }

    @Override
    public void onItemClear() {
      Log.d(TAG, "onItemClear");

      Intent bannerIntent = new Intent();
      bannerIntent.setAction(ACTION_BANNERCARD_AUTOSCROLL);
      bannerIntent.putExtra("isStopScroll", false);
      BroadcastSender.sendBroadcast(mContext, bannerIntent);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        List<Animator> animatorList = new ArrayList<>();

        // Scale returns to 1.0 over 333 ms from wherever the lift animation left it.
        ObjectAnimator zoomDefX = ObjectAnimator.ofFloat(mCardView, "scaleX", 1.0f);
        ObjectAnimator zoomDefY = ObjectAnimator.ofFloat(mCardView, "scaleY", 1.0f);
        zoomDefX.setDuration(333);
        zoomDefY.setDuration(333);

        int size = mCardView.getChildCount();

        for (int index = 0; index < size; index++) {
          View view = mCardView.getChildAt(index);
          ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f);
          animatorList.add(alpha);
        }
        // The color resource is read as a string and parsed, restoring the background changed in
        // onItemSelected.
        String cardBgColor = mContext.getResources().getString(R.color.cardBackground);
        mCardView.setCardBackgroundColor(Color.parseColor(cardBgColor));
        animatorList.add(zoomDefX);
        animatorList.add(zoomDefY);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new PathInterpolator(0.33f, 0, 0.67f, 1));
        animatorSet.playTogether(animatorList);
        animatorSet.start();
      }
    }
  }
}
