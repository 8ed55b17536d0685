/*
 * Logging consumer for the outcome of placing a shortcut, naming the owner's shortcut builder in
 * both cases. Kind 0 expects a Throwable and logs a failure. Any other kind expects a Boolean and
 * logs it as the success flag.
 */
package app.core;

public final class ShortcutResultConsumer implements io.reactivex.rxjava3.functions.Consumer<Object> {
    public final int kind;
    public final ShortcutCreator owner;

    public ShortcutResultConsumer(ShortcutCreator shortcutCreator, int kind) {
        this.kind = kind;
        this.owner = shortcutCreator;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            default: {
                // A value of another type fails the cast with a ClassCastException.
                Boolean success = (Boolean) object;
                timber.log.Timber.tag(ShortcutCreator.TAG).i("Shortcut success=" + success + " for " + this.owner.shortcutBuilder);
                return;
            }
            case 0:
        }
        Throwable throwable = (Throwable) object;
        ShortcutCreator shortcutCreator = this.owner;
        timber.log.Timber.tag(ShortcutCreator.TAG).e(throwable, "Shortcut placement failed for " + shortcutCreator.shortcutBuilder);
    }
}
