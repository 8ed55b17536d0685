package dialog;

/**
 * A yes/no question; the callback learns the answer.
 */
public final class ConfirmDialog {
    /**
     * Holds only the Callback type; never instantiated.
     */
    private ConfirmDialog() {
    }

    public interface Callback {
        /**
         * true for yes, false for no.
         */
        void onConfirmed(boolean confirmed);
    }
}
