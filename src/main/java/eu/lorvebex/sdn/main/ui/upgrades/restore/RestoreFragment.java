/*
 * Lets the user restore upgrades from three sources: in-app purchases, an unlocker, and an
 * account. onAttach wires a RestorePresenter through a PresenterBinder, and onCreateView inflates
 * and binds the layout. onViewCreated fills the account description and attaches a click listener
 * to each restore action. showSkus shows only the containers whose source type is in the given
 * set, and onRestored, onNotRestored and showError report the outcome to the user.
 */
package eu.lorvebex.sdn.main.ui.upgrades.restore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.BaseFragment;
import app.core.TargetBinder;
import ui.mvp.FragmentPresenterFactory;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.upgrade.RestoreClickListener;
import app.upgrade.RestorePresenter;
import upgrade.UpgradeSourceType;
import util.LocaleUtils;
import util.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Set;

import eu.lorvebex.sdn.R;

public final class RestoreFragment extends BaseFragment implements RestorePresenter.RestoreView {

	public static final int FLAG_NONE = 0;
	@BindView(R.id.restore_iap_container)
	public View restoreIAPContainer;
	@BindView(R.id.restore_unlocker_container)
	public View restoreUnlockerContainer;
	@BindView(R.id.restore_account_container)
	public View restoreAccountContainer;
	@BindView(R.id.restore_account_description)
	public TextView restoreAccountDescription;
	@BindView(R.id.restore_iap_action)
	public View restoreIAPAction;
	@BindView(R.id.restore_unlocker_action)
	public View restoreGPlayAction;
	@BindView(R.id.restore_account)
	public View restoreAccountAction;

	public RestorePresenter presenter;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
		builder.addTargetBinder(new TargetBinder<>(this));
		builder.presenterFactory = new PresenterFactory2<>(this);
		builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
		builder.attach(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		TextView textView = this.restoreAccountDescription;
		// The string is passed as the format argument of restore_account_description.
		textView.setText(getString(R.string.restore_account_description, "store.example"));

		View view3 = this.restoreIAPAction;
		// Each action gets a RestoreClickListener over this fragment, and the listeners differ
		// only by the index 0, 1 or 2.
		view3.setOnClickListener(new RestoreClickListener(this, 0));

		View view4 = this.restoreGPlayAction;
		// restoreGPlayAction is the view bound to restore_unlocker_action, so this listener is on
		// the unlocker button.
		view4.setOnClickListener(new RestoreClickListener(this, 1));

		View view5 = this.restoreAccountAction;
		view5.setOnClickListener(new RestoreClickListener(this, 2));
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upgrades_restoreinfo_layout, container, false);
		setUnbinder(ButterKnife.bind(this, view));
		return view;
	}

	@Override
	public void showSkus(Set<? extends UpgradeSourceType> skus) {
		View view = this.restoreIAPContainer;
		// Each restore option stays visible only if its source is in the set.
		StringUtils.setGone(view, !skus.contains(UpgradeSourceType.GPLAY_IAP));

		View view2 = this.restoreUnlockerContainer;
		// For a set holding only ACCOUNT, the first two setGone calls receive true and the third
		// receives false.
		StringUtils.setGone(view2, !skus.contains(UpgradeSourceType.GPLAY_UNLOCKER));

		View view3 = this.restoreAccountContainer;
		StringUtils.setGone(view3, !skus.contains(UpgradeSourceType.ACCOUNT));
	}

	@Override
	public void onRestored() {
		// Both outcomes show a short toast with a version tag string: pro here, and basic in
		// onNotRestored.
		Toast.makeText(requireActivity(), R.string.pro_version_tag, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNotRestored() {
		Toast.makeText(requireActivity(), R.string.basic_version_tag, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showError(Throwable error) {
		// Error display is left to LocaleUtils.showError, with this fragment passed as context.
		LocaleUtils.showError(this, error);
	}
}
