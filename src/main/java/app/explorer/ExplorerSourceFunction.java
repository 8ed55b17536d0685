/*
 * Maps any input to a value read from the bound explorer worker and ignores the input itself: kind
 * 0 yields the worker's paste tool and any other kind yields its current path.
 */
package app.explorer;

import explorer.ExplorerWorker;

public final class ExplorerSourceFunction implements io.reactivex.rxjava3.functions.Function {
    public final int kind;
    public final ExplorerWorker source;

    public ExplorerSourceFunction(ExplorerWorker explorerWorker, int kind) {
        this.kind = kind;
        this.source = explorerWorker;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        ExplorerWorker explorerWorker = this.source;
        switch (kind) {
            case 0:
                return explorerWorker.pasteTool;
            default:
                return explorerWorker.getCurrentPath();
        }
    }
}
