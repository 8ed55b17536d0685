/*
 * Stands for the whole device at the top of the item tree and is keyed by a fixed marker path
 * rather than a real file. Both calculateSize and getSize throw UnsupportedOperationException, so
 * size code must only run on its children. Its label comes from R.string.device, and toString
 * returns the device model.
 */
package biggest;

import android.content.Context;
import android.os.Build;

import checks.Preconditions;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;

import core.task.PathUtils;

public final class DeviceItem extends FileItem {
    /**
     * BiggestWorker compares scan targets against this path to decide when to list storages
     * instead of reading a directory.
     */
    public static final PathUtils ROOT_PATH = PathUtils.fromPath("/#homeitem#");

    public DeviceItem() {
        super(ROOT_PATH);
    }

    @Override
    public final long calculateSize(SDMContext sdmContext, boolean b) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getLabel(Context context) {
        Preconditions.checkParam("context", context);
        String string = context.getString(R.string.device);
        Preconditions.checkValue("context.getString(R.string.device)", string);
        return string;
    }

    @Override
    public final long getSize() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        String model = Build.MODEL;
        Preconditions.checkValue("MODEL", model);
        return model;
    }
}
