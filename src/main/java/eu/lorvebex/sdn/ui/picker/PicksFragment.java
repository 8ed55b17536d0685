/*
 * A fragment that lists the paths held in the activity's Args.selectedPaths so the user can review
 * the picks. Its toolbar navigation icon, a done icon, ends the activity with
 * finishWithResult(true). PickerFragment opens it through show when Up is pressed in a multi-pick
 * mode.
 */
package eu.lorvebex.sdn.ui.picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.ui.recyclerview.MultiItemSelector;
import eu.lorvebex.sdn.ui.recyclerview.SDMRecyclerView;

import java.io.File;
import java.util.ArrayList;

import listeners.ClickHandler;

import app.ui.BaseFragment;
import app.ui.FastScrollViewProvider;

public class PicksFragment extends BaseFragment implements PickerAdapter.OnRemoveListener {

    public static final int ROOT_FLAG = 0;

    @BindView(R.id.recyclerview) SDMRecyclerView recyclerView;
    @BindView(R.id.fab) FloatingActionButton fab;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.fastscroller) FastScroller fastScroller;

    public PickerAdapter picksAdapter;

    /**
     * Replaces whatever fragment is in R.id.container with a new instance carrying empty
     * arguments. The transaction is not added to the back stack, so Back does not return to the
     * replaced fragment.
     */
    public static void show(PickerActivity activity) {
        Bundle arguments = new Bundle();

        PicksFragment picksFragment = new PicksFragment();
        picksFragment.setArguments(arguments);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.container, picksFragment, null);
        transaction.commit();
    }

    public final PickerActivity getPickerActivity() {
        return (PickerActivity) getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled in onCreate so the Up click reaches onOptionsItemSelected.
        this.setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picker_main_picks_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        switch (menuItemId) {
            // The home id belongs to the navigation icon set in onViewCreated; any other id
            // returns false.
            case android.R.id.home: {
                getPickerActivity().finishWithResult(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses the caller's title from Args when it is set, otherwise the default prompt.
        if (getPickerActivity().args.title != null) {
            toolbar.setTitle(getPickerActivity().args.title);
        }
        else toolbar.setTitle(R.string.make_a_selection);

        toolbar.setNavigationIcon(R.drawable.ic_done_white_24dp);
        ((AppCompatActivity) requireActivity()).setSupportActionBar(toolbar);
        fab.setOnClickListener(new ClickHandler(3, this));

        // The picks are stored as path strings and wrapped as File objects here. The adapter is
        // rebuilt on each view creation, so it reflects selectedPaths at that moment.
        ArrayList<File> storageFiles = new ArrayList<>();
        for (String filepath : getPickerActivity().args.selectedPaths) {
            storageFiles.add(new File(filepath));
        }
        picksAdapter = new PickerAdapter(requireContext(), this);
        picksAdapter.setItems(storageFiles);

        getActivity();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(picksAdapter);
        // NONE means rows here cannot be selected, only listed.
        recyclerView.setChoiceMode(MultiItemSelector.ChoiceMode.NONE);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewProvider(new FastScrollViewProvider());
        super.onViewCreated(view, savedInstanceState);
    }
}
