/*
 * A single class that implements several RxJava and UI callback interfaces, with a mode number
 * picking what each method does. Consumer modes log errors or trace Rx subscriptions, BiFunction
 * modes pair or merge two inputs, view-action modes call one method on a presenter view, and
 * Action modes log doFinally events. Each interface method checks only its own modes, and every
 * other value falls to its default branch. Each branch casts its arguments, so a mode must only be
 * used with the stream or interface whose value types it expects.
 */
package app.ui.callbacks;

import android.widget.EditText;

import androidx.preference.EditTextPreference;

import app.bookmarks.BookmarkConstants;
import app.core.LogUtil;
import app.core.OptionalValue;
import app.quabefen.ui.CorpsePresenter;
import app.explorer.ExplorerPresenter;
import app.mvp.Presenter;
import app.service.BaseConditions;

import checks.Preconditions;

import core.task.StorageFile;

import eu.lorvebex.sdn.appcontrol.ui.details.AppObjectPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.activities.ActivityManagerPresenter;
import eu.lorvebex.sdn.appcontrol.ui.details.receiver.ReceiverManagerPresenter;
import eu.lorvebex.sdn.appcontrol.ui.settings.AppControlSettingsFragment;
import eu.lorvebex.sdn.biggest.ui.BiggestPresenter;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetPresenter;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.ui.ExclusionManagerPresenter;
import eu.lorvebex.sdn.explorer.core.ExplorerTask;
import eu.lorvebex.sdn.explorer.ui.ExplorerFragment;
import eu.lorvebex.sdn.ui.BreadCrumbBar;

import explorer.ExplorerWorker;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

import collections.ListUtils2;

import logging.Logger2;

import ui.mvp.BasePresenter;

import upgrade.Upgrade;

public final class ExplorerCallbacks implements BasePresenter.ViewAction, Consumer, EditTextPreference.OnBindEditTextListener, BreadCrumbBar.OnCrumbClickListener, BiFunction, Action, Predicate {
    /**
     * Fixed at construction and shared by all the interface methods; it has meaning only for the
     * method whose switch lists it.
     */
    public final int mode;

    public ExplorerCallbacks(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onBindEditText(EditText editText) {
        int i = AppControlSettingsFragment.INITIAL_VALUE;
        Preconditions.checkNotNullParameter("it", editText);
        // The hint is the same for every mode.
        editText.setHint("Force stop\nOk");
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 3:
                // Modes 3, 4, 9, 10 and 11 all take a Throwable and differ only in the log tag,
                // the level and the message.
                Throwable th = (Throwable) obj;
                String str = ActivityManagerPresenter.TAG;
                Logger2.forTag(str).warn(th);
                break;
            case 4:
                Throwable th2 = (Throwable) obj;
                String str2 = ReceiverManagerPresenter.TAG;
                Logger2.forTag(str2).warn(th2);
                break;
            case 9:
                Throwable th3 = (Throwable) obj;
                String str3 = CorpsePresenter.logTag;
                Logger2.forTag(str3).error(th3);
                break;
            case 10:
                Throwable th4 = (Throwable) obj;
                String str4 = CloneSetPresenter.TAG;
                Logger2.forTag(str4).error(th4);
                break;
            case 11:
                Throwable th5 = (Throwable) obj;
                String str5 = ExclusionManager.TAG;
                Logger2.forTag(str5).errorWithMessage(th5, "Failed to import exclusions.");
                break;
            case 16:
                // Modes 16, 21 and 22 log the value along with the current thread, so it shows
                // which scheduler handles each emission.
                Pair<?, ?> pair = (Pair<?, ?>) obj;
                String str6 = ExplorerPresenter.TAG;
                Logger2.forTag(str6).debug("Processing data: " + pair + " on " + Thread.currentThread());
                break;
            case 17:
                // Modes 17, 19 and 23 take the Disposable from a subscribe hook, and run() modes
                // 18, 20 and 24 log the matching doFinally events.
                Disposable disposable = (Disposable) obj;
                String str7 = ExplorerPresenter.TAG;
                Logger2.forTag(str7).debug("worker.data subscribed.");
                break;
            case 19:
                Disposable disposable2 = (Disposable) obj;
                String str8 = ExplorerPresenter.TAG;
                Logger2.forTag(str8).debug("KEY_REFRESH subscribed.");
                break;
            case 21:
                ExplorerWorker explorerWorker = (ExplorerWorker) obj;
                String str9 = ExplorerPresenter.TAG;
                Logger2.forTag(str9).debug("KEY_REFRESH " + explorerWorker + " on " + Thread.currentThread());
                break;
            case 22:
                ExplorerTask.ExplorerResult explorerResult = (ExplorerTask.ExplorerResult) obj;
                String str10 = ExplorerPresenter.TAG;
                Logger2.forTag(str10).debug("Processing result: " + explorerResult + " on " + Thread.currentThread());
                break;
            case 23:
                Disposable disposable3 = (Disposable) obj;
                String str11 = ExplorerPresenter.TAG;
                Logger2.forTag(str11).debug("worker.results subscribed.");
                break;
            default:
                // Every mode not listed above, including 0, ends here and logs a failed bookmark
                // save both through Logger2 and through LogUtil.
                Throwable th6 = (Throwable) obj;
                String str12 = ExplorerPresenter.TAG;
                String str13 = ExplorerFragment.TAG;
                Logger2.forTag(str13).errorWithMessage(th6, "Bookmark saving failed.");
                LogUtil.log(str13, th6, null, null);
                break;
        }
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        switch (this.mode) {
            case 15:
                // Mode 15 pairs the worker with its data and requires both to be non-null.
                ExplorerWorker explorerWorker = (ExplorerWorker) obj;
                List list = (List) obj2;
                String str = ExplorerPresenter.TAG;
                Preconditions.checkNotNullParameter("worker", explorerWorker);
                Preconditions.checkNotNullParameter("data", list);
                return new Pair(explorerWorker, list);
            case 25:
                // Mode 25 pairs a list with a storage file and does no null checks.
                List list2 = (List) obj;
                StorageFile storageFile = (StorageFile) obj2;
                String str2 = ExplorerPresenter.TAG;
                return new Pair(list2, storageFile);
            default:
                // In the default mode, the second list holds user entries and the first holds
                // defaults; the user list is sorted and then merged ahead of the defaults.
                List list3 = (List) obj;
                List list4 = (List) obj2;
                int i = BookmarkConstants.VALUE;
                Preconditions.checkNotNullValue("users", list4);
                ArrayList copyOf = ListUtils2.copyOf(list4);
                final app.cleaner.ObjectPool objectPool = new app.cleaner.ObjectPool(14);
                // Sorting is skipped for zero or one element, where the order cannot change.
                if (copyOf.size() > 1) {
                    Collections.sort(copyOf, objectPool);
                }
                Preconditions.checkNotNullValue("defaults", list3);
                return ListUtils2.merge(copyOf, list3);
        }
    }

    @Override
    public final String crumbLabel(Object obj) {
        StorageFile storageFile = (StorageFile) obj;
        String str = ExplorerFragment.TAG;
        // An empty name, as a root has, shows the full path; otherwise the name gets a trailing
        // slash, so a folder named Download is shown as "Download/".
        return Preconditions.equals("", storageFile.getName()) ? storageFile.getPath() : storageFile.getName() + "/";
    }

    @Override
    public final void apply2(Presenter.PresenterCallback presenterCallback) {
        // Modes 1 and 2 both show the upgrade screen, and mode 12 behaves like the default, which
        // casts to ExclusionManagerView for any mode not listed.
        switch (this.mode) {
            case 0:
                ((AppObjectPresenter.AppObjectView) presenterCallback).showMainDetails();
                break;
            case 1:
                ActivityManagerPresenter.ActivityManagerView activityManagerView = (ActivityManagerPresenter.ActivityManagerView) presenterCallback;
                String str = ActivityManagerPresenter.TAG;
                Upgrade upgrade = Upgrade.QUICKACCESS;
                activityManagerView.showUpgrade();
                break;
            case 2:
                ActivityManagerPresenter.ActivityManagerView activityManagerView2 = (ActivityManagerPresenter.ActivityManagerView) presenterCallback;
                String str2 = ActivityManagerPresenter.TAG;
                Upgrade upgrade2 = Upgrade.QUICKACCESS;
                activityManagerView2.showUpgrade();
                break;
            case 5:
                ((ReceiverManagerPresenter.ReceiverManagerView) presenterCallback).showRootRequired();
                break;
            case 7:
                ((BiggestPresenter.BiggestView) presenterCallback).resetScrollPosition();
                break;
            case 8:
                ((BiggestPresenter.BiggestView) presenterCallback).showLoading();
                break;
            case 12:
                ((ExclusionManagerPresenter.ExclusionManagerView) presenterCallback).showSuccess();
                break;
            default:
                ((ExclusionManagerPresenter.ExclusionManagerView) presenterCallback).showSuccess();
                break;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 18:
                String str = ExplorerPresenter.TAG;
                Logger2.forTag(str).debug("worker.data doFinally.");
                break;
            case 20:
                String str2 = ExplorerPresenter.TAG;
                Logger2.forTag(str2).debug("KEY_REFRESH doFinally.");
                break;
            case 24:
                String str3 = ExplorerPresenter.TAG;
                Logger2.forTag(str3).debug("worker.results doFinally.");
                break;
            default:
                // The default mode does nothing.
                String str4 = ExplorerPresenter.TAG;
                break;
        }
    }

    @Override
    public final boolean test(Object obj) {
        OptionalValue queryResult = (OptionalValue) obj;
        String str = BaseConditions.TAG;
        // Returns true only when the optional value is present, so a filter with this predicate
        // drops empty results.
        return queryResult.value != null;
    }
}
