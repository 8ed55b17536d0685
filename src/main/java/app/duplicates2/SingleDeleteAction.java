package app.duplicates2;

import duplicates.HashedFile;

import ed.Unit;

import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;

import java.util.Collections;
import java.util.List;

import pd.Function1;

import qd.LambdaBase;
import qd.Preconditions;

/**
 * Deletes only the first file of the list; an empty list throws IndexOutOfBoundsException.
 */
public final class SingleDeleteAction extends LambdaBase implements Function1 {

    public final List<HashedFile> files;

    public SingleDeleteAction(List<? extends HashedFile> list) {
        super(1);
        this.files = (List<HashedFile>) list;
    }

    @Override
    public final Object invoke(Object obj) {
        DuplicatesPresenter.DuplicatesView view = (DuplicatesPresenter.DuplicatesView) obj;
        Preconditions.checkParameter("it", view);
        // The task is built when the action runs on the view, not when the action is created.
        view.executeDelete(new DeleteTask(Collections.singletonList(files.get(0))));
        return Unit.INSTANCE;
    }
}
