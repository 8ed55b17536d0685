/*
 * Filters SetupEnvelope streams: with aborted false every envelope passes, and with aborted true
 * only envelopes whose own aborted flag is true pass.
 */
package setup2;

import io.reactivex.rxjava3.functions.Predicate;

public final class AbortFilter implements Predicate {

    public final boolean aborted;

    public AbortFilter(boolean aborted) {
        this.aborted = aborted;
    }

    public final boolean test(Object obj) {
        SetupEnvelope setupEnvelope = (SetupEnvelope) obj;
        boolean aborted = this.aborted;
        if (aborted) {
            if (setupEnvelope.aborted == aborted) {
                return true;
            }
            return false;
        }
        return true;
    }
}
