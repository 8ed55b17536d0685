/*
 * A view action that wraps the whole file list it was built with in one DeleteTask and asks the
 * view to run it. The presenter uses it for any file count other than one.
 */
package app.duplicates2;

import duplicates.HashedFile;

import kotlin.Unit;

import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class ListDeleteAction extends Lambda implements Function1 {

    public final List<HashedFile> files;

    public ListDeleteAction(List<? extends HashedFile> list) {
        super(1);
        // The list reference is kept, not copied, until invoke builds the task.
        this.files = (List<HashedFile>) list;
    }

    @Override
    public final Object invoke(Object p1) {
        DuplicatesPresenter.DuplicatesView view = (DuplicatesPresenter.DuplicatesView) p1;
        Preconditions.checkParameter("it", view);
        view.executeDelete(new DeleteTask(files));
        return Unit.INSTANCE;
    }

}
