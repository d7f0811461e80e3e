/*
 * A unit of work that TaskExecutor runs and then queries for its result.
 */
package task;

public abstract interface Task
{

    public abstract int getResult();

    public abstract void run();
}
