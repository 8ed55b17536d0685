/*
 * Handles a dialog choice about one storage item on the searcher screen, chosen by the type fixed
 * at construction. Type 0 opens the item in the explorer through the hosting main activity. Any
 * other type adds an exclusion for the item's path, tagged GLOBAL, to the presenter's exclusions.
 */
package listeners2;

import android.content.DialogInterface;

import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;

import core.task.StorageFile;

public final class ExclusionDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final SearcherFragment fragment;
    public final StorageFile item;
    public final int type;

    public ExclusionDialogClickListener(SearcherFragment fragment, StorageFile item, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StorageFile item = this.item;
        SearcherFragment fragment = this.fragment;
        // The which argument is ignored, so every button of the dialog leads to the same action.
        switch (this.type) {
            case 0: {
                // Requires the fragment's context to be the main activity; otherwise the cast
                // throws ClassCastException.
                SearcherFragment.openInExplorer(((SDMMainActivity)fragment.getContext()), item);
                break;
            }
            default: {
                SearcherPresenter presenter = fragment.presenter;
                SimpleExclusion exclusion = new SimpleExclusion(item.getPath(), Exclusion.Tag.GLOBAL);
                presenter.exclusions.add(exclusion);
            }
        }
    }
}
