package app.data;

import app.model.NamedItem;
import eu.lorvebex.sdn.main.core.updates.Update;

/**
 * The overview's card of an available update of the app.
 */
public final class UpdateItem extends NamedItem {
    public final Update update;

    /**
     * Carries the update as given; nothing here reads or checks it.
     */
    public UpdateItem(String name, Update update) {
        super(name);
        this.update = update;
    }
}
