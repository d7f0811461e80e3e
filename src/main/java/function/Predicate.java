/*
 * Tests one value and answers true or false for it.
 */
package function;

public interface Predicate<T> {
    boolean test(T data);
}
