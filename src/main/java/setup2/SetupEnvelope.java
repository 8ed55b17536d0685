/*
 * Holds an immutable snapshot of setup progress: the list of steps plus forced, finished and
 * aborted flags. Bit masks passed to copy$default and to the three-argument constructor choose
 * which values come from arguments and which from defaults or an existing envelope. isComplete
 * decides whether setup counts as done.
 */
package setup2;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SetupEnvelope {
    public final boolean aborted;
    public final boolean finished;
    public final boolean forced;
    public final List<SetupStep> steps;

    public SetupEnvelope() {
        // Mask 15 sets bits 1 and 2, so the null list becomes an empty list and forced becomes
        // false; finished and aborted are false in every case here.
        this((List) null, false, 15);
    }

    public SetupEnvelope(List<? extends SetupStep> list, boolean forced, boolean finished, boolean aborted) {
        checks.Preconditions.checkNotNullParameter("steps", list);
        this.steps = (List<SetupStep>) list;
        this.forced = forced;
        this.finished = finished;
        this.aborted = aborted;
    }

    // each bit set in mask keeps the matching value of the given envelope; forced is reset otherwise
    public static SetupEnvelope copy$default(SetupEnvelope setupEnvelope, ArrayList arrayList, boolean finished, boolean aborted, int mask) {
        // Example: mask 10 (bits 2 and 8) with list L, finished true and aborted false gives steps
        // L, the old forced, finished true and the old aborted.
        List list = arrayList;
        if ((mask & 1) != 0) {
            list = setupEnvelope.steps;
        }
        boolean forced = (mask & 2) != 0 ? setupEnvelope.forced : false;
        if ((mask & 4) != 0) {
            finished = setupEnvelope.finished;
        }
        if ((mask & 8) != 0) {
            aborted = setupEnvelope.aborted;
        }
        setupEnvelope.getClass();
        checks.Preconditions.checkNotNullParameter("steps", list);
        return new SetupEnvelope(list, forced, finished, aborted);
    }

    public final boolean isComplete() {
        Iterator<SetupStep> it = this.steps.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            SetupStep setupStep = (SetupStep) next;
            // Steps that carry an action are skipped, so only action-less steps must report
            // isCompleted. An empty step list that is not aborted counts as complete.
            if (setupStep.getAction() == null && !setupStep.isCompleted()) {
                return false;
            }
        }
        if (this.aborted) {
            return false;
        }
        return true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetupEnvelope)) {
            return false;
        }
        SetupEnvelope setupEnvelope = (SetupEnvelope) obj;
        if (!checks.Preconditions.areEqual(this.steps, setupEnvelope.steps)) {
            return false;
        }
        if (this.forced != setupEnvelope.forced) {
            return false;
        }
        if (this.finished != setupEnvelope.finished) {
            return false;
        }
        if (this.aborted == setupEnvelope.aborted) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        int hashCode = this.steps.hashCode() * 31;
        boolean forced = this.forced;
        int i = 1;
        // Each boolean adds 1 or 0 after a multiply by 31. With steps hash h, forced true,
        // finished false and aborted true, the result is ((h*31+1)*31+0)*31+1.
        int withForced = (hashCode + (forced ? 1 : 0)) * 31;
        boolean finished = this.finished;
        int withFinished = (withForced + (finished ? 1 : 0)) * 31;
        boolean aborted = this.aborted;
        if (!aborted) {
            i = 0;
        }
        return withFinished + i;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SetupEnvelope(steps=");
        sb.append(this.steps);
        sb.append(", forced=");
        sb.append(this.forced);
        sb.append(", finished=");
        sb.append(this.finished);
        sb.append(", aborted=");
        return sb.append(this.aborted).append(')').toString();
    }

    public SetupEnvelope(List list, boolean forced, int mask) {
        // Bit 1 swaps the given list for an empty one, so a null list passes through only when
        // that bit is set. Bit 2 sets forced to false, and finished and aborted always start
        // false.
        this((mask & 1) != 0 ? kotlin.collections.CollectionsKt.emptyList() : list, (mask & 2) != 0 ? false : forced, false, false);
    }
}
