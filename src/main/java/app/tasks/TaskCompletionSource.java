/*
 * Producer-side wrapper that owns a private TaskImpl and forwards each set and trySet call to it,
 * so callers complete the task without touching TaskImpl directly.
 */
package app.tasks;

public class TaskCompletionSource<TResult> {
    private final TaskImpl<TResult> impl = new TaskImpl<TResult>();

    public void setException(Exception e) {
        impl.setException(e);
    }

    public void setResult(TResult result) {
        impl.setResult(result);
    }

    public boolean trySetException(Exception e) {
        return impl.trySetException(e);
    }

    public boolean trySetResult(TResult result) {
        return impl.trySetResult(result);
    }
}
