package app.streams;

import eu.lorvebex.sdn.explorer.core.modules.paste.ClipboardTask;

import app.paste.ClipboardResult;

import explorer.ExplorerWorker;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * Picks the explorer worker's stream the presenter listens to: kind 1 the listing, 3 the task
 * results, 4 the clipboard set by copy or cut, any other kind the current directory after each listing.
 */
public final class WorkerStreams implements Function<ExplorerWorker, Observable<?>> {
    public final int kind;

    public WorkerStreams(int kind) {
        this.kind = kind;
    }

    @Override
    public final Observable<?> apply(ExplorerWorker worker) {
        switch (kind) {
            case 1:
                return worker.dataSubject;
            case 3:
                return worker.resultSubject;
            case 4:
                // Keeps only clipboard results from the task results and wraps the task of each
                // one.
                return worker.resultSubject.ofType(ClipboardTask.Result.class).map(result -> new ClipboardResult(result.task2));
            default:
                // Emits the current path after every listing, including repeats of the same path.
                return worker.dataSubject.map(data -> worker.getCurrentPath());
        }
    }
}
