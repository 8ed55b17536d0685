/*
 * Describes an explorer job that installs a list of storage files, titled with the explorer label
 * and the fixed text "Split-APK". Its Result adds no behaviour to the parent and only fixes the
 * payload type to InstallerResult.
 */
package eu.lorvebex.sdn.explorer.core.modules.installer;

import android.content.Context;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;

import java.util.List;

import core.task.StorageFile;

import checks.Preconditions;

import text.UriModes;

import app.installer2.InstallerResult;

public final class InstallerTask extends ExplorerTask {
    public final List<StorageFile> files;

    public static final class Result extends ExplorerResult<InstallerTask, InstallerResult> {
        public Result(InstallerTask installerTask) {
            super(installerTask);
        }
    }

    public InstallerTask(List<? extends StorageFile> list) {
        // The unchecked cast lets the field take a list of any StorageFile subtype.
        this.files = (List<StorageFile>) list;
    }

    @Override
    public final String getTitle(Context context) {
        Preconditions.checkNotNullParameter("context", context);
        return UriModes.format(new Object[]{context.getString(R.string.navigation_label_explorer), "Split-APK"}, 2, "%s - %s", "format(format, *args)");
    }
}
