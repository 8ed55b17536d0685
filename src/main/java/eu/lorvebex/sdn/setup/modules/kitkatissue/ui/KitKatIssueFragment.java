/*
 * Runs a setup step with a details button, a storage path label and a don't-show-again checkbox.
 * The presenter is bound in onAttach like the other steps, and the views are bound in
 * onCreateView. The button gets its click handler in onViewCreated; the checkbox gets its change
 * listener later, in onActivityCreated. The presenter drives the screen through showTitle, which
 * fills the storage path label, and setBusy, which sets the checkbox.
 */
package eu.lorvebex.sdn.setup.modules.kitkatissue.ui;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import accessibility.ClickDispatcher;

import listeners2.SettingToggleListener;

import onboarding.SetupStep;

import setup4.SetupPresenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;

public final class KitKatIssueFragment extends SetupStep implements SetupPresenter.SetupView {
    public static final int DEFAULT_VALUE = 0;

    public SetupPresenter presenter;

    @BindView(R.id.show_details)
    public Button googleDetails;
    @BindView(R.id.storage_path)
    public TextView storagePath;
    @BindView(R.id.dontshowagain)
    public CheckBox dontShowAgain;

    @Override
    public final void showTitle(String str) {
        // The given text is shown in the storage_path view.
        TextView textView = this.storagePath;
        if (textView != null) {
            textView.setText(str);
        } else {
            checks.Preconditions.throwUninitializedPropertyAccessException("storagePath");
            throw null;
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) { super.onActivityCreated(savedInstanceState);
        CheckBox checkBox = this.dontShowAgain;
        if (checkBox != null) {
            checkBox.setOnCheckedChangeListener(new SettingToggleListener(2, this));
        } else {
            checks.Preconditions.throwUninitializedPropertyAccessException("dontShowAgain");
            throw null;
        }
    }

    @Override
    public final void onAttach(Context context) {
        checks.Preconditions.checkNotNullParameter("context", context);
        super.onAttach(context);

        @SuppressWarnings("unchecked")
        PresenterBinder.Builder builder = new PresenterBinder.Builder<>();
        builder.setInjector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("inflater", inflater);
        View inflate = inflater.inflate(R.layout.setup_kitkatsdcardissue_fragment, container, false);
        View view = inflate;
        setUnbinder(ButterKnife.bind(this, view));
        return inflate;
    }

    @Override
    public final void setBusy(boolean z) {
        CheckBox checkBox = this.dontShowAgain;
        if (checkBox != null) {
            // After onActivityCreated, a call that really changes the state also fires the
            // SettingToggleListener, since CompoundButton notifies its listener on each change.
            checkBox.setChecked(z);
        } else {
            checks.Preconditions.throwUninitializedPropertyAccessException("dontShowAgain");
            throw null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        checks.Preconditions.checkNotNullParameter("view", view);
        Button button = this.googleDetails;
        if (button != null) {
            // super.onViewCreated runs only after the listener is attached; a missing button ends
            // the call with an exception first.
            button.setOnClickListener(new ClickDispatcher(19, this));
            super.onViewCreated(view, savedInstanceState);
        } else {
            checks.Preconditions.throwUninitializedPropertyAccessException("googleDetails");
            throw null;
        }
    }
}
