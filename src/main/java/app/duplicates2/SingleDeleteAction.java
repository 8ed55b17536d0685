/*
 * A view action that deletes only the first file of its list: invoke wraps that one file in a
 * single-element DeleteTask and hands it to the view.
 */
package app.duplicates2;

import duplicates.HashedFile;

import kotlin.Unit;

import eu.lorvebex.sdn.duplicates.core.tasks.DeleteTask;

import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class SingleDeleteAction extends Lambda implements Function1 {

    public final List<HashedFile> files;

    public SingleDeleteAction(List<? extends HashedFile> list) {
        super(1);
        this.files = (List<HashedFile>) list;
    }

    @Override
    public final Object invoke(Object obj) {
        DuplicatesPresenter.DuplicatesView view = (DuplicatesPresenter.DuplicatesView) obj;
        Preconditions.checkParameter("it", view);
        // The list must not be empty, or get(0) throws IndexOutOfBoundsException; the presenter
        // builds this action only for lists of size one.
        view.executeDelete(new DeleteTask(Collections.singletonList(files.get(0))));
        return Unit.INSTANCE;
    }
}
