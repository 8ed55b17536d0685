package mk;

import checksum.ChecksumWorker;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.core.modules.mk.MkTask;
import explorer.ExplorerTool;
import explorer.ExplorerWorker;

/**
 * Creates the file or folder of an MkTask, the way the creating ChecksumWorker mode does.
 */
public final class MkModule extends ExplorerTool {
    public final ChecksumWorker creator;

    public MkModule(ExplorerWorker worker) {
        super(worker);
        // One creator is built per module, and it shares this module's explorer worker.
        this.creator = new ChecksumWorker(worker, 1);
    }

    @Override
    public final boolean canRun(ExplorerTask task) {
        // Only MkTask is taken.
        return task instanceof MkTask;
    }

    @Override
    public final ExplorerTask.ExplorerResult<?, ?> execute(ExplorerTask task) {
        // execute does not check the task's type itself; it passes every task to the creator.
        return creator.execute(task);
    }
}
