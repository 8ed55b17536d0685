/*
 * Shows the list of statistics events with a text search. The search text is the state that ties
 * the steps together: onCreate takes it from saved state or arguments, the search view shows it
 * again when the views are made, each query change updates it, it is saved on rotation, and it is
 * passed to ChronicActivity when the list is expanded. Every resume shows the loading layout and
 * restarts the loader. When data arrives, a new adapter is filled, the current search is applied
 * again, and the list replaces the loading layout.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.appbar.AppBarLayout;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.List;

import accessibility.ClickDispatcher;
import app.statistics.StatsRepository;
import app.loaders.ChronicLoader;
import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;
import decoration.DividerItemDecoration;

public class ChronicFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, Toolbar.OnMenuItemClickListener {
    protected static final String SEARCHINPUT_BUNDLE_KEY = "searchinput";
    public static final int DEFAULT_FLAGS = 0;

    static {
        App.logTag("ChronicSearchFragment");
    }

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.recyclerview) SDMRecyclerView recyclerView;
    @BindView(R.id.fastscroller) FastScroller fastScroller;
    @BindView(R.id.coordinatorlayout) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.appbarlayout) AppBarLayout appBarLayout;
    @BindView(R.id.loadinglayout) View loadingLayout;

    public ChronicAdapter adapter;
    public StatsRepository dataProvider;
    public String searchInput = "";
    public SearchView searchView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The repository has to be set before onResume restarts the loader, because onCreateLoader
        // passes dataProvider to ChronicLoader.
        this.dataProvider = ((App) requireActivity().getApplication()).appComponent.statsRepositoryProvider.get();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over arguments, so a search typed before rotation replaces the one
        // given when the fragment was created.
        BaseBundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            this.searchInput = bundle.getString(SEARCHINPUT_BUNDLE_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.statistics_chronic_fragment, container, false);
        // ButterKnife fills the @BindView fields from the inflated layout, and the returned
        // Unbinder goes to setUnbinder so those fields can be cleared later.
        setUnbinder(ButterKnife.bind(this, ui));
        return ui;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new ChronicLoader(getContext(), dataProvider);
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        // Each load makes a new adapter. The current search is applied to it, so the results match
        // the text shown in the search view.
        this.adapter = new ChronicAdapter(getContext());
        adapter.setItems((List) result);
        this.recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(searchInput)) adapter.getFilter().filter(searchInput);
        loadingLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The null check covers a reset that arrives after the bound views are no longer set.
        if (this.recyclerView != null) this.recyclerView.setAdapter(null);
    }

    @Override
    public void onResume() {
        // The list stays hidden behind the loading layout until onLoadFinished swaps them back.
        // Restarting rather than initialising the loader reloads data on every resume, not only
        // the first.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
        LoaderManager.getInstance(this).restartLoader(0, null, this);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // An empty adapter is attached right away, so the list has one before any data arrives;
        // onLoadFinished replaces it.
        this.adapter = new ChronicAdapter(getContext());
        recyclerView.setAdapter(adapter);
        getContext();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setChoiceMode(MultiItemSelector.ChoiceMode.NONE);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext()));

        if (this.fastScroller != null) {
            this.fastScroller.setRecyclerView(this.recyclerView);
            this.fastScroller.setViewProvider(new FastScrollViewProvider());
        }

        // Inside the main activity the toolbar offers the expand item; anywhere else it gets a
        // back arrow instead.
        final boolean isMainActivity = getActivity() instanceof SDMMainActivity;

        this.toolbar.inflateMenu(R.menu.chronic_menu);
        toolbar.setOnMenuItemClickListener(this);
        Menu menu = toolbar.getMenu();
        menu.findItem(R.id.menu_expand).setVisible(isMainActivity);
        MenuItem searchViewItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchViewItem.getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Restores the saved or passed-in search into the view. The query listener is attached
        // only afterwards, so this does not filter anything; onLoadFinished applies the search to
        // the loaded list instead.
        if (!TextUtils.isEmpty(searchInput)) {
            searchView.setIconified(false);
            searchView.setQuery(searchInput, true);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query is stored for saving and expanding; typed text is kept the same way.
                searchInput = query;
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each edit updates the stored text and filters the list; an iconified view is
                // opened so the text can be seen. Returning false leaves the SearchView's default
                // handling in place.
                searchInput = newText;
                adapter.getFilter().filter(newText);
                if (!searchView.isIconified()) {
                    return false;
                }
                searchView.setIconified(false);
                return false;
            }
        });

        // Outside the main activity the toolbar shows a back arrow, and its click is handed to
        // ClickDispatcher.
        if (!isMainActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new ClickDispatcher(23, this));
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_expand: {
                // Passes the current search along, so ChronicActivity opens with the same filter.
                Intent intent = new Intent(getActivity(), ChronicActivity.class);
                intent.putExtra(SEARCHINPUT_BUNDLE_KEY, searchInput);
                requireActivity().startActivityIfNeeded(intent, DEFAULT_FLAGS);
                return true;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the search text is saved; onCreate reads it back.
        outState.putString(SEARCHINPUT_BUNDLE_KEY, searchInput);
    }
}
