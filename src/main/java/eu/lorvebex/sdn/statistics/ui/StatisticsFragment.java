/*
 * Hosts the statistics screen with two child fragments, one for charts and one for the chronic
 * view, each in its own container. onViewCreated shows a blackout overlay over the screen unless
 * the STATISTICS upgrade is owned. onActivityCreated adds the children or re-attaches existing
 * ones by their class-name tags.
 */
package eu.lorvebex.sdn.statistics.ui;

import accessibility.ClickDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.statistics.ui.charts.ChartFragment;
import eu.lorvebex.sdn.statistics.ui.chronic.ChronicFragment;

import app.ui.MainActivityFragment;

import upgrade.Upgrade;

public class StatisticsFragment extends MainActivityFragment {
	public static final int ZERO = 0;
	@BindView(R.id.chart_container) ViewGroup chartContainer;
	@BindView(R.id.blackout) View blackOut;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.statistics_main_fragment, container, false);
        setUnbinder(ButterKnife.bind(this, view));
        return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
        // With the upgrade the overlay is gone; without it the overlay stays visible and its
        // clicks go to the ClickDispatcher.
        boolean useCharts = hasUpgrade(Upgrade.STATISTICS);
        blackOut.setVisibility(useCharts ? View.GONE : View.VISIBLE);
        blackOut.setOnClickListener(new ClickDispatcher(21, this));
        super.onViewCreated(view, savedInstanceState);
    }

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Looking the child up by its class-name tag lets a recreated fragment re-attach the
		// existing instance instead of stacking a second copy in the container.
		Fragment chartFragment = manager.findFragmentByTag(ChartFragment.class.getName());
		if (chartFragment == null) {
			transaction.replace(R.id.chart_container, Fragment.instantiate(getActivity(), ChartFragment.class.getName(), null), ChartFragment.class.getName());
		} else {
			transaction.attach(chartFragment);
		}
		Fragment chronicFragment = manager.findFragmentByTag(ChronicFragment.class.getName());
		if (chronicFragment == null) {
			transaction.replace(R.id.chronic_container, Fragment.instantiate(getActivity(), ChronicFragment.class.getName(), null), ChronicFragment.class.getName());
		} else {
			transaction.attach(chronicFragment);
		}
		// When the activity is finishing the transaction is never committed, so neither child is
		// added or attached.
		if (!requireActivity().isFinishing()) transaction.commit();
	}
}
