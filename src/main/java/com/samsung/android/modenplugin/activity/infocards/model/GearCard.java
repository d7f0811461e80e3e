/*
 * Describes one info card by a fixed id, a mutable priority and visibility, and an optional
 * attached view; equality and hashing use only the id, so two cards with the same id match in
 * collections whatever their other state.
 */
package com.samsung.android.modenplugin.activity.infocards.model;

import android.view.View;

public class GearCard {

    private static final String TAG = GearCard.class.getSimpleName();
    private int priority = 1;
    public final String id;
    /**
     * Marked transient, so Java serialization leaves the view out.
     */
    private transient View cardView;
    /**
     * Starts as View.VISIBLE until setVisibility or clone changes it.
     */
    private int visibility = View.VISIBLE;

    public GearCard(String id, int priority) {
        this.id = id;
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        // Check for reference as it is same object
        // or not
        if (o == this)
            return true;

        if (!(o instanceof GearCard))
            return false;

        // then compare on behalf of id
        GearCard c = (GearCard) o;
        // The id must be non-null here, or this call throws NullPointerException.
        return id.equals(c.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "a card has id [" + id + "], priority [" + priority + "], view [" + cardView
                + "], visibility [" + visibility + "]";
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getId() {
        return id;
    }

    /**
     * Copies only priority and visibility from src; this card keeps its own id and view.
     */
    public void clone(GearCard src) {
        this.priority = src.priority;
        this.visibility = src.visibility;
    }

    public View getCardView() {
        return cardView;
    }

    public void setCardView(View cardView) {
        this.cardView = cardView;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }
}
