package ui.mvp;

/**
 * Builds the component of a target (a fragment, or an activity when the application serves as
 * the source); hosts hand it to their targets through app.shared.ModuleProvider.
 */
public interface FragmentFactory<TargetT> {

    /**
     * Returns the component for the given target, bound to it.
     */
    PresenterComponent<?, ?> create(TargetT target);
}
