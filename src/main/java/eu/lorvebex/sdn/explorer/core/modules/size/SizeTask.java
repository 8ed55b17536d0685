/*
 * Models a request to total the size of a list of explorer entries and gives a title joining the
 * explorer label and the size label. The nested Result holds the computed total and, on success,
 * describes it as the formatted size followed by a pluralised count of the requested entries.
 */
package eu.lorvebex.sdn.explorer.core.modules.size;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Formatter;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import app.worker.TaskResult;

import java.util.ArrayList;
import java.util.List;

import explorer.ExplorerObject;

import checks.Preconditions;

import text.UriModes;

public final class SizeTask extends ExplorerTask {
    public final List<ExplorerObject> items;

    public SizeTask(ArrayList<ExplorerObject> arrayList) {
        this.items = arrayList;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkParameterNotNull("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), context.getString(R.string.size)}, 2, "%s - %s", "format(format, *args)");
    }

    public static final class Result extends ExplorerResult<SizeTask, ExplorerObject> {
        /**
         * Stays at -1 until a total is stored; describe reads it only when the status is SUCCESS.
         */
        public long totalSize = -1;

        public Result(SizeTask sizeTask) {
            super(sizeTask);
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkParameterNotNull("context", context);
            if (status != TaskResult.ResultStatus.SUCCESS) {
                // Non-success results keep the generic description from ExplorerResult.
                return super.describe(context);
            }
            // Formatter turns the byte total into a readable size, such as a few kB or MB, and the
            // string resource wraps it.
            String string = context.getString(R.string.x_size_used, Formatter.formatFileSize(context, totalSize));
            Resources resources = context.getResources();

            // The count is passed twice: once to pick the plural form and once as the format
            // argument, so three entries give the "items" form with 3 inserted.
            String resultSummary = resources.getQuantityString(R.plurals.result_x_items, ((SizeTask) task).items.size(), Integer.valueOf(((SizeTask) task).items.size()));

            return string + ", " + resultSummary;
        }
    }
}
