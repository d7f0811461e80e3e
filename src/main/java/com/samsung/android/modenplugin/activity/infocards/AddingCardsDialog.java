/*
 * Shows a multi-choice dialog listing each card by id and, on OK, hands the listener the checked
 * cards, marked visible, in the order they were checked. show copies the list into mCards and
 * keeps the checked indices in a local list that the checkbox callback edits and the OK callback
 * reads. Cancel calls onCancelled, and the shown code sets no handler for closing the dialog any
 * other way.
 */
package com.samsung.android.modenplugin.activity.infocards;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.samsung.android.modenplugin.activity.infocards.model.GearCard;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AddingCardsDialog {
    private static final String TAG = AddingCardsDialog.class.getSimpleName();

    private List<GearCard> mCards;

    public interface ICardsListener {
        void onModified(List<GearCard> cards);

        void onCancelled();
    }

    public void show(List<GearCard> cards, Context context, final ICardsListener listener) {
        Log.d(TAG, "show");
        mCards = new ArrayList<>(cards);
        CharSequence[] items = getTitles(cards);
        // Indices in the order boxes were checked; this order becomes the order of the list passed
        // to onModified.
        final ArrayList<Integer> selectedItems = new ArrayList<>();

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Select cards:")
                .setMultiChoiceItems(
                        items,
                        null,
                        (DialogInterface dialogInterface, int indexSelected, boolean isChecked) -> {
                            if (isChecked) {
                                selectedItems.add(indexSelected);
                            } else if (selectedItems.contains(indexSelected)) {
                                // Integer.valueOf makes remove drop the matching value, not the
                                // element at that index: with [3, 0], unchecking box 0 gives [3]
                                // instead of removing 3.
                                selectedItems.remove(Integer.valueOf(indexSelected));
                            }
                        }
                )
                .setPositiveButton(
                        "OK",
                        (DialogInterface dialogInterface, int id) -> {
                            if (listener != null) {
                                listener.onModified(updateCards(mCards, selectedItems));
                            }
                        }
                )
                .setNegativeButton(
                        "Cancel",
                        (DialogInterface dialogInterface, int id) -> {
                            if (listener != null) {
                                listener.onCancelled();
                            }
                        }
                )
                .create();
        dialog.show();
    }

    private CharSequence[] getTitles(List<GearCard> cards) {
        List<String> list = new LinkedList<>();
        for (GearCard card : cards) {
            // Titles come from card.id in list order, so box i stands for card i.
            list.add(card.id);
        }
        CharSequence[] result = new CharSequence[list.size()];
        result = list.toArray(result);
        return result;
    }

    private List<GearCard> updateCards(List<GearCard> cards, List<Integer> selectedItems) {
        List<GearCard> newList = new LinkedList<>();
        for (int elem : selectedItems) {
            GearCard card = cards.get(elem);
            // mCards shares GearCard objects with the caller's list, so setting VISIBLE here
            // changes the caller's cards too; an empty selection yields an empty list.
            card.setVisibility(View.VISIBLE);
            newList.add(card);
        }
        return newList;
    }
}
