/*
 * Base for a unit of work: it names the worker class that runs it and carries a run-last flag.
 */
package app.worker;

import android.content.Context;

public abstract class Task {
    public final Class<? extends Worker<?, ?>> workerClass;
    public boolean runLast;

    public Task(Class<? extends Worker<?, ?>> workerClass) {
        this.workerClass = workerClass;
    }

    public abstract String getTitle(Context context);
}
