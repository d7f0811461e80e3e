/*
 * Wraps a source ac.c_2 through SourceOperator and adds nothing of its own.
 */
package operators;

public final class SkipOperator<T> extends SourceOperator<T, T> {

    public SkipOperator(ac.c_2<T> source) {
        super(source);
    }
}
