package eu.lorvebex.sdn.overview.core.tasks;

import app.worker.Task;

/**
 * Gathers the overview's cards anew.
 */
public final class ScanTask extends OverviewTask implements Task<Object> {
    /**
     * Log form only, since this scan carries no fields to print.
     */
    @Override
    public String toString() {
        return "Overview.ScanTask()";
    }
}
