/*
 * Presenter for the restore-purchases screen, holding the IapRepository and AlertBuilder that
 * RestoreClickListener uses for its purchase query and store link. On attach it shows the view
 * which upgrade sources can be restored.
 */
package app.upgrade;

import billing.IapRepository;

import collections.ListUtils2;

import java.util.LinkedHashSet;
import java.util.Set;

import app.mvp.Presenter;

import checks.Preconditions;

import ui.mvp.BasePresenter;

import app.core.AlertBuilder;

import upgrade.UpgradeSourceType;

public final class RestorePresenter extends BasePresenter {
    public final IapRepository iapRepo;
    public final AlertBuilder intentTool;

    public interface RestoreView extends Presenter.PresenterCallback {
        void onRestored();

        void showError(Throwable error);

        void onNotRestored();

        void showSkus(Set<? extends UpgradeSourceType> set);
    }

    public RestorePresenter(IapRepository iapRepo, AlertBuilder alertBuilder) {
        Preconditions.checkParameterIsNotNull("iapRepo", iapRepo);
        Preconditions.checkParameterIsNotNull("intentTool", alertBuilder);
        this.iapRepo = iapRepo;
        this.intentTool = alertBuilder;
    }

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        super.attachView((RestoreView) presenterCallback);
        // A LinkedHashSet keeps insertion order, so the sources are listed as GPLAY_IAP,
        // GPLAY_UNLOCKER, then ACCOUNT before setOf wraps them.
        Set linkedHashSet = new LinkedHashSet();
        linkedHashSet.add(UpgradeSourceType.GPLAY_IAP);
        linkedHashSet.add(UpgradeSourceType.GPLAY_UNLOCKER);
        linkedHashSet.add(UpgradeSourceType.ACCOUNT);
        Presenter.PresenterCallback view = this.view;
        if (view != null) {
            ((RestoreView) view).showSkus(ListUtils2.setOf(linkedHashSet));
        }
    }
}
