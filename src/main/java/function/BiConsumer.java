/*
 * Callback that takes two values and returns no result.
 */
package function;

public interface BiConsumer<T1, T2> {
    void accept(T1 data1, T2 data2);
}
