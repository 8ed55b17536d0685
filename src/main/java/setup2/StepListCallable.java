/*
 * Builds the list of setup steps for a SetupController from the owner's lazily created list of
 * StepGroup objects. Groups are filtered by type, and each makes at most one step. Steps carrying
 * an action are kept only when includeOptional is true, and a result holding just the intro step
 * becomes an empty list.
 */
package setup2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class StepListCallable implements Callable {

    public final List types;
    public final boolean includeOptional;

    public final SetupController owner;

    public StepListCallable(SetupController setupController, List list, boolean includeOptional) {
        this.owner = setupController;
        this.types = list;
        this.includeOptional = includeOptional;
    }

    @Override
    public final Object call() {
        SetupController owner = this.owner;
        checks.Preconditions.checkNotNullParameter("this$0", owner);
        List types = this.types;
        checks.Preconditions.checkNotNullParameter("$types", types);
        // Reading stepsLazy builds the group list on first access; later calls reuse it.
        Iterable iterable = (List) owner.stepsLazy.getValue();
        ArrayList arrayList = new ArrayList();
        for (Object obj : iterable) {
            // An empty types list selects every group. Example: types [SAF] with includeOptional
            // false keeps only the SAF group, and if its step has an action the result is empty.
            if (types.isEmpty() || types.contains(((StepGroup) obj).getType())) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            SetupStep createStep = ((StepGroup) it.next()).createStep(this.includeOptional);
            // A null from createStep is left out of the list.
            if (createStep != null) {
                arrayList2.add(createStep);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        for (Object next : arrayList2) {
            if (((SetupStep) next).getAction() == null || this.includeOptional) {
                arrayList3.add(next);
            }
        }
        ArrayList arrayList4 = arrayList3;
        // a list holding nothing but the intro step is treated as empty
        if (arrayList3.size() != 1 || ((SetupStep) kotlin.collections.CollectionsKt.first((List) arrayList4)).getType() != SetupStep.StepType.INTRO) {
            return arrayList4;
        }
        return kotlin.collections.CollectionsKt.emptyList();
    }
}
