package corpsedetails;

import app.quabefen.settings.Corpse;
import app.quabefen.settings.QuabeFenWorker;

import core.task.StorageFile;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import eu.lorvebex.sdn.quabefen.ui.details.CorpseDetailsPagerComponent;
import eu.lorvebex.sdn.ui.PagerDataPresenter;

import java.util.List;

/**
 * Pager presenter for the corpses of the last scan; initialFile is the corpse to open on.
 */
public final class CorpseDetailsPresenter extends PagerDataPresenter<Corpse, QuabeFenWorker, PagerDataPresenter.PagerDataView, CorpseDetailsPagerComponent> {
    public static final String TAG = App.logTag("QuabeFen", "Details", "Presenter");
    public StorageFile initialFile;

    public CorpseDetailsPresenter(SDMServiceControl serviceControl) {
        super(serviceControl, QuabeFenWorker.class);
    }

    /**
     * The position of the corpse of initialFile, or 0.
     */
    @Override
    public int countItems(List<Corpse> corpses) {
        // A null initialFile skips the loop and gives 0. Otherwise the first corpse whose file
        // equals it wins; no match gives 0.
        for (int i = 0; initialFile != null && i < corpses.size(); i++) {
            if (corpses.get(i).file.equals(initialFile)) return i;
        }
        return 0;
    }
}
