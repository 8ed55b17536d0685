/*
 * Lists one stock filter set and lets the user switch each filter on or off by tapping it.
 * onAttach sets up presenter binding, and when the FilterPresenter arrives, onPresenterAvailable
 * gives it the set's type from the "type" argument. onCreateView inflates the layout and binds its
 * views. onViewCreated wires the RecyclerView with a fast scroller, divider, linear layout, click
 * listener and the adapter. The presenter hands lists to showFilters; a tap flips the tapped
 * filter, stores the new state through the presenter's filter manager and asks the presenter to
 * reload.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.stock;

import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;
import app.core.TargetBinder;
import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;
import garbenex.filter.FilterManager;
import ui.mvp.FragmentPresenterFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import decoration.DividerItemDecoration;
import adapters.ListAdapter2;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.TargetedFilter;
import eu.lorvebex.sdn.garbenex.ui.filter.FilterAdapter;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.Arrays;
import java.util.List;

import filterlist.FilterPresenter;

public final class StockFilterFragment extends BaseFragment implements SDMRecyclerView.OnItemClickListener, FilterPresenter.FilterView, PresenterHost.PresenterCallback {
    public static final int defaultValue = 0;

    static {
        new Companion();
    }

    @BindView(R.id.recyclerview)
    public SDMRecyclerView recyclerView;

    @BindView(R.id.fastscroller)
    public FastScroller fastScroller;

    /**
     * Read in onItemClick for its filter manager and to reload the filters after a toggle.
     */
    public FilterPresenter presenter;
    /**
     * Created in onViewCreated, so showFilters and onItemClick depend on the view already
     * existing.
     */
    public FilterAdapter<TargetedFilter> adapter;

    @Override
    public final void onPresenterAvailable(Presenter presenter) {
        FilterPresenter filterPresenter = (FilterPresenter) presenter;
        // requireArguments throws if the fragment has no arguments; a bundle without "type" yields
        // null here, which indexOf reports as -1 and so fails the check below.
        String string = requireArguments().getString("type");
        // The filter set's 1-based position: GENERIC is 1, SPECIFIC is 2.
        int type = Arrays.asList("GENERIC", "SPECIFIC").indexOf(string) + 1;
        // For example "SPECIFIC" is at index 1, giving type 2, while an unknown value such as
        // "OTHER" gives -1 + 1 = 0 and is rejected here.
        if (type == 0) throw new IllegalArgumentException("No filter type: " + string);
        filterPresenter.type = type;
    }

    @Override
    public final void onAttach(Context context) {
        // Registers this fragment as the binding target and supplies the two factories the binder
        // uses to create the presenter, all before super.onAttach runs.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.addTargetBinder(new TargetBinder<>(this));
        builder.builderFactory = new PresenterFactory2<>(this);
        builder.baseFactory = new FragmentPresenterFactory<>(this);
        builder.attach(this);
        super.onAttach(context);
        this.setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.garbenex_filtermanager_fragment_filterlist_default, container, false);
        // The stored unbinder is the one that later clears recyclerView and fastScroller.
        this.setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        FastScroller scroller = this.fastScroller;
        scroller.setRecyclerView(this.getRecyclerView());
        FastScroller scroller2 = this.fastScroller;
        scroller2.setViewProvider(new FastScrollViewProvider());
        SDMRecyclerView recyclerView = this.getRecyclerView();
        FragmentActivity activity = this.requireActivity();
        DividerItemDecoration decorator = new DividerItemDecoration(activity);
        recyclerView.addItemDecoration(decorator);
        SDMRecyclerView layoutTarget = this.getRecyclerView();
        layoutTarget.setLayoutManager(new LinearLayoutManager(this.requireActivity()));
        this.getRecyclerView().setOnItemClickListener(this);
        this.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        // With no choice mode, taps are not tracked as selections and reach onItemClick as plain
        // clicks.
        this.getRecyclerView().setChoiceMode(MultiItemSelector.ChoiceMode.NONE);
        Context context = this.requireContext();
        this.adapter = new FilterAdapter<>(context);
        SDMRecyclerView recyclerViewx = this.getRecyclerView();
        FilterAdapter<TargetedFilter> adapter = this.adapter;
        recyclerViewx.setAdapter(adapter);
        // The base class's onViewCreated runs only after the list is fully configured.
        super.onViewCreated(view, bundle);
    }

    @Override
    public final void showFilters(List<? extends TargetedFilter> itemList) {
        ListAdapter2 adapter = this.adapter;
        // The item list is replaced as a whole, so the full refresh below redraws every row rather
        // than individual changes.
        adapter.setItems(itemList);
        RecyclerView.Adapter adapterServer = this.adapter;
        adapterServer.notifyDataSetChanged();
    }

    @Override
    public final boolean onItemClick(SDMRecyclerView parent, View view, int position) {
        FilterPresenter presenterServer = this.presenter;
        FilterAdapter<TargetedFilter> adapter = this.adapter;
        // position indexes the adapter's data, the list last passed to showFilters.
        Object item = adapter.data.get(position);
        Filter filter = (TargetedFilter) item;
        FilterManager manager = presenterServer.filterManager;
        // Toggle the filter and persist the new state under its identifier
        boolean newActiveState = !manager.isFilterActive(filter);
        filter.setActive(newActiveState);
        // The new state is stored under the filter's identifier. For example, an active filter is
        // written as false, and the reload below then shows the change.
        manager.preferences.edit().putBoolean(filter.getIdentifier(), newActiveState).apply();
        presenterServer.loadFilters();
        return false;
    }

    public final SDMRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public static final class Companion {
    }
}
