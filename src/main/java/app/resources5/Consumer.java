/*
 * Declares a one-method callback that takes one value and returns nothing.
 */
package app.resources5;

public interface Consumer<T>
{
  void accept(T t);
}
