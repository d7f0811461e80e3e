/*
 * Shows a multi-choice AlertDialog listing cards by id and tracks the checked positions in a list
 * shared by the item and OK callbacks. On OK the checked cards, each set to visibility 0, go to
 * the listener's onConfirm; Cancel calls onCancel. show must run first, because it stores the copy
 * of the card list that the OK path indexes into.
 */
package app.cardui;

import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;


public final class CardSelectionDialog {
  private final static String tag = "d";
  /**
   * Set by show; a second show replaces it, so a still-open earlier dialog would read the newer
   * list.
   */
  private List<GearCard> cards;

  private static final CharSequence OK_TEXT = "OK";
  private static final CharSequence CANCEL_TEXT = "Cancel";
  private static final CharSequence TITLE_MESSAGE = "Select cards:";

  private CharSequence[] toTitleArray(List<GearCard> cards) {
    List<CharSequence> items = new LinkedList<>();
    for(GearCard card : cards) {
      items.add(card.id);
    }
    return items.toArray(new CharSequence[items.size()]);
  }

  /**
   * remove(Integer.valueOf(which)) removes by value; calling remove(which) with an int would
   * remove by position and drop the wrong entry.
   */
  private static void onItemChecked(ArrayList selectedIndexes, DialogInterface dialog, int which, boolean isChecked) {
    if(isChecked) {
      selectedIndexes.add(which);
    } else if(selectedIndexes.contains(which)) {
      selectedIndexes.remove(Integer.valueOf(which));
    }
  }

  private void onPositiveClick(SelectionListener listener, ArrayList selectedIndexes, DialogInterface dialog, int which) {
    if(listener != null) {
      listener.onConfirm(selectCards(cards, selectedIndexes));
    }
  }

  private static void onNegativeClick(SelectionListener listener, DialogInterface dialog, int which) {
    if(listener != null) {
      listener.onCancel();
    }
  }

  /**
   * Result order follows check order, not list order: checking 2 then 0 yields [card2, card0]. The
   * copied list shares the card objects, so setVisibility changes the caller's cards too.
   */
  private List<GearCard> selectCards(List<GearCard> cards, List<Integer> selectedIndexes) {
    List<GearCard> selected = new LinkedList<>();
    for(Integer index : selectedIndexes) {
      GearCard card = cards.get(index);
      card.setVisibility(0);
      selected.add(card);
    }
    return selected;
  }

  public void show(List<GearCard> cards, Context context, SelectionListener listener) {
    Log.d(tag, "show");
    this.cards = new ArrayList<>(cards);
    CharSequence[] items = toTitleArray(cards);
    ArrayList selectedIndexes = new ArrayList();
    // A null checked array starts every item unchecked, matching the empty selectedIndexes.
    new AlertDialog.Builder(context).setTitle(TITLE_MESSAGE).setMultiChoiceItems(items, null, (dialog, which, isChecked) -> {
      onItemChecked(selectedIndexes, dialog, which, isChecked);
    }).setPositiveButton(OK_TEXT, (dialog, which) -> {
      onPositiveClick(listener, selectedIndexes, dialog, which);
    }).setNegativeButton(CANCEL_TEXT, (dialog, which) -> {
      onNegativeClick(listener, dialog, which);
    }).create().show();
  }

  public interface SelectionListener {
    void onConfirm(List<GearCard> selectedCards);

    void onCancel();
  }

}
