/*
 * Maps two input values to a single result of type R.
 */
package function;

public interface BiFunction<T1, T2, R> {
    R apply(T1 data1, T2 data2);
}
