package app.core;

/**
 * Binds the component of the presenter to the target.
 */
public final class TargetBinder<
        TargetT extends ViewT,
        ViewT extends a5.c_2.a_2,
        PresenterT extends b5.a_2<ViewT, ComponentT>,
        ComponentT extends b5.d<PresenterT, ComponentT> & x4.a_2<TargetT>>
        implements a5.e_2.a_2 {

    public final TargetT target;

    public TargetBinder(TargetT target) {
        this.target = target;
    }

    /**
     * Binds the presenter's component into the target, then forwards the call if the target also
     * listens.
     */
    @Override
    public final void Q(a5.c_2 presenter) {
        b5.a_2 basePresenter = (b5.a_2) presenter;
        b5.d component = basePresenter.a;
        // A missing component is a hard failure, not a skip.
        if (component == null) {
            qd.c_2.k("component");
            throw null;
        }
        //noinspection unchecked
        ((x4.a_2<TargetT>) component).b(target);
        if (target instanceof a5.e_2.a_2) {
            ((a5.e_2.a_2) target).Q(basePresenter);
        }
    }
}
