/*
 * Drives the SAF setup screen. On attach it subscribes the view to two streams, and later it
 * reacts to failed SAF requests by posting a step update. Setup envelopes from the controller are
 * filtered, mapped by SetupMapper into an envelope and step pair, and handled by
 * AccessCheckFunction. A fixed list of two storage packages is mapped by a second SetupMapper into
 * candidates and shown through ShowListAction. Changes to the SAF step go to the setup controller
 * as SafStateAction updates, each holding a function from the current step to the next one.
 */
package app.setup.mapping;

import util.LocaleUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import app.apps.IpcFunnel;
import ui.mvp.BasePresenter;
import app.mvp.Presenter;
import app.shortcut.WidgetRxHandler;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import kotlin.Pair;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import logging.Logger2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import saf.SafRequest;
import saf.SafSetupModule;
import saf.SafSetupStep;

import setup2.SetupController;
import setup2.SetupStep;

public final class SafPresenter extends BasePresenter {
    /**
     * LOG_TAG and TAG hold the same string; AccessCheckFunction and PackageLookup log under
     * LOG_TAG too.
     */
    public static final String LOG_TAG = App.logTag("Setup", "SAF", "Presenter");
    public static final String TAG = LOG_TAG;

    public final ContentResolver contentResolver;

    /**
     * Read by onSafError to decide whether to post an update; while it is null, a failure is only
     * logged.
     */
    public SafSetupStep currentState;

    public final IpcFunnel ipcFunnel;

    public final SafSetupModule module;

    public final SafUriMapper safUriMapper;

    public final SetupController setupController;

    /** safUriMapper and setupController under the names the SAF step screen reads them by. */
    public final SafUriMapper safMapper;

    public final SetupController controller;

    @Override
    public final void attachView(Presenter.PresenterCallback presenterCallback) {
        // The callback must be a SafView; any other type fails here with a ClassCastException
        // before either subscription is made.
        super.attachView((SafView) presenterCallback);
        SetupController setupController = this.setupController;
        Observable setupEnvelope = setupController.getSetupEnvelope();
        WidgetRxHandler envelopeFilter = new WidgetRxHandler(19);
        Observable observable = setupEnvelope.filter(envelopeFilter);
        // SetupMapper in mode 0 must emit a Pair of SetupEnvelope and SafSetupStep, the shape
        // AccessCheckFunction casts its data to.
        SetupMapper setupMapper = new SetupMapper(0, this);
        subscribe(observable.map(setupMapper), new AccessCheckFunction(this));
        // Packages that may provide the storage access framework
        List packages = LocaleUtils.listOf(new String[]{"com.android.externalstorage", "com.android.documentsui"});
        // Single.just emits this fixed list once, so the candidates are worked out a single time
        // per attach.
        Single singleJust = Single.just(packages);
        SetupMapper setupMapper2 = new SetupMapper(1, this);
        // SetupMapper in mode 1 must turn the package names into a List, because ShowListAction
        // casts the data to List and hands it to showCandidates.
        Observable candidates = singleJust.map(setupMapper2).toObservable();
        WidgetRxHandler candidateFilter = new WidgetRxHandler(20);
        subscribe(candidates.filter(candidateFilter), ShowListAction.INSTANCE);
    }

    public final void onSafError(Exception exc) {
        Logger2.tag(LOG_TAG).error(exc, "SAF Activity was not successful (current=%s).", this.currentState);
        // Without a recorded state no update is posted. Otherwise SafGrantedState is applied to
        // the step, the same change SafGrantedStateFunction makes.
        if (this.currentState != null) {
            SafGrantedState safGrantedState = SafGrantedState.INSTANCE;
            SetupController setupController = this.setupController;
            SafStateAction safStateAction = new SafStateAction(safGrantedState);
            setupController.postUpdate(safStateAction);
        }
    }

    /**
     * Tags a step function with StepType.SAF, the step that the update is addressed to.
     */
    public static final class SafStateAction extends SetupController.StepUpdate<SafSetupStep> {

        public SafStateAction(Function1<? super SafSetupStep, SafSetupStep> function) {
            super(SetupStep.StepType.SAF, function);
        }
    }

    /**
     * View side of the presenter. The second setAccessState argument it receives from
     * AccessCheckFunction and ShowDontAskAgain is the stored do-not-show-again preference.
     */
    public interface SafView extends Presenter.PresenterCallback {
        void launchRequest(Intent intent, int i);

        void setAccessState(boolean skippable, boolean hasSaf);

        void showVolumes(List<SafRequest> list);

        void showCandidates(List<? extends Pair<? extends ApplicationInfo, String>> list);

        void showNoAccess();
    }
    /**
     * Each argument goes through Preconditions.checkParameter. The mapper and the controller are
     * each stored in two fields, so each pair of fields points to the same object.
     */
    public SafPresenter(Context context, SafUriMapper storageVolumeMapper, ContentResolver contentResolver, IpcFunnel ipcFunnel, SetupController setupController, SafSetupModule safSetupModule) {
        Preconditions.checkParameter("context", context);
        Preconditions.checkParameter("storageVolumeMapper", storageVolumeMapper);
        Preconditions.checkParameter("contentResolver", contentResolver);
        Preconditions.checkParameter("ipcFunnel", ipcFunnel);
        Preconditions.checkParameter("setupController", setupController);
        Preconditions.checkParameter("module", safSetupModule);
        this.safUriMapper = storageVolumeMapper;
        this.contentResolver = contentResolver;
        this.ipcFunnel = ipcFunnel;
        this.setupController = setupController;
        this.module = safSetupModule;
        this.safMapper = storageVolumeMapper;
        this.controller = setupController;
    }

/**
 * Singleton step function posted by onSafError; it returns the step built by copy$default with
 * true and null.
 */
public static final class SafGrantedState extends Lambda implements Function1 {
    public static final SafGrantedState INSTANCE = new SafGrantedState();

    public SafGrantedState() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        SafSetupStep safSetupStep = (SafSetupStep) obj;
        Preconditions.checkParameter("it", safSetupStep);
        return SafSetupStep.copy$default(safSetupStep, true, null, 5);
    }
}

}
