/*
 * Callback that ListenerQueue invokes with a task once dispatching that task's completion.
 */
package app.tasks;

interface CompletionListener<TResult> {

    void onComplete(Task<TResult> task);

}
