package eu.lorvebex.sdn.duplicates.ui.autoselection;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.mvp.PresenterBinder;
import app.ui.BaseActivity2;
import duplicates.DuplicatesSettings;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.duplicates.core.autoselection.Criterion;
import ui.mvp.ComponentInjector;

/**
 * The auto-selection criteria, in the order they decide which copy of a clone set is kept: a row's
 * handle drags it to another place, its options pick what the criterion prefers. Each change is
 * saved at once.
 */
public class AutoSelectionConfigActivity extends BaseActivity2 implements AutoSelectionCriteriaPresenter.AutoSelectionCriteriaView {
    public AutoSelectionCriteriaPresenter presenter;
    public AutoSelectionCriteriaAdapter adapter;

    /**
     * What the rows reach: this screen, and the helper that drags them.
     */
    public static final class AdapterListener implements AutoSelectionCriteriaAdapter.CriterionActionListener {
        public final AutoSelectionConfigActivity activity;
        public final ItemTouchHelper itemTouchHelper;

        public AdapterListener(AutoSelectionConfigActivity activity, ItemTouchHelper itemTouchHelper) {
            this.activity = activity;
            this.itemTouchHelper = itemTouchHelper;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bound before super.onCreate, so the presenter is set before the base activity's onCreate
        // runs.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector(this));
        builder.bind(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duplicates_autoselection_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.duplicates_autoselection_config);

        // Only up and down drags; swipe directions are 0, so onSwiped never acts.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // The two positions are swapped in the data, and the new order is saved at once.
                moveCriterion(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long presses start no drag; a drag starts only through the touch helper that
                // AdapterListener hands to the rows.
                return false;
            }
        });
        adapter = new AutoSelectionCriteriaAdapter(this, new AdapterListener(this, itemTouchHelper));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Attached after the adapter is set, so drags work on rows that are already bound.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCriteria(List<Criterion> criteria) {
        // The adapter's data becomes the given list; the drag and save methods then work on that
        // data.
        adapter.setItems(criteria);
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves a criterion to another place of the order and saves the new order.
     */
    public void moveCriterion(int from, int to) {
        // The notification comes after the swap so the list redraws from the new order.
        Collections.swap(adapter.data, from, to);
        adapter.notifyItemMoved(from, to);
        saveCriteria();
    }

    /**
     * Saves the criteria as the rows show them, order and options.
     */
    public void saveCriteria() {
        DuplicatesSettings settings = presenter.settings;
        // The key holds the criteria as JSON, in row order. apply() updates the preferences in
        // memory at once and writes the file later.
        settings.prefs.edit().putString("duplicates.autoselection.criteria", settings.criterionFactory.listAdapter.toJson(adapter.data)).apply();
    }
}
