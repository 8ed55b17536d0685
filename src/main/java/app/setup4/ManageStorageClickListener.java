/*
 * One click listener class serves two buttons of ManageStorageFragment, picking its action by the
 * kind passed at construction. Kind 0 forwards the click to the fragment's grantAccess view. Any
 * other kind asks the presenter's attached view to open this app's settings page through a
 * "package:" URI built from the presenter's context.
 */
package app.setup4;

import android.net.Uri;
import android.view.View;

import eu.lorvebex.sdn.setup.modules.managestorage.ui.ManageStorageFragment;

import app.mvp.Presenter;

import checks.Preconditions;

public final class ManageStorageClickListener implements View.OnClickListener {
    public final int kind;
    public final ManageStorageFragment fragment;

    public ManageStorageClickListener(ManageStorageFragment manageStorageFragment, int kind) {
        this.kind = kind;
        this.fragment = manageStorageFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ManageStorageFragment manageStorageFragment = this.fragment;
        switch (kind) {
            case 0: {
                String tag = ManageStorageFragment.LOG_TAG;
                Preconditions.checkParameterIsNotNull("this$0", manageStorageFragment);
                View grantAccess = manageStorageFragment.grantAccess;
                // A grantAccess view that was never assigned is reported through
                // throwUninitialized rather than ignored.
                if (grantAccess != null) {
                    grantAccess.performClick();
                    return;
                } else {
                    Preconditions.throwUninitialized("grantAccess");
                    throw null;
                }
            }
            default: {
                String tag = ManageStorageFragment.LOG_TAG;
                Preconditions.checkParameterIsNotNull("this$0", manageStorageFragment);
                ManageStoragePresenter manageStoragePresenter = manageStorageFragment.presenter;
                // A missing presenter is reported as uninitialized, but a presenter with no
                // attached view just ignores the click.
                if (manageStoragePresenter != null) {
                    Presenter.PresenterCallback presenterView = manageStoragePresenter.view;
                    if (presenterView != null) {
                        ManageStoragePresenter.ManageStorageView manageStorageView = (ManageStoragePresenter.ManageStorageView) presenterView;
                        // For a package named com.a.b this builds package:com.a.b, which is what
                        // showAppSettings receives.
                        Uri parse = Uri.parse("package:" + manageStoragePresenter.context.getPackageName());
                        Preconditions.checkExpressionValueIsNotNull("parse(\"package:${context.packageName}\")", parse);
                        manageStorageView.showAppSettings(parse);
                        return;
                    }
                    return;
                }
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
        }
    }
}
