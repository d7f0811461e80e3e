/*
 * Subclasses must call the d_2 constructor, because the no-argument constructor is private.
 */
package tasks;

import dd.d_2;

import app.coroutines.l0_2;
import app.coroutines.u1_2;

public abstract class AbstractTask extends u1_2 implements
            l0_2
{
    private AbstractTask() {
    }

    public AbstractTask(d_2 marker) {
        this();
    }
}
