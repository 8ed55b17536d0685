/*
 * Runs a task once its confirmation dialog's positive button is pressed, handing it to the
 * fragment's presenter.
 */
package app.quabefen.ui;

import android.content.DialogInterface;

import eu.lorvebex.sdn.quabefen.core.tasks.QuabeFenTask;

public final class CorpseDeleteListener implements DialogInterface.OnClickListener
{
    public final QuabeFenFragment fragment;
    public final QuabeFenTask task;

    public CorpseDeleteListener(QuabeFenFragment fragment, QuabeFenTask task) {
        this.fragment = fragment;
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int ignored)
    {
        QuabeFenFragment fragment = this.fragment;
        QuabeFenTask task = this.task;

        // The presenter is read from the fragment when the click happens, not when the listener is
        // built. The clicked button index is ignored.
        CorpsePresenter presenter = fragment.presenter;
        presenter.runTask(task);
    }
}
