package eu.lorvebex.sdn.main.ui.upgrades.upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.BaseFragment;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import filterstate.StatePresenter;
import upgrade.Upgrade;

/**
 * The upgrade screen's start page: names the upgrades that were asked for and leads to the ways of
 * getting them (buy, restore a purchase, a licence key) or of donating.
 */
public final class UpgradeFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upgrades_upgrade_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> names = new ArrayList<>();
        // When no upgrades are requested, the all-features text is shown. Otherwise the enum names
        // are listed, joined by ", ".
        for (Upgrade upgrade : Upgrade.fromBundle(getArguments())) {
            names.add(upgrade.name());
        }
        TextView targets = view.findViewById(R.id.upgrade_targets);
        targets.setText(names.isEmpty() ? getString(R.string.upgrades_all_features) : android.text.TextUtils.join(", ", names));
        // Buying shows the activity's loading state. The other buttons move it to a numbered state
        // through show().
        view.findViewById(R.id.upgrade_buy).setOnClickListener(v -> ((UpgradeActivity) requireActivity()).showLoading());
        view.findViewById(R.id.upgrade_restore).setOnClickListener(v -> show(3));
        view.findViewById(R.id.upgrade_account).setOnClickListener(v -> show(1));
        view.findViewById(R.id.upgrade_donate).setOnClickListener(v -> show(4));
    }

    /** Moves the upgrade screen to a state (1 licence, 3 restore, 4 donations), as its presenter replays it. */
    void show(int state) {
        UpgradeActivity activity = (UpgradeActivity) requireActivity();
        StatePresenter presenter = activity.presenter;
        // The state is set before the views change, so the presenter replays the page that is
        // being shown.
        presenter.state = state;
        // Any state other than 1 and 3 falls through to the donation branch.
        if (state == 1) {
            activity.showFilter(presenter.filter);
        } else if (state == 3) {
            activity.showEmpty();
        } else {
            // The donation page lists the upgrades of the activity's arguments.
            activity.setIntent(UpgradeActivity.Launcher.createIntent(activity, false, Upgrade.DONATION_UPGRADES.toArray(new Upgrade[0])));
            // Adds to the current selection rather than replacing it.
            presenter.selected.addAll(Upgrade.DONATION_UPGRADES);
            activity.showSelection(presenter.selected);
        }
    }
}
