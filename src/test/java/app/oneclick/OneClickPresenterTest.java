package app.oneclick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import app.databases.Database;
import app.databases.DatabasesWorker;
import app.quabefen.settings.QuabeFenWorker;
import app.shortcut.OneClickSettings;
import app.worker.WorkerStatus;
import app.worker.WorkerTask;
import core.task.PathUtils;
import eu.lorvebex.sdn.databases.core.tasks.VacuumTask;
import eu.lorvebex.sdn.oneclick.OneClickBoxView;
import eu.lorvebex.sdn.oneclick.OneClickFragment;
import kotlin.jvm.functions.Function0;
import ui.mvp.BasePresenter;
import upgrade.Upgrade;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The one-click screen's state: what a tool's worker holds decides its box and the button bar.
 */
@RunWith(RobolectricTestRunner.class)
public class OneClickPresenterTest {
    /**
     * Records only what the tests check. databasesStatus and databasesAction are set through
     * showRetryAction alone.
     */
    static final class View implements OneClickPresenter.OneClickView {
        WorkerStatus databasesStatus;
        OneClickBoxView.OneClickOperation databasesAction;
        OneClickBoxView.OneClickOperation barAction;
        /**
         * -1 until showState is called.
         */
        long barSize = -1;
        List<WorkerTask> confirmed;
        Function0<?> onConfirm;

        @Override public void showCancelAction(WorkerStatus status, OneClickBoxView.OneClickOperation action) {}
        @Override public void showScanAction(WorkerStatus status, OneClickBoxView.OneClickOperation action) {}
        @Override public void showDeleteAction(WorkerStatus status, OneClickBoxView.OneClickOperation action) {}
        @Override public void showActionResult(WorkerStatus status, OneClickBoxView.OneClickOperation action) {}
        @Override public void showRetryAction(WorkerStatus status, OneClickBoxView.OneClickOperation action) {
            databasesStatus = status;
            databasesAction = action;
        }
        @Override public void showState(OneClickBoxView.OneClickOperation action, long size) {
            barAction = action;
            barSize = size;
        }
        @Override public void showUpgrade(Upgrade upgrade) {}
        @Override public void setProgressVisible(boolean visible) {}
        @Override public void setLoading(boolean loading) {}
        @Override public void confirmTasks(List<WorkerTask> tasks, Function0<?> callback) {
            confirmed = tasks;
            onConfirm = callback;
        }
    }

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("oneclick", Context.MODE_PRIVATE);
    /**
     * Only the settings are given. The code under test must not reach the null collaborators.
     */
    private final OneClickPresenter presenter = new OneClickPresenter(null, null, new OneClickSettings(prefs), null, null, null);
    private final DatabasesWorker worker = new DatabasesWorker(null, null, null, null, null);
    private final View view = new View();

    /**
     * Runs the databases state function on the worker's current status, as the presenter does when
     * that worker updates.
     */
    private void publish() {
        presenter.view = view;
        presenter.workers.put(DatabasesWorker.class, worker);
        new DatabasesStateFunction(presenter).invoke(new BasePresenter.Result<>(new Pair<>(worker.status, worker), view));
    }

    @Test
    public void databasesToOptimizeOfferRunningAll() {
        worker.updateData(Arrays.asList(
                new Database(PathUtils.absolute("/data/a.db"), null, null, new HashMap()),
                new Database(PathUtils.absolute("/data/b.db"), null, null, new HashMap())));
        publish();

        assertEquals(OneClickBoxView.OneClickOperation.ACTION, view.databasesAction);
        assertEquals(OneClickBoxView.State.SCANNED, presenter.boxStates.get(DatabasesWorker.class));
        assertEquals(2, presenter.boxState);
        assertEquals(OneClickBoxView.OneClickOperation.RUN, view.barAction);
        // Two databases found give a bar size of 8192, that is 4096 for each.
        assertEquals(2 * 4096L, view.barSize);
        assertEquals(OneClickPresenter.BoxAction.CLEAN, presenter.boxAction);
    }

    @Test
    public void nothingFoundOffersAScanAndADisabledToolHidesItsBox() {
        publish();
        assertEquals(OneClickBoxView.OneClickOperation.SCAN, view.databasesAction);
        assertEquals(OneClickBoxView.State.DELETED, presenter.boxStates.get(DatabasesWorker.class));
        assertEquals(OneClickBoxView.OneClickOperation.SCAN, view.barAction);

        // Turning off this preference disables the tool.
        prefs.edit().putBoolean("oneclick.tool.databases", false).commit();
        publish();
        // The reused view shows that a disabled tool still gets showRetryAction, with a null
        // status and NONE.
        assertNull(view.databasesStatus);
        assertEquals(OneClickBoxView.OneClickOperation.NONE, view.databasesAction);
    }

    @Test
    public void runNowRunsOnlyTheTasksTheUserConfirmed() {
        // Two other tools are switched off, so only the databases and the corpse finder can
        // contribute tasks.
        prefs.edit().putBoolean("oneclick.tool.garbenex", false).putBoolean("oneclick.tool.garriren", false).commit();
        worker.updateData(Arrays.asList(new Database(PathUtils.absolute("/data/a.db"), null, null, new HashMap())));
        publish();
        // the corpse finder has found nothing yet, so its delete is not asked for
        presenter.workers.put(QuabeFenWorker.class, new QuabeFenWorker(null, null, null, null, null));
        OneClickFragment fragment = new OneClickFragment();
        fragment.presenter = presenter;

        // The button bar does not run anything directly; it asks for confirmation with the tasks
        // it would run.
        new OneClickClickListener(fragment, OneClickClickListener.Target.BUTTONBAR).onClick(new android.view.View(RuntimeEnvironment.getApplication()));

        // Only the vacuum is asked for. The callback must carry the same list, so only the
        // confirmed tasks run.
        assertEquals(1, view.confirmed.size());
        assertTrue(view.confirmed.get(0) instanceof VacuumTask);
        assertEquals(view.confirmed, ((ScanWithStateAction) view.onConfirm).items);
    }
}
