package app.ui.actions;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;

import java.util.List;

import app.explorer.NameInputDialog;
import app.mvp.Presenter;
import app.quabefen.settings.Corpse;
import app.shell4.ShellSource;
import biggest.FileItem;
import eu.lorvebex.sdn.duplicates.ui.details.cloneset.CloneSetAdapter;
import eu.lorvebex.sdn.main.core.SetupTask;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenAdapter;
import eu.lorvebex.sdn.quabefen.ui.QuabeFenPresenter;
import eu.lorvebex.sdn.searcher.ui.SearcherAdapter;
import eu.lorvebex.sdn.ui.BreadCrumbBar;
import io.reactivex.rxjava3.functions.Consumer;
import listeners.ItemsAction;
import ui.mvp.BasePresenter;

/**
 * The callback many screens hand to their adapters, dialogs, tasks and streams; kind picks what it
 * does, owner is the screen, presenter or item it acts for. Adapters and dialogs that only keep
 * it reach their screen through owner.
 */
public final class DismissListener implements Consumer<Object>, BasePresenter.ViewAction<Presenter.PresenterCallback>,
        BreadCrumbBar.OnCrumbClickListener<Object>, SetupTask.Listener, NameInputDialog.InputDialogCallback,
        QuabeFenAdapter.ClickListener, SearcherAdapter.ItemActionListener, CloneSetAdapter.CloneSetAdapterListener,
        ShellSource.SessionSource {
    public final int kind;
    public final Object owner;

    public DismissListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Streams: 3 shows the emitted corpses on the QuabeFen screen, 6 checks the preference when the
     * setup it waited for succeeded.
     */
    @Override
    public void accept(Object value) {
        switch (kind) {
            case 3:
                ((QuabeFenPresenter) owner).whenViewAttached(new ItemsAction(2, (List) value));
                return;
            case 6:
                ((CheckBoxPreference) owner).setChecked(Boolean.TRUE.equals(value));
                return;
            default:
                throw new IllegalArgumentException("No value handling for kind " + kind);
        }
    }

    /**
     * View actions: 4 opens the details of the corpse in owner.
     */
    @Override
    public void apply2(Presenter.PresenterCallback view) {
        switch (kind) {
            case 4:
                ((QuabeFenPresenter.QuabeFenView) view).openDetails((Corpse) owner);
                return;
            default:
                throw new IllegalArgumentException("No view action for kind " + kind);
        }
    }

    /**
     * Crumb labels: 0 names an item of the storage analyzer's path.
     */
    @Override
    public String crumbLabel(Object crumb) {
        return ((FileItem) crumb).getLabel(((Fragment) owner).requireContext());
    }

    @Override
    public void onSetupFinished(boolean success) {
    }
}
