/*
 * Shows donation products in a list and starts a billing purchase when one is tapped. onAttach
 * wires an IapPresenter through a PresenterBinder, and onPresenterAvailable replaces the
 * presenter's products with the upgrades stored in the fragment arguments. When onProductsLoaded
 * receives the UpgradeInfo items, a DonateAdapter is set on the RecyclerView with a callback that
 * maps the tapped upgrade to a Sku and calls billing.purchase. onError shows the throwable's text
 * in a long toast, and onComplete shows a short thanks toast.
 */
package eu.lorvebex.sdn.main.ui.upgrades.donation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseFragment;
import billing.Sku;
import app.core.TargetBinder;
import ui.mvp.FragmentPresenterFactory;
import iap.IapPresenter;
import iap.ResultConsumer;
import app.mvp.Presenter;
import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.mvp.PresenterHost;
import upgrade.Upgrade;
import upgrade.UpgradeInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DonationFragment extends BaseFragment implements IapPresenter.IapView, PresenterHost.PresenterCallback {

	@BindView(R.id.recyclerview)
	public RecyclerView recyclerView;

	public IapPresenter presenter;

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.upgrades_donation_fragment, container, false);
		setUnbinder(ButterKnife.bind(this, view));
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		RecyclerView recyclerView = this.recyclerView;
		// Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal item order.
		// The adapter is set later, in onProductsLoaded.
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPresenterAvailable(Presenter presenter) {
		IapPresenter iapPresenter = (IapPresenter) presenter;
		Bundle bundle = getArguments();
		// With no arguments the presenter's list is left as it was; otherwise its contents are
		// replaced, not merged, with the upgrades parsed from the bundle.
		if (bundle != null) {
			ArrayList upgrades = Upgrade.fromBundle(bundle);
			ArrayList list = iapPresenter.products;
			list.clear();
			list.addAll(upgrades);
		}
	}

	@Override
	public void onProductsLoaded(List<UpgradeInfo> products) {
		// Starts the purchase flow for the clicked donation item
		final class PurchaseCallback extends Lambda<Unit> implements Function1<UpgradeInfo, Unit> {
			PurchaseCallback() {
				super(1);
			}

			@Override
			public final Unit invoke(UpgradeInfo upgradeInfo) {
				// The presenter field is read at click time, and presenter.billing is dereferenced
				// below, so the field must be set before any row is tapped.
				IapPresenter presenter = DonationFragment.this.presenter;
				FragmentActivity activity = requireActivity();
				Sku sku = null;
				// Ordinals of the coffee (12) and pizza (13) donation upgrades
				switch (upgradeInfo.upgrade.ordinal()) {
					case 13:
						sku = Sku.DONATION_2019_PIZZA;
						break;
					case 12:
						sku = Sku.DONATION_2019_COFFEE;
						break;

					default:
						// Any other upgrade in the donation list aborts the click with this
						// exception.
						throw new UnsupportedOperationException("IAP for " + upgradeInfo.upgrade + " not supported");
				}

				// The result is observed on the Android main thread. ConsumerSingleObserver passes
				// a success to the first ResultConsumer (code 0) and an error to the second (code
				// 1).
				presenter.billing.purchase(sku, activity).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConsumerSingleObserver<>(new ResultConsumer(presenter, 0), new ResultConsumer(presenter, 1)));
				return Unit.INSTANCE;
			}
		}

		// Each call to onProductsLoaded replaces any previous adapter with a new one.
		final DonateAdapter donateAdapter = new DonateAdapter(requireContext(), products, new PurchaseCallback());
		RecyclerView recyclerView = this.recyclerView;
		recyclerView.setAdapter(donateAdapter);
	}

	@Override
	public void onError(Throwable throwable) {
		Toast.makeText(requireContext(), throwable.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete() {
		Toast.makeText(requireContext(), R.string.thanks, Toast.LENGTH_SHORT).show();
	}
}
