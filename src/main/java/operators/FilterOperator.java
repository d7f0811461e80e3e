/*
 * Wraps a source ac.c_2 through SourceOperator and adds nothing of its own.
 */
package operators;

public final class FilterOperator<T> extends SourceOperator<T, T> {

    public FilterOperator(ac.c_2<T> source) {
        super(source);
    }
}
