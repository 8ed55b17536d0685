/*
 * Shows the details of one statistics event, named by the "eventId" argument, as a searchable
 * list. On resume it shows a loading view and starts a HistoryLoader for that event. When the
 * event arrives, onLoadFinished turns each JSON extra into a display line, installs a fresh
 * ChronicDetailsAdapter and reapplies any saved search text. The search text is kept in
 * searchInput as the user types, saved with the instance state and restored in onCreate, and the
 * expand menu item opens ChronicActivity with it.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.core.LogUtil;
import app.loaders.HistoryLoader;
import app.statistics.Stats;
import app.statistics.StatsEvent;
import app.statistics.StatsRepository;
import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;

import accessibility.ClickDispatcher;

import decoration.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChronicDetailsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, Toolbar.OnMenuItemClickListener {

    public static final int INITIAL_VALUE = 0;
    private static final String TAG = App.logTag("ChronicDetailsFragment");
    @BindView(R.id.recyclerview) SDMRecyclerView recyclerView;
    @BindView(R.id.fastscroller) FastScroller fastScroller;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.loadinglayout) View loadingLayout;
    public ChronicDetailsAdapter adapter;

    public String searchInput = "";
    public SearchView searchView;
    public long eventId;
    public StatsRepository dataSource;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The repository must be set here, before onResume starts the loader, because
        // onCreateLoader passes it to HistoryLoader.
        App app = (App) requireActivity().getApplication();
        dataSource = app.appComponent.statsRepositoryProvider.get();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Bundle baseBundle = null;
        // Saved state wins over the arguments when the search text is restored. If the chosen
        // bundle has no "searchinput" key, searchInput becomes null, which the TextUtils.isEmpty
        // checks accept.
        if (savedInstanceState != null) {
            baseBundle = savedInstanceState;
        } else if (getArguments() != null) {
            baseBundle = getArguments();
        }
        if (baseBundle != null) {
            this.searchInput = baseBundle.getString("searchinput");
        }
        // eventId is always read from the arguments, so the fragment needs them even when it is
        // restored from saved state.
        this.eventId = getArguments().getLong("eventId");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.statistics_chronic_fragment, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.adapter = new ChronicDetailsAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setChoiceMode(MultiItemSelector.ChoiceMode.NONE);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(requireContext()));
        if (this.fastScroller != null) {
            fastScroller.setRecyclerView(this.recyclerView);
            this.fastScroller.setViewProvider(new FastScrollViewProvider());
        }

        boolean isHome = getActivity() instanceof SDMMainActivity;
        this.toolbar.inflateMenu(R.menu.chronic_details_menu);
        this.toolbar.setOnMenuItemClickListener(this);
        MenuItem search = this.toolbar.getMenu().findItem(R.id.menu_search);
        searchView = (SearchView) search.getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // The saved query is set before the listener below is attached, so it does not filter
        // here; onLoadFinished applies it once the data is loaded.
        if (!TextUtils.isEmpty(this.searchInput)) {
            searchView.setIconified(false);
            searchView.setQuery(this.searchInput, true);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String query) {
                ChronicDetailsFragment.this.searchInput = query;
                ChronicDetailsFragment.this.adapter.getFilter().filter(query);
                // Typing while the view is collapsed expands it, and returning false leaves the
                // SearchView's own handling in place.
                if (ChronicDetailsFragment.this.searchView.isIconified()) {
                    ChronicDetailsFragment.this.searchView.setIconified(false);
                }
                return false;
            }

            @Override
            public final boolean onQueryTextSubmit(String query) {
                // The query is kept, as each typed change is, so it can be saved and applied after
                // the next load.
                ChronicDetailsFragment.this.searchInput = query;
                ChronicDetailsFragment.this.adapter.getFilter().filter(query);
                return false;
            }
        });
        // The toolbar gets a back arrow only outside SDMMainActivity.
        if (!isHome) {
            this.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            this.toolbar.setNavigationOnClickListener(new ClickDispatcher(22, this));
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return new HistoryLoader(getContext(), dataSource, eventId);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        StatsEvent entry = (StatsEvent) data;
        // Each result builds a new adapter rather than reusing the current one, so its full list
        // and its displayed items start from this event alone.
        this.adapter = new ChronicDetailsAdapter(getContext());
        ArrayList<String> items = this.adapter.items;
        items.clear();
        this.adapter.entry = entry;

        ArrayList<String> tmpItems = new ArrayList<>();
        try {
            // Lines depend on the extra's type. "file" gives the path. "app" gives "name (pkg)",
            // prefixed by the state and a newline for TOGGLE_APP events. "component" gives the
            // state, a newline and "pkg/component". Anything else falls back to the raw JSON text.
            // For example, {"type":"app","name":"Notes","pkg":"org.example.notes"} on another
            // action becomes "Notes (org.example.notes)".
            for (JSONObject extra : entry.extras) {
                String s = null;

                if (extra.has("type") && extra.getString("type").equals("file")) {
                    s = extra.getString("path");
                } else if (extra.has("type") && extra.getString("type").equals("app")) {
                    if (entry.action == Stats.Action.TOGGLE_APP) {
                        s = extra.getString("state") + "\n" + extra.getString("name") + " (" + extra.getString("pkg") + ")";
                    } else {
                        s = extra.getString("name") + " (" + extra.getString("pkg") + ")";
                    }
                } else if (extra.has("type") && extra.getString("type").equals("component")) {
                    s = extra.getString("state") + "\n" + extra.getString("pkg") + "/" + extra.getString("component");
                }
                if (s == null) s = extra.toString();
                tmpItems.add(s);
            }
        } catch (JSONException e) {
            LogUtil.log(ChronicDetailsAdapter.TAG, e, null, null);
        }

        // items holds the full list the filter searches, while setItems sets what is shown; both
        // get the same lines.
        items.addAll(tmpItems);
        this.adapter.setItems(tmpItems);
        this.adapter.updateHeader(entry, items);
        this.recyclerView.setAdapter(this.adapter);

        // The new adapter starts unfiltered, so a search entered earlier or restored from saved
        // state is applied again.
        if (!TextUtils.isEmpty(this.searchInput)) {
            this.adapter.getFilter().filter(this.searchInput);
        }

        this.loadingLayout.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onResume() {
        // The list stays hidden behind the loading view until onLoadFinished swaps them back.
        // initLoader reuses an existing loader with id 0 and its last result instead of starting
        // over.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.recyclerView.setVisibility(View.INVISIBLE);
        LoaderManager.getInstance(this).initLoader(0, null, this);
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("searchinput", this.searchInput);

    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // The view may already be gone when the loader is reset, hence the null check.
        if (this.recyclerView != null) {
            this.recyclerView.setAdapter(null);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_expand: {
                // The intent carries only "searchinput" and no "eventId", so ChronicActivity shows
                // its ChronicFragment list with that search text in the arguments.
                Intent intent = new Intent(getActivity(), ChronicActivity.class);
                intent.putExtra("searchinput", this.searchInput);
                requireActivity().startActivityIfNeeded(intent, 0);
                return true;
            }
            default:
                return false;
        }
    }
}
