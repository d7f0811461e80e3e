/*
 * Callback that takes one value and returns no result.
 */
package function;

public interface Consumer<T> {
    void accept(T data);
}
