/*
 * Purchase screen that lists the available upgrade routes; it is the view half of BuyPresenter.
 * onAttach builds a PresenterBinder from the fragment, and onCreateView inflates the layout and
 * binds the view fields. onViewCreated gives the in-app purchase button, the unlocker button and
 * the description text each a BuyClickListener. In the view callbacks, showProducts toggles
 * sections by the offered source types, and onPurchaseLaunched shows a thanks toast. showUpgraded
 * closes the screen unless it was opened as forced, and showError delegates to LocaleUtils.
 */
package eu.lorvebex.sdn.main.ui.upgrades.buy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.mvp.ComponentInjector;

import eu.lorvebex.sdn.R;

import language.LanguageEnforcer;

import util.LocaleUtils;

import app.mvp.PresenterBinder;
import ui.mvp.FragmentPresenterFactory;

import app.mvp.PresenterFactory2;

import app.ui.BaseFragment;

import upgrade.UpgradeSourceType;

import upgrades.BuyClickListener;
import upgrades.BuyPresenter;

import util.StringUtils;

import java.util.Set;

public final class BuyFragment extends BaseFragment implements BuyPresenter.BuyView {
    @BindView(R.id.buy_iap_action)
    public View buyIapAction;
    @BindView(R.id.buy_iap_container)
    public View buyIapContainer;
    @BindView(R.id.buy_unlocker_action)
    public View buyUnlockerAction;
    @BindView(R.id.buy_unlocker_container)
    public View buyUnlockerContainer;
    @BindView(R.id.buy_unlocker_pro1_desc)
    public TextView buyUnlockerProFamilyLibrary;
    @BindView(R.id.buy_desc)
    public TextView buyDescription;
    public static final int DEFAULT_VALUE = 0;
    public LanguageEnforcer languageEnforcer;
    public BuyPresenter presenter;

    @Override
    public final void showProducts(Set<? extends UpgradeSourceType> set) {
        // The description's flag is true for zero or one source (a size of 1 gives true, a size of
        // 2 gives false); each container's flag is true when the set lacks its matching source
        // type.
        StringUtils.setGone(buyDescription, set.size() <= 1);
        StringUtils.setGone(buyIapContainer, !set.contains(UpgradeSourceType.GPLAY_IAP));
        StringUtils.setGone(buyUnlockerContainer, !set.contains(UpgradeSourceType.GPLAY_UNLOCKER));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.attach(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.upgrades_buyinfo_layout, viewGroup, false);
        setUnbinder(ButterKnife.bind(this, inflate));
        return inflate;
    }

    @Override
    public final void showError(Throwable error) {
        LocaleUtils.showError(this, error);
    }

    @Override
    public final void showUpgraded() {
        boolean forced;
        Bundle bundle = getArguments();
        // forced is true only when arguments exist and hold "forced" as true; Bundle.getBoolean
        // returns false for a missing key.
        if (bundle == null || !bundle.getBoolean("forced")) {
            forced = false;
        } else {
            forced = true;
        }
        // A forced screen stays open after the upgrade. Otherwise the host activity is finished;
        // this is skipped when getActivity returns null because the fragment is detached.
        if (!forced) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // Each listener gets this fragment and a distinct integer, 0, 1 or 2, one per clickable
        // view.
        buyIapAction.setOnClickListener(new BuyClickListener(this, 0));
        buyUnlockerAction.setOnClickListener(new BuyClickListener(this, 1));
        CharSequence text = buyUnlockerProFamilyLibrary.getText();
        // Styles the whole text as a link; the click itself is handled by the listener below
        SpannableString spannableString = new SpannableString(text);
        // The span covers index 0 to the full length; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
        // text inserted at either end would not extend it.
        spannableString.setSpan(new URLSpan(""), 0, spannableString.length(), 33);
        // BufferType.SPANNABLE keeps the text as a Spannable, so the span set above stays
        // attached.
        buyUnlockerProFamilyLibrary.setText(spannableString, TextView.BufferType.SPANNABLE);
        buyUnlockerProFamilyLibrary.setOnClickListener(new BuyClickListener(this, 2));
        super.onViewCreated(view, bundle);
    }

    @Override
    public final void onPurchaseLaunched() {
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(requireContext(), R.string.thanks, 0).show();
    }
}
