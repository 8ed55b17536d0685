/*
 * Drives SelectionController through a test adapter under Robolectric. It checks that selectAll
 * skips rows the adapter reports as not selectable, and that a list with stable ids keeps every
 * selected row. It also checks that recorded positions follow inserted and removed rows. setItems
 * changes the data and the notify calls tell the adapter observers what moved, and the tests make
 * both calls in that order. Selections are read back as items through getSelectedItems.
 */
package app.selection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adapters.ListAdapter2;
import app.databases.Database;
import core.task.PathUtils;
import eu.lorvebex.sdn.databases.ui.DatabasesAdapter;

@RunWith(RobolectricTestRunner.class)
public class SelectionControllerTest {

    /** Rows "a".."d"; the header row "-" cannot be selected. */
    static class Adapter extends ListAdapter2<String> implements SelectableAdapter {
        /**
         * Built on the Robolectric application context, so it needs no activity.
         */
        Adapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
            return new BaseViewHolder(new FrameLayout(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
        }

        @Override
        public boolean isSelectable(int position) {
            // Only the literal "-" is unselectable, so every other row counts toward select all.
            return !"-".equals(getItem(position));
        }
    }

    /**
     * Every test sets choice mode 3 and starts the controller this way. The toolbar needs an
     * AppCompat theme to be built, and the callback accepts creation so the action mode starts.
     */
    private SelectionController start(DataAdapter<?> adapter) {
        SelectionController selector = new SelectionController();
        selector.setChoiceMode(3);
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light));
        selector.start(toolbar, adapter, new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { return true; }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { return false; }
            public void onDestroyActionMode(ActionMode mode) { }
        });
        return selector;
    }

    @Test
    public void selectAllSkipsRowsThatCannotBeSelected() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList("-", "a", "b", "c"));
        SelectionController selector = start(adapter);

        selector.selectAll();

        assertTrue(selector.isAllSelected());
        // Four rows less the one header give 3.
        assertEquals(3, selector.getSelectionCount());
        List<Object> selected = selector.getSelectedItems(adapter);
        assertEquals(Arrays.asList("a", "b", "c"), selected);
        // Checking the header row is refused and reports false.
        assertFalse(selector.setItemChecked(0, true, true, true));
    }

    @Test
    public void insertedRowsMoveTheSelectionAlong() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList("a", "b", "c"));
        SelectionController selector = start(adapter);
        // Position 1 holds "b".
        selector.setItemChecked(1, true, false, true);

        adapter.setItems(Arrays.asList("x", "y", "a", "b", "c"));
        // Two rows inserted at 0 move the checked position from 1 to 3, which now holds "b" again.
        adapter.notifyItemRangeInserted(0, 2);

        assertEquals(Arrays.asList("b"), selector.getSelectedItems(adapter));
    }

    @Test
    public void aListWithStableIdsKeepsEverySelectedRow() {
        // DatabasesAdapter is built with null as its second argument, and both databases are built
        // with nulls and empty maps.
        DatabasesAdapter adapter = new DatabasesAdapter(RuntimeEnvironment.getApplication(), null);
        List<Database> databases = Arrays.asList(
                new Database(PathUtils.absolute("/data/a.db"), null, null, new HashMap()),
                new Database(PathUtils.absolute("/data/b.db"), null, null, new HashMap()));
        adapter.setItems(databases);
        SelectionController selector = start(adapter);

        selector.selectAll();

        // The selected rows come back as the Database objects, in list order.
        assertEquals(databases, selector.getSelectedItems(adapter));
    }

    @Test
    public void rowsInsertedBeforeSelectionsFartherDownMoveThemAlong() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList("a", "b", "c", "d"));
        SelectionController selector = start(adapter);
        selector.setItemChecked(1, true, false, true);
        selector.setItemChecked(3, true, false, true);

        adapter.setItems(Arrays.asList("a", "x", "y", "b", "c", "d"));
        // Two rows inserted at 1 shift positions 1 and 3 to 3 and 5, which hold "b" and "d".
        adapter.notifyItemRangeInserted(1, 2);

        assertEquals(Arrays.asList("b", "d"), selector.getSelectedItems(adapter));
    }

    @Test
    public void removedRowsDropTheirSelectionAndTheRestMoveUp() {
        Adapter adapter = new Adapter();
        adapter.setItems(Arrays.asList("a", "b", "c", "d"));
        SelectionController selector = start(adapter);
        selector.setItemChecked(0, true, false, true);
        selector.setItemChecked(1, true, false, true);
        selector.setItemChecked(3, true, false, true);

        adapter.setItems(Arrays.asList("b", "c", "d"));
        // One row removed at 0 drops the selection of "a" and moves 1 and 3 up to 0 and 2, which
        // hold "b" and "d", so the count falls from 3 to 2.
        adapter.notifyItemRangeRemoved(0, 1);

        assertEquals(Arrays.asList("b", "d"), selector.getSelectedItems(adapter));
        assertEquals(2, selector.getSelectionCount());
    }
}
