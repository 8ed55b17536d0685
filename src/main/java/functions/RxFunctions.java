package functions;

import java.util.Collections;

import app.core.OptionalValue;
import app.service.BaseConditions;
import io.reactivex.rxjava3.functions.Function;
import logging.Logger2;

/**
 * Mapping steps of BaseConditions: kind 7 takes the value out of an OptionalValue, 9 turns a
 * failed update check into no updates.
 */
public final class RxFunctions implements Function {
    public final int kind;

    public RxFunctions(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object o) {
        switch (kind) {
            case 7:
                return ((OptionalValue) o).value;
            // Every kind but 7 lands here and treats its input as a Throwable.
            default:
                Logger2.tag(BaseConditions.TAG).warn((Throwable) o, "Error checking for updates.");
                // An empty list stands for no updates, so the stream goes on instead of failing.
                return Collections.emptyList();
        }
    }
}
