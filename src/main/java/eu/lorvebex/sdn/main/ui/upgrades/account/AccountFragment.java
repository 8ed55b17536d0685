/*
 * Screen for entering an activation key and showing the signed-in account's status; it is the view
 * half of AppsController. Android calls onAttach first, which builds a PresenterBinder from this
 * fragment. Next, onCreateView inflates the layout and binds the view fields through ButterKnife,
 * and onViewCreated wires the activate button and a text watcher. The watcher copies the trimmed
 * key into the presenter's activationData, which is the state both sides share. The View callbacks
 * setLoading, showActivationKey, showAccount, onActivationSuccess and showError update the UI.
 */
package eu.lorvebex.sdn.main.ui.upgrades.account;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import accessibility.ClickDispatcher;

import account.AppsController;

import activation.ActivationData;

import butterknife.BindView;
import butterknife.ButterKnife;

import ui.mvp.ComponentInjector;
import core.TextWatcherAdapter;

import dialogs.DialogCloseListener;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;

import app.mvp.PresenterBinder;
import ui.mvp.FragmentPresenterFactory;

import app.mvp.PresenterFactory2;

import app.ui.BaseFragment;

import java.net.ConnectException;
import java.util.Set;

public final class AccountFragment extends BaseFragment implements AppsController.View {
    @BindView(R.id.key_input)
    public TextView keyInput;
    @BindView(R.id.status_container)
    public View statusContainer;
    @BindView(R.id.email)
    public TextView userEmail;
    @BindView(R.id.status)
    public TextView status;
    @BindView(R.id.activate_action)
    public View activateButton;
    @BindView(R.id.activate_progress)
    public View activateProgress;
    public AppsController presenter;

    @Override
    public final void setLoading(boolean loading) {
        // While loading, the input is locked and the button and spinner swap places; 4 is
        // View.INVISIBLE and 0 is View.VISIBLE, so both keep their layout space and nothing around
        // them shifts.
        keyInput.setEnabled(!loading);
        activateButton.setVisibility(loading ? 4 : 0);
        activateProgress.setVisibility(loading ? 0 : 4);
    }

    @Override
    public final void showActivationKey(ActivationData activationData) {
        // A null ActivationData clears the field. setText fires text watchers, so once
        // onViewCreated has run this also writes the new text back into presenter.activationData.
        keyInput.setText(activationData != null ? activationData.key : null);
        CharSequence text = keyInput.getText();
        // The button is enabled only for a non-empty key; a length of 0 disables it.
        activateButton.setEnabled(text.length() > 0);
    }

    @Override
    public final void showAccount(AccountData accountData) {
        if (accountData != null) {
            statusContainer.setVisibility(0);
            userEmail.setText(accountData.email);
            Set<AccountData.LicenseType> licenses = accountData.licenses;
            // The pro tag is shown only when the license set exists and contains SDM_PRO_VERSION;
            // a null set or one without it shows the basic tag.
            if (licenses != null && licenses.contains(AccountData.LicenseType.SDM_PRO_VERSION)) {
                status.setText(R.string.pro_version_tag);
            } else {
                status.setText(R.string.basic_version_tag);
            }
        } else {
            // 8 is View.GONE, so with no account the status block takes no space at all.
            statusContainer.setVisibility(8);
        }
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
        View inflate = layoutInflater.inflate(R.layout.upgrades_license_fragment, viewGroup, false);
        // Bindings must exist before onViewCreated touches the fields; the returned Unbinder is
        // handed to the base class so the fields can be cleared later.
        setUnbinder(ButterKnife.bind(this, inflate));
        return inflate;
    }

    @Override
    public final void onActivationSuccess() {
        // The activity is finished first; the toast after it uses requireContext, which throws if
        // the fragment is already detached, and 1 is Toast.LENGTH_LONG.
        requireActivity().finish();
        Toast.makeText(requireContext(), R.string.result_success, 1).show();
    }

    @Override
    public final void showError(Throwable error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // If the error carries no message, string concatenation makes the title end in "null".
        String title = getString(R.string.error) + ": " + error.getMessage();
        builder.setTitle(title);
        // Only connection failures get the try-again-later body; every other error shows just the
        // title.
        if (error instanceof ConnectException) {
            builder.setMessage(getString(R.string.error_try_again_later));
        }
        builder.setPositiveButton(R.string.button_ok, new DialogCloseListener(16));
        builder.show();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        activateButton.setOnClickListener(new ClickDispatcher(14, this));
        keyInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // This uses the raw length, so whitespace-only text enables the button even though
                // the stored key trims to an empty string.
                activateButton.setEnabled(editable.length() > 0);
                AppsController presenter = AccountFragment.this.presenter;
                // The presenter field may still be unset; in that case the typed text is not
                // stored.
                if (presenter != null) {
                    String text = editable.toString();
                    presenter.activationData = new ActivationData(text.trim());
                }
            }
        });
        super.onViewCreated(view, bundle);
    }
}
