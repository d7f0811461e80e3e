/*
 * Abstract base type for a task's result; TaskImpl extends it.
 */
package app.tasks;

public abstract class Task<TResult> {
    public Task() {
    }
}
