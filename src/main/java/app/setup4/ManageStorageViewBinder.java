/*
 * Applies each setup update to the attached manage-storage view. It shows whether the storage
 * permission is granted and hides the grant button once it is. If permission is granted but the
 * step has no result yet, it posts a ManageStorageStateReset update so the step records an empty
 * result.
 */
package app.setup4;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import ui.mvp.BasePresenter;

import setup.managestorage.ManageStorageModule;
import setup.managestorage.ManageStorageStep;

import kotlin.Pair;

public final class ManageStorageViewBinder extends Lambda implements Function1 {
    public final ManageStoragePresenter presenter;

    public ManageStorageViewBinder(ManageStoragePresenter manageStoragePresenter) {
        super(1);
        this.presenter = manageStoragePresenter;
    }

    @Override // functions.Function1
    public final Object invoke(Object value) {
        BasePresenter.Result attachment = (BasePresenter.Result) value;
        Preconditions.checkParameterIsNotNull("<name for destructuring parameter 0>", attachment);
        // A null view or a null step in the Pair fails the checkNotNull calls below.
        Pair pair2 = (Pair) attachment.data;
        Object view = attachment.view;
        Preconditions.checkNotNull(view);
        ManageStoragePresenter.ManageStorageView manageStorageView = (ManageStoragePresenter.ManageStorageView) view;
        Object second = pair2.getSecond();
        Preconditions.checkNotNull(second);
        ManageStorageStep manageStorageStep = (ManageStorageStep) second;
        ManageStoragePresenter manageStoragePresenter = this.presenter;
        manageStorageView.setPermissionGranted(manageStoragePresenter.module.isPermissionGranted());
        ManageStorageModule module = manageStoragePresenter.module;
        manageStorageView.setGrantButtonVisible(!module.isPermissionGranted());
        // Posting only while result is null keeps this from repeating: after the update the step
        // holds an EmptyManageStorageResult, so a later emission of that step skips this branch.
        if (manageStorageStep.result == null && module.isPermissionGranted()) {
            ManageStoragePresenter.ManageStorageFactory update = new ManageStoragePresenter.ManageStorageFactory(ManageStorageStateReset.INSTANCE);
            manageStoragePresenter.setupController.postUpdate(update);
        }
        return Unit.INSTANCE;
    }
}
