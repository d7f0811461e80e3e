/*
 * A package-private base that keeps a final ac.c_2 source for its subclasses.
 */
package operators;

abstract class SourceOperator<T, R> extends ac.c_2<R> {
    protected final ac.c_2<T> source;

    SourceOperator(ac.c_2<T> source) {
        this.source = hc.b_2.c(source, "source is null");
    }
}
