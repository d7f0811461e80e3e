/*
 * Maps six input values, each of its own type, to one result.
 */
package function;

public interface Function6<T1, T2, T3, T4, T5, T6, R> {
    R apply(T1 data1, T2 data2, T3 data3, T4 data4, T5 data5, T6 data6);
}
