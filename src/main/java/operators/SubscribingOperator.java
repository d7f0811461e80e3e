/*
 * Wraps a source and implements fc.e_2 itself, so observer refers to this instance.
 */
package operators;

public final class SubscribingOperator<T> extends SourceOperator<T, T> implements fc.e_2<T> {

    final fc.e_2<? super T> observer = this;

    public SubscribingOperator(ac.c_2<T> source) {
        super(source);
    }

    @Override
    public void accept(T t) {

    }

}
