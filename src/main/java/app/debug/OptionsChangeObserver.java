/*
 * Serves as both the filter and the doOnNext step of SysInfoObserver's options stream, sharing
 * state through the owner's options field.
 */
package app.debug;

import java.util.Objects;

public final class OptionsChangeObserver implements io.reactivex.rxjava3.functions.Predicate<DebugOptions>, io.reactivex.rxjava3.functions.Consumer<DebugOptions> {
    public final SysInfoObserver owner;

    @Override
    public final boolean test(DebugOptions newOptions) {
        SysInfoObserver observer = this.owner;
        checks.Preconditions.checkNotNullParameter("this$0", observer);
        DebugOptions oldOptions = observer.options;
        checks.Preconditions.checkNotNullExpressionValue("it", newOptions);
        // Example: the same options arriving twice pass the first time and, once stored, are
        // dropped the second time; options with level 5 are dropped and never stored.
        return !Objects.equals(oldOptions, newOptions) && newOptions.level <= 4;
    }

    @Override
    public final void accept(DebugOptions newOptions) {
        SysInfoObserver observer = this.owner;
        checks.Preconditions.checkNotNullParameter("this$0", observer);
        checks.Preconditions.checkNotNullExpressionValue("it", newOptions);
        observer.options = newOptions;
    }

    public OptionsChangeObserver(SysInfoObserver owner) {
        this.owner = owner;
    }
}
