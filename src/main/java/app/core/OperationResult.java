/*
 * Counts of successful, skipped and failed items, which toString turns into one localized line
 * with the shown parts joined by " | ".
 */
package app.core;

import android.content.Context;

import eu.lorvebex.sdn.R;

public final class OperationResult {
    public int successful = 0;
    public int skipped = 0;
    public int failed = 0;
    public Context context;
    public boolean showAll;

    public static OperationResult create(Context context) {
        OperationResult result = new OperationResult();
        result.context = context;
        return result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // Zero counts are left out unless showAll is set, and context must already be set, as
        // create does.
        if (this.successful != 0 || showAll)
            sb.append(context.getString(R.string.operation_result_successful, String.valueOf(this.successful)));

        if (this.skipped != 0 || showAll)
            sb.append(this.successful != 0 || showAll ? " | " : "").append(context.getString(R.string.operation_result_skipped, String.valueOf(this.skipped)));

        if (this.failed != 0 || showAll)
            sb.append(this.successful != 0 || this.skipped != 0 || showAll ? " | " : "").append(context.getString(R.string.operation_result_failed, String.valueOf(this.failed)));

        return sb.toString();
    }
}
