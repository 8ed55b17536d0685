/*
 * Routes clicks on the searcher screen by a type fixed at construction. Type 0 runs a search
 * through the fragment's presenter. Every other type, 1 included, navigates the main activity to
 * the explorer tool with no extra argument.
 */
package listeners2;

import android.view.View;

import eu.lorvebex.sdn.searcher.ui.SearcherFragment;
import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;

import app.ui.ToolType;

public final class SearcherClickListener implements View.OnClickListener {
    public final SearcherFragment fragment;
    public final int type;

    public SearcherClickListener(SearcherFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ToolType tool = ToolType.EXPLORER;
        SearcherFragment fragment = this.fragment;
        switch (this.type) {
            case 0: {
                SearcherPresenter presenter = fragment.presenter;
                // The presenter may be null; then the click does nothing instead of failing.
                if(presenter != null) {
                    presenter.search();
                }
                return;
            }
            case 1: {
                fragment.getMainActivity().navigateTo(tool, null);
                return;
            }
            default: {
                fragment.getMainActivity().navigateTo(tool, null);
                return;
            }
        }
    }
}
