/*
 * Shares one click listener class between two actions, chosen by $fieldswitch. With 0, owner is a
 * search-result view holder and payload a StorageFile: the fragment is found through the holder's
 * DismissListener, and a dialog shows the path, apparent size, disk usage and modified time, with
 * buttons for the explorer and for exclusion. With any other value, owner is the fragment and
 * payload a SaveTask.Result: a CDTask for the saved file's parent directory is run, and the app
 * switches to the explorer.
 */
package eu.lorvebex.sdn.searcher.ui;

import android.text.format.Formatter;
import android.view.View;

import app.ui.actions.DismissListener;

import app.ui.ToolType;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.CDTask;
import eu.lorvebex.sdn.searcher.core.tasks.SaveTask;

import core.task.StorageFile;

import listeners2.ExclusionDialogClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class SearcherItemClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; 0 picks the details dialog, and every other value picks the
     * saved-file branch.
     */
    public final int $fieldswitch;
    public final Object owner;
    public final Object payload;

    public SearcherItemClickListener(int i, Object obj, Object obj2) {
        this.$fieldswitch = i;
        this.owner = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        int i = this.$fieldswitch;
        Object showFileDetails = this.payload;
        Object obj = this.owner;
        switch (i) {
            case 0:
                SearcherAdapter.SearcherViewHolder searcherViewHolder = (SearcherAdapter.SearcherViewHolder) obj;
                StorageFile storageFile = (StorageFile) showFileDetails;
                // Relies on the holder's listener being a DismissListener whose owner is the
                // fragment, as createAdapter sets up.
                SearcherFragment searcherFragment = (SearcherFragment) ((DismissListener) searcherViewHolder.listener).owner;
                // Pattern is day/month/two-digit year with 24-hour time, in the default locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.getDefault());
                StringBuilder sb = new StringBuilder();
                sb.append(storageFile.getPath());
                sb.append("\n\n");
                sb.append(searcherFragment.getString(R.string.apparent_size));
                sb.append(": ");
                // Apparent size comes from length() and disk usage from getDiskUsage(), and
                // Formatter turns each into a readable size.
                sb.append(Formatter.formatFileSize(searcherFragment.getContext(), storageFile.length()));
                sb.append("\n");
                sb.append(searcherFragment.getString(R.string.disk_usage));
                sb.append(": ");
                sb.append(Formatter.formatFileSize(searcherFragment.getContext(), storageFile.getDiskUsage()));
                sb.append("\n\n");
                sb.append(simpleDateFormat.format(storageFile.getLastModified()));
                String sb2 = sb.toString();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(searcherFragment.requireContext());
                builder.setMessage(sb2);
                // ExclusionDialogClickListener mode 0 is on the explorer button and mode 1 on the
                // exclude button.
                builder.setPositiveButton(R.string.navigation_label_explorer, new ExclusionDialogClickListener(searcherFragment, storageFile, 0));
                builder.setNeutralButton(R.string.button_exclude, new ExclusionDialogClickListener(searcherFragment, storageFile, 1));
                builder.show();
                return;
            default:
                // This branch is reached from the save snackbar in
                // SearcherFragment.onAdapterReady, which passes mode 1.
                SearcherFragment searcherFragment2 = (SearcherFragment) obj;
                SaveTask.Result result = (SaveTask.Result) showFileDetails;
                StorageFile parent = result.savedFile.getParentFile();
                // Runs the task through the presenter and only then switches the main activity to
                // the explorer.
                CDTask task = new CDTask(parent, result.savedFile);
                searcherFragment2.presenter.runTask(task);
                searcherFragment2.getMainActivity().navigateTo(ToolType.EXPLORER, null);
                return;
        }
    }
}
