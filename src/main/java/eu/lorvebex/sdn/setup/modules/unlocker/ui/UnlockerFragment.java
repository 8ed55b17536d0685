/*
 * Shows the unlocker setup step, which compares the unlocker's current version with the required
 * version. onAttach binds the presenter through the builder, and onCreateView inflates the layout
 * and binds its views. onViewCreated wires the update button. The presenter then pushes both
 * version strings and whether the requirement is met into onRequirementChanged, which fills the
 * two labels and colours the current version.
 */
package eu.lorvebex.sdn.setup.modules.unlocker.ui;

import accessibility.ClickDispatcher;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import compat.ColorHelper;

import eu.lorvebex.sdn.R;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import onboarding.SetupStep;

import setup.SetupPresenter;

public final class UnlockerFragment extends SetupStep implements SetupPresenter.SetupCallback {

    public static final int ZERO = 0;
    @BindView(R.id.current_version) public TextView currentVersion;
    @BindView(R.id.required_version) public TextView requiredVersion;
    @BindView(R.id.update_unlocker) public Button updateUnlocker;
    public SetupPresenter presenter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // bind(this) is called only after the injector and both presenter factories are set on the
        // builder.
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setup_unlocker_fragment, container, false);
        // The stored Unbinder is used later to null the three view fields.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        updateUnlocker.setOnClickListener(new ClickDispatcher(20, this));
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns the bound field directly, so it is null before binding and after unbind.
     */
    public final TextView getCurrentVersionView() {
        return currentVersion;
    }

    @Override
    public final void onRequirementChanged(String current, String required, boolean isMet) {
        getCurrentVersionView().setText(current);
        requiredVersion.setText(required);
        // Only the current-version label is coloured: state_p3 when isMet is true, state_m3
        // otherwise; requireContext throws if the fragment is detached.
        getCurrentVersionView().setBackgroundColor(ColorHelper.getColor(requireContext(), (isMet) ? R.color.state_p3 : R.color.state_m3));
    }
}
