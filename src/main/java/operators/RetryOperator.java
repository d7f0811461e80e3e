/*
 * Keeps a source through SourceOperator together with a buffer size, two boolean flags and an
 * fc.a_2 instance, each fixed in a final field at construction.
 */
package operators;

public final class RetryOperator<T> extends SourceOperator<T, T> {

    final int bufferSize;
    final boolean delayError;
    final boolean eagerDispose;
    final fc.a_2 scheduler;

    public RetryOperator(ac.c_2<T> sourceObservable, int bufferSize, boolean delayError, boolean eagerDispose, fc.a_2 scheduler) {
        super(sourceObservable);
        this.bufferSize = bufferSize;
        this.delayError = delayError;
        this.eagerDispose = eagerDispose;
        this.scheduler = scheduler;
    }
}
