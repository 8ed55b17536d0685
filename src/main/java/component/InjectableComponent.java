package component;

/**
 * A component that can fill the injected fields of its target.
 */
public interface InjectableComponent<TargetT> {

    /**
     * Fills the target's injected fields; call it before the target uses them.
     */
    void bind(TargetT target);
}
