/*
 * Handles each setup emission for the SAF step screen. It unpacks the view and a pair of setup
 * envelope and SAF step, shows the step's volume requests, and tells the view whether the step may
 * be passed. When every request is granted and the step has no result yet, it first posts a
 * ClearAccessState update to the presenter's setup controller. The presenter also supplies the
 * module preferences read for the second setAccessState argument.
 */
package app.setup.mapping;

import ui.mvp.BasePresenter;

import app.core.SdkVersions;

import kotlin.Unit;

import java.util.Collection;
import java.util.Iterator;

import logging.Logger2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import saf.SafRequest;
import saf.SafSetupStep;

import setup2.SetupController;
import setup2.SetupEnvelope;

import kotlin.Pair;

public final class AccessCheckFunction extends Lambda implements Function1 {
    public final SafPresenter presenter;

    @Override
    public final Object invoke(Object obj) {
        BasePresenter.Result emission = (BasePresenter.Result) obj;
        Preconditions.checkParameter("<name for destructuring parameter 0>", emission);
        // The data must be a Pair with a SetupEnvelope first and a SafSetupStep second; any other
        // type fails at the casts below.
        Pair pair2 = (Pair) emission.data;
        Object obj2 = emission.view;
        Preconditions.checkNotNull(obj2);
        SafPresenter.SafView safView = (SafPresenter.SafView) obj2;
        Object obj3 = pair2.getFirst();
        Preconditions.checkNotNull(obj3);
        SetupEnvelope setupEnvelope = (SetupEnvelope) obj3;
        Object obj4 = pair2.getSecond();
        Preconditions.checkNotNull(obj4);
        SafSetupStep safSetupStep = (SafSetupStep) obj4;
        Logger2.tag(SafPresenter.LOG_TAG).verbose("Looking for access to %s", safSetupStep);
        safView.showVolumes(safSetupStep.requests);
        boolean z = true;
        Collection collection = safSetupStep.requests;
        // true when every requested volume is already granted
        boolean z2 = true;
        // An empty request list skips the loop and leaves z2 true, so a step with no requests
        // counts as fully granted and can still trigger the clear below.
        if (!(collection instanceof Collection) || !collection.isEmpty()) {
            Iterator it2 = collection.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    break;
                } else if (!(((SafRequest) it2.next()).granted)){
                    z2 = false;
                    break;
                }
            }
        }
        // Both conditions are needed: a step that already carries a result is left alone even when
        // all of its volumes are granted.
        if (z2 && safSetupStep.result == null) {
            SetupController setupController = this.presenter.setupController;
            SafPresenter.SafStateAction safStateAction2 = new SafPresenter.SafStateAction(ClearAccessState.INSTANCE);
            setupController.postUpdate(safStateAction2);
        }
        // z becomes false only when all three checks fail. For example, forced=false,
        // skippable=false and SdkVersions.isAtLeastApi33() false give false, while making any one
        // of them true gives true.
        if (!setupEnvelope.forced && !safSetupStep.skippable && !SdkVersions.isAtLeastApi33()) {
            z = false;
        }
        // The second argument is the stored do-not-show-again preference, false when it was never
        // set.
        safView.setAccessState(z, this.presenter.module.preferences.getBoolean("general.setup.saf.dontshowagain", false));
        return Unit.INSTANCE;
    }

    /**
     * Keeps the presenter for its setup controller and module preferences; super(1) declares a
     * one-argument function.
     */
    public AccessCheckFunction(SafPresenter safPresenter) {
        super(1);
        this.presenter = safPresenter;
    }
}
