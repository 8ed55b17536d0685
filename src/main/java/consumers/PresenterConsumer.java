package consumers;

import io.reactivex.rxjava3.functions.Consumer;
import notificationstep.FilesRepo;

/**
 * Hands a value to a presenter; kind 2: the notification permission was granted, so the
 * notification step gets its result.
 */
public final class PresenterConsumer implements Consumer<Object> {
    public final int kind;
    public final Object presenter;

    public PresenterConsumer(int kind, Object presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        // Only kind 2 is handled; any other kind throws on the first value.
        if (kind != 2) throw new IllegalArgumentException("PresenterConsumer kind " + kind);
        // For kind 2 the presenter must be a FilesRepo, or the cast throws.
        FilesRepo repo = (FilesRepo) presenter;
        // The value itself is not read; its arrival alone posts the update.
        repo.setupController.postUpdate(new FilesRepo.NotificationUpdate());
    }
}
