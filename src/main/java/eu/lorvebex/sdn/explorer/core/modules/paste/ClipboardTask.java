/*
 * Describes a copy or cut of a list of storage files, which PasteTask later carries as its
 * clipboard. The action picks the label in both the title and the result text: COPY gives the copy
 * label, and any other value gives the move label.
 */
package eu.lorvebex.sdn.explorer.core.modules.paste;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

public final class ClipboardTask extends ExplorerTask {
    public final Action action;
    public final List<StorageFile> items;

    public enum Action {
        COPY,
        CUT
    }

    public static final class Result extends ExplorerResult<ClipboardTask, StorageFile> {
        /**
         * Holds the task passed to the constructor with its exact type, so describe reads action
         * and items without a cast.
         */
        public final ClipboardTask task2;

        public Result(ClipboardTask clipboardTask) {
            super(clipboardTask);
            this.task2 = clipboardTask;
        }

        @Override
        public final String describe(Context context) {
            Preconditions.checkNotNullParameter("context", context);
            ClipboardTask clipboardTask = this.task2;
            String string = context.getString(clipboardTask.action == Action.COPY ? R.string.button_copy : R.string.button_move);
            Preconditions.checkNotNullExpressionValue("if (task.action == Actio\u2026ing(R.string.button_move)", string);
            // Unlike the other results, this makes no status check: the text always names the
            // action and the full item count, so 2 items give the plurals form for 2.
            int size = clipboardTask.items.size();
            // Formats with the device's default locale, while toString uses Locale.US.
            String format = String.format(Locale.getDefault(), "%s: %s", Arrays.copyOf(new Object[]{string, context.getResources().getQuantityString(R.plurals.result_x_items, size, Integer.valueOf(size))}, 2));
            Preconditions.checkNotNullExpressionValue("format(locale, format, *args)", format);
            return format;
        }
    }

    public ClipboardTask(ArrayList arrayList, Action action) {
        this.items = arrayList;
        this.action = action;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        Object[] objArr = new Object[2];
        objArr[0] = context.getString(R.string.navigation_label_explorer);
        objArr[1] = context.getString(this.action == Action.COPY ? R.string.button_copy : R.string.button_move);
        return UriModes.format(objArr, 2, "%s - %s", "format(format, *args)");
    }

    @Override
    public final String toString() {
        // Locale.US keeps this debug text the same on every device, and the items list is printed
        // through its own toString.
        String format = String.format(Locale.US, "ClipboardTask(action=%s,items=%s)", Arrays.copyOf(new Object[]{this.action, this.items}, 2));
        Preconditions.checkNotNullExpressionValue("format(locale, format, *args)", format);
        return format;
    }
}
