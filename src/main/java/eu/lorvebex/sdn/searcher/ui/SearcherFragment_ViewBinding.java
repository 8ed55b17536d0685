/*
 * Binds the two search fields of a SearcherFragment after the superclass binding, and in unbind
 * clears them before the superclass unbinds; unbind can run only once.
 */
package eu.lorvebex.sdn.searcher.ui;

import android.view.View;
import android.widget.EditText;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.mvp.MAWorkerPresenterListFragment_ViewBinding;

public class SearcherFragment_ViewBinding extends MAWorkerPresenterListFragment_ViewBinding {
    public SearcherFragment target3;

    public SearcherFragment_ViewBinding(SearcherFragment target3, View view) {
        super(target3, view);
        this.target3 = target3;
        target3.findInput = view.findViewById(R.id.inputfield_search);
        target3.grepInput = view.findViewById(R.id.inputfield_contains);
    }

    @Override
    public final void unbind() {
        SearcherFragment target3 = this.target3;
        if (target3 == null) {
            // A second unbind throws, because target3 is set to null on the first call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target3 = null;
        target3.findInput = null;
        target3.grepInput = null;
        super.unbind();
    }
}
