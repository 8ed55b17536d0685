package app.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.shared.ModuleProvider;
import ui.mvp.BasePresenter;
import ui.mvp.FragmentFactory;
import ui.mvp.PresenterComponent;

/**
 * Creates a target's presenter through the target's component: a fragment gets it from the
 * nearest parent fragment or activity that is a ModuleProvider, an activity from its application.
 * The component is handed to the presenter so that injectors can bind it to the target later.
 */
public class PresenterFactory2<PresenterT extends Presenter<?>> implements PresenterFactory<PresenterT> {
    public final Object target;

    public PresenterFactory2(Object target) {
        this.target = target;
    }

    /**
     * The ModuleProvider whose source builds this target's component.
     */
    public ModuleProvider findModuleProvider() {
        // Parent fragments are searched first, so the nearest one that is a ModuleProvider wins
        // over the activity and the application.
        if (target instanceof Fragment) {
            Fragment parent = ((Fragment) target).getParentFragment();
            while (parent != null) {
                if (parent instanceof ModuleProvider) return (ModuleProvider) parent;
                parent = parent.getParentFragment();
            }
            // A fragment that is not attached has no activity and ends in the exception below.
            Activity activity = ((Fragment) target).getActivity();
            if (activity instanceof ModuleProvider) return (ModuleProvider) activity;
            if (activity != null && activity.getApplication() instanceof ModuleProvider) {
                return (ModuleProvider) activity.getApplication();
            }
        } else if (target instanceof Activity) {
            // An activity target is never its own provider; only its application is asked.
            Activity activity = (Activity) target;
            if (activity.getApplication() instanceof ModuleProvider) {
                return (ModuleProvider) activity.getApplication();
            }
        }
        // Also thrown for a target that is neither a Fragment nor an Activity.
        throw new IllegalStateException("No ModuleProvider hosts " + target.getClass().getName());
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PresenterT createPresenter() {
        FragmentFactory source = findModuleProvider().getModule();
        // A missing source or component fails at once rather than leaving the host with a null
        // presenter.
        if (source == null) {
            throw new IllegalStateException("No component source for " + target.getClass().getName());
        }
        PresenterComponent<?, ?> component = source.create(target);
        if (component == null) {
            throw new IllegalStateException("No component for " + target.getClass().getName());
        }
        Presenter<?> presenter = component.getPresenter();
        // Only a BasePresenter gets the component; presenters of other types are returned without
        // it.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).component = component;
        }
        return (PresenterT) presenter;
    }
}
