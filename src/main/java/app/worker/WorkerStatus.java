package app.worker;

import status.State;

/**
 * A worker's state as the UI shows it: whether a task runs, the progress texts and counters, and
 * the last result's description once the worker is idle again.
 */
public final class WorkerStatus {
    /** A task is being processed. */
    public boolean working;
    /** The worker has tasks queued or running; cleared when its queue runs empty. */
    public boolean active;
    /** No task has run yet, so there is no result to show. */
    public boolean intro = true;
    /** Keeps message and details after the worker went idle. */
    public boolean sticky;
    public State state = State.NONE;
    public String title;
    public String message;
    public String details;
    public int progressCurrent;
    public int progressMax;
    public boolean indeterminate;

    public WorkerStatus() {
    }

    /**
     * Copies every field; publishState's snapshots depend on it, so a new field has to be copied
     * here too.
     */
    public WorkerStatus(WorkerStatus other) {
        working = other.working;
        active = other.active;
        intro = other.intro;
        sticky = other.sticky;
        state = other.state;
        title = other.title;
        message = other.message;
        details = other.details;
        progressCurrent = other.progressCurrent;
        progressMax = other.progressMax;
        indeterminate = other.indeterminate;
    }

    public void setState(State state) {
        this.state = state;
        // Any state but NONE counts as working.
        working = state != State.NONE;
    }

    public boolean isWorking() {
        return working;
    }

    public boolean isBlocking() {
        // Reads active, not working: true while tasks are still queued.
        return active;
    }

    @Override
    public String toString() {
        return "WorkerStatus(working=" + working + ", active=" + active + ", title=" + title + ", message=" + message
                + ", progress=" + progressCurrent + "/" + progressMax + ")";
    }
}
