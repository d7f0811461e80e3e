/*
 * Holds one card's id, priority, visibility code and view; the view is transient, so Java
 * serialization skips it. Equality and hashing use the id alone, so a card whose priority changes
 * still matches itself in lists and sets.
 */
package app.cards3;

import android.view.View;

public class Card {

  public final String id;
  private int priority;
  private transient View view;
  private int visibility = 0;

  public Card(String id, int priority) {
    this.id = id;
    this.priority = priority;
  }

  public View getView() {
    return view;
  }

  public void setView(View view) {
    this.view = view;
  }

  public String getId() {
    return id;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getVisibility() {
    return visibility;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof Card)) {
      return false;
    }
    Card card = (Card) o;
    // Two cards with the same id are equal whatever their priority or view, so the manager treats
    // the second one as a duplicate.
    return id.equals(card.id);
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return "a card has id [" + id + "], priority [" +
        priority + "], view [" +
        view + "], visibility [" +
        visibility + "]";
  }
}
