/*
 * Adds item selection and scroll handling to a worker presenter for list screens. Starting a task
 * clears the selection and has the view save its scroll position before the task goes to the
 * service. Each action sent to the view is wrapped so that, after it runs, the view restores its
 * scroll position and receives a copy of the current selection.
 */
package eu.lorvebex.sdn.ui.mvp;

import app.worker.DataWorker;
import app.worker.WorkerTask;
import eu.lorvebex.sdn.main.core.SDMServiceControl;

import kotlin.Unit;

import app.mvp.Presenter;
import ui.mvp.BasePresenter;
import ui.mvp.PresenterComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;

public abstract class ListPresenter<WorkerT extends DataWorker<?, ?, ?>, ViewT extends ListPresenter.ListPresenterView, ComponentT extends PresenterComponent<?, ?>>
		extends WorkerPresenter<WorkerT, ViewT, ComponentT> {

	/**
	 * Keeps insertion order and holds no duplicates; the view is only ever handed a copy of it.
	 */
	public final LinkedHashSet selection = new LinkedHashSet<>();

	public ListPresenter(@NotNull SDMServiceControl serviceControl, @NotNull Class<WorkerT> workerClass) {
		super(serviceControl, workerClass);
	}

	/**
	 * Duplicates collapse, so a list [a, b, a] leaves the selection as {a, b}.
	 */
	public final void replaceSelection(@NotNull ArrayList select) {
		selection.clear();
		selection.addAll(select);
	}

	@Override
	public final void runTask(@NotNull WorkerTask task) {
		// The old selection must not survive into the new result, and the scroll position is
		// captured while the old list is still shown.
		selection.clear();
		if (view != null) {
			((ListPresenterView) view).saveScrollPosition();
		}
		super.runTask(task);

	}

	public final void runOnView(@NotNull BasePresenter.ViewAction<ViewT> action) {
		// The null view sends the action down the deferred path of runOnViewWith.
		runOnViewWith(null, new ViewBindAction(action));
	}

	// runOnView under the names some screens call it by.

	public final void sendToView(@NotNull BasePresenter.ViewAction<ViewT> action) {
		runOnView(action);
	}

	public final void dispatch(@NotNull BasePresenter.ViewAction action) {
		runOnView(action);
	}

	/**
	 * With a view given, the function runs on it at once, followed by the scroll restore and the
	 * selection push. With null, the same steps are wrapped and handed to withView from
	 * BasePresenter.
	 */
	public final void runOnViewWith(@Nullable ViewT v, @NotNull Function1<? super ViewT, Unit> function) {
		if (v == null) {
			withView(new ViewBindActionWithSelection(function, this));
		} else {
			function.invoke(v);
			v.restoreScrollPosition();
			// keepActionMode false means the view ends any action mode and then re-marks these
			// items.
			v.updateItems(new ArrayList(selection), false);
		}
	}

	public interface ListPresenterView extends WorkerPresenter.PresenterView {
		void updateItems(ArrayList results, boolean keepActionMode);

		void resetScrollPosition();

		void saveScrollPosition();

		void scrollToItem(Object item);

		void restoreScrollPosition();
	}

}
