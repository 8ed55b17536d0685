package app.mvp;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.ArrayList;
import java.util.List;

import ui.mvp.FragmentPresenterFactory;

/**
 * Binds an activity or fragment to its presenter. Call bind from onAttach (fragments) or before
 * super.onCreate (activities): the presenter is then created or taken from the retained store at
 * once, and every injector, then the target itself when it is a PresenterHost.PresenterCallback,
 * is told about it before bind returns.
 */
public final class PresenterBinder {

    public static Builder<Object> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        public PresenterFactory presenterFactory;
        public PresenterHost fragmentPresenterFactory;
        public StateHelper stateHelper;
        /**
         * Callbacks get the presenter in the order they were added, always before the target.
         */
        public final List<PresenterHost.PresenterCallback> callbacks = new ArrayList<>();
        /**
         * The two factories under the other names the screens assign them by; factory takes
         * either kind. bind uses them where the fields above are unset.
         */
        public PresenterHost fragmentFactory;
        public PresenterHost fragmentComponentSourceFactory;
        public PresenterHost baseFactory;
        public PresenterFactory builderFactory;
        /**
         * May hold either a PresenterHost or a PresenterFactory; bind checks which one it is.
         */
        public Object factory;

        /**
         * Adds a callback, such as a ComponentInjector, that gets the presenter before the target.
         */
        public Builder<T> injector(PresenterHost.PresenterCallback injector) {
            // Duplicates are kept, so an injector added twice is called twice.
            callbacks.add(injector);
            return this;
        }

        public Builder<T> addInjector(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> forActivity(PresenterFactory factory) {
            return presenterFactory(factory);
        }

        public Builder<T> forViewType(PresenterHost host) {
            return fragmentPresenterFactory(host);
        }

        public Builder<T> addStateBundle(StateHelper helper) {
            return saveState(helper);
        }

        // The same calls under the other names the screens use for them.

        public Builder<T> setInjector(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> addTargetBinder(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> setTargetBinder(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> targetBinder(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> addTarget(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> addBinder(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> withTarget(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public Builder<T> componentInjector(PresenterHost.PresenterCallback injector) {
            return injector(injector);
        }

        public PresenterHost attach(Object target) {
            return bind(target);
        }

        public PresenterHost build(Object target) {
            return bind(target);
        }

        public PresenterHost into(Object target) {
            return bind(target);
        }

        public PresenterHost setPresenterCallback(Object target) {
            return bind(target);
        }

        public Builder<T> presenterFactory(PresenterFactory factory) {
            this.presenterFactory = factory;
            return this;
        }

        public Builder<T> fragmentPresenterFactory(PresenterHost host) {
            this.fragmentPresenterFactory = host;
            return this;
        }

        /**
         * Lets the presenter save and restore its state through the owner's StateHelper.
         */
        public Builder<T> saveState(StateHelper helper) {
            this.stateHelper = helper;
            return this;
        }

        /**
         * Missing parts default to a PresenterFactory2 and a FragmentPresenterFactory of the
         * target.
         */
        @SuppressWarnings("unchecked")
        public PresenterHost bind(Object target) {
            // The first non-null host wins, in this order: fragmentPresenterFactory,
            // fragmentFactory, fragmentComponentSourceFactory, baseFactory, then factory if it is
            // a PresenterHost.
            PresenterHost host = firstNonNull(fragmentPresenterFactory, fragmentFactory, fragmentComponentSourceFactory, baseFactory,
                    factory instanceof PresenterHost ? (PresenterHost) factory : null);
            // This fallback needs a target that is a ViewModelStoreOwner; any other target fails
            // here with a ClassCastException.
            if (host == null) host = new FragmentPresenterFactory((ViewModelStoreOwner) target);
            // Same order of precedence: presenterFactory, builderFactory, then factory if it is a
            // PresenterFactory, else PresenterFactory2 for the target.
            PresenterFactory presenters = firstNonNull(presenterFactory, builderFactory,
                    factory instanceof PresenterFactory ? (PresenterFactory) factory : null);
            // The factory is set before attach, so a host that holds no retained presenter can
            // create one.
            host.setFactory(presenters != null ? presenters : new PresenterFactory2(target));
            // Without a helper, the host's state listener is left untouched.
            if (stateHelper != null) {
                host.setStateListener(stateHelper);
            }
            // This is a copy, so injectors added to the builder after bind do not reach this
            // target.
            final List<PresenterHost.PresenterCallback> all = new ArrayList<>(callbacks);
            // The target is added last and only once, even when it was also passed as an injector.
            if (target instanceof PresenterHost.PresenterCallback && !all.contains(target)) {
                all.add((PresenterHost.PresenterCallback) target);
            }
            // The target must be a LifecycleOwner, or the cast fails. The list of callbacks is
            // fixed at this point.
            host.attach((LifecycleOwner) target, presenter -> {
                for (PresenterHost.PresenterCallback callback : all) {
                    callback.onPresenterAvailable(presenter);
                }
            });
            return host;
        }

        @SafeVarargs
        private static <X> X firstNonNull(X... values) {
            // Returns the first non-null argument, or null when all of them are null.
            for (X value : values) {
                if (value != null) return value;
            }
            return null;
        }
    }
}
