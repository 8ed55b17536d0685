package app.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ui.mvp.BasePresenter;
import ui.mvp.FragmentPresenterFactory;

@RunWith(RobolectricTestRunner.class)
public class PresenterBinderTest {
    /**
     * Static because the factory builds presenters through the constructor; reset at the start of
     * the test since it outlives a single test.
     */
    static int created;

    /** Keeps a counter and saves it with the owner's state. */
    public static class CountingPresenter extends BasePresenter<ScreenActivity, ui.mvp.PresenterComponent<?, ?>> implements StateListener {
        int count;
        boolean destroyed;

        CountingPresenter() {
            created++;
        }

        @Override
        public void saveState(Bundle outState) {
            outState.putInt("count", count);
        }

        @Override
        public void restoreState(Bundle savedInstanceState) {
            // Null on first creation, so the count keeps its default of 0.
            if (savedInstanceState != null) count = savedInstanceState.getInt("count");
        }

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    public static class ScreenActivity extends FragmentActivity implements Presenter.PresenterCallback, PresenterHost.PresenterCallback {
        final StateHelper stateHelper = new StateHelper();
        CountingPresenter presenter;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            PresenterBinder.Builder<ScreenActivity> builder = new PresenterBinder.Builder<>();
            // The cast picks the factory interface the method reference must implement.
            builder.presenterFactory = (PresenterFactory) CountingPresenter::new;
            builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
            builder.saveState(stateHelper);
            // Bound before super.onCreate; the saved bundle goes to the state helper only after
            // super.onCreate has run.
            builder.bind(this);
            super.onCreate(savedInstanceState);
            stateHelper.restoreState(savedInstanceState);
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            stateHelper.saveState(outState);
        }

        @Override
        public void onPresenterAvailable(Presenter presenter) {
            this.presenter = (CountingPresenter) presenter;
        }
    }

    @Test
    public void presenterIsRetainedAndFollowsTheViewLifecycle() {
        created = 0;
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        CountingPresenter presenter = controller.get().presenter;
        assertSame(controller.get(), presenter.view);
        assertTrue(presenter.viewAttached);
        presenter.count = 7;

        // Recreation builds a new activity. The presenter must survive it: no second instance, its
        // view moved to the new activity, and the count of 7 kept.
        controller.recreate();

        assertEquals(1, created);
        assertSame(presenter, controller.get().presenter);
        assertSame(controller.get(), presenter.view);
        assertEquals(7, presenter.count);

        // Stopping detaches the view. A real destroy, not a recreation, destroys the presenter.
        controller.pause().stop();
        assertEquals(false, presenter.viewAttached);
        controller.destroy();
        assertTrue(presenter.destroyed);
    }
}
