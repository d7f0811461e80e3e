/*
 * Maps one input value to a single result of type R.
 */
package function;

public interface Function<T, R> {
    R apply(T data);
}
