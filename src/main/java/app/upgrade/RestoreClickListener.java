/*
 * One listener class drives three buttons of RestoreFragment, chosen by kind. Kind 0 queries
 * purchases from the presenter's IapRepository and delivers the outcome to two
 * RestoreResultConsumer instances, one for the value and one for errors. Kind 1 opens a
 * PlayStoreLink through the presenter's AlertBuilder. Any other kind switches the host activity's
 * StatePresenter to state 1 and asks its view to show the current filter.
 */
package app.upgrade;

import android.view.View;

import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.main.ui.upgrades.restore.RestoreFragment;

import filterstate.StatePresenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.mvp.Presenter;

import checks.Preconditions;

import app.core.AlertBuilder;

public final class RestoreClickListener implements View.OnClickListener {
    public final int kind;
    public final RestoreFragment fragment;

    public RestoreClickListener(RestoreFragment restoreFragment, int kind) {
        this.kind = kind;
        this.fragment = restoreFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        RestoreFragment restoreFragment = this.fragment;
        switch (kind) {
            case 0: {
                int flag = RestoreFragment.FLAG_NONE;
                Preconditions.checkParameterIsNotNull("this$0", restoreFragment);
                RestorePresenter restorePresenter = restoreFragment.presenter;
                if (restorePresenter != null) {
                    // subscribeOn moves the query onto the IO scheduler and observeOn brings the
                    // outcome back to the main thread, where the consumers update the view.
                    Single single = restorePresenter.iapRepo.queryPurchases().subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    // Consumer kind 0 takes the IapData value and kind 1 the error, matching
                    // ConsumerSingleObserver's success-then-error argument order.
                    RestoreResultConsumer restoreResultConsumer = new RestoreResultConsumer(restorePresenter, 0);
                    RestoreResultConsumer restoreResultConsumer2 = new RestoreResultConsumer(restorePresenter, 1);
                    single.subscribe(new ConsumerSingleObserver<>(restoreResultConsumer, restoreResultConsumer2));
                    return;
                }
                // An unset presenter is reported through throwUninitialized, as in the other two
                // branches.
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
            case 1: {
                int flag = RestoreFragment.FLAG_NONE;
                Preconditions.checkParameterIsNotNull("this$0", restoreFragment);
                RestorePresenter restorePresenter2 = restoreFragment.presenter;
                if (restorePresenter2 != null) {
                    AlertBuilder alertBuilder = restorePresenter2.intentTool;
                    new AlertBuilder.PlayStoreLink(alertBuilder.context, "com.example.sdn").open();
                    return;
                }
                Preconditions.throwUninitialized("presenter");
                throw null;
            }
            default: {
                int flag = RestoreFragment.FLAG_NONE;
                Preconditions.checkParameterIsNotNull("this$0", restoreFragment);
                // requireActivity throws if the fragment is not attached, and the cast requires
                // the host to be an UpgradeActivity.
                StatePresenter statePresenter = ((UpgradeActivity) restoreFragment.requireActivity()).presenter;
                if (statePresenter != null) {
                    // The state changes before the view check, so it is set even when no view is
                    // attached.
                    statePresenter.state = 1;
                    Presenter.PresenterCallback stateView = statePresenter.view;
                    if (stateView != null) {
                        ((StatePresenter.StateView) stateView).showFilter(statePresenter.filter);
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
