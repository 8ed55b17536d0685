/*
 * Base activity that logs each lifecycle callback under a tag built from the class name and
 * identity hash, and fetches the shared SDMContext in onCreate. It registers itself with the app's
 * service control as a customer from onStart to onStop. It also records destruction itself, so
 * isDestroyed works on platform levels that lack it. The service binder subject is exposed through
 * a TaskBridge.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.SdkVersions;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.main.core.SDMService;
import eu.lorvebex.sdn.main.core.SDMServiceControl;
import io.reactivex.rxjava3.subjects.Subject;

import timber.log.Timber;

/**
 * Base of the app's screens; a started screen is a customer of the service, so a setup run
 * opens the setup screen rather than posting a notification.
 */
public abstract class BaseActivity2 extends AppCompatActivity implements SDMServiceControl.ServiceCustomer {

    /**
     * The identity hash in hex is part of the tag text, so two live instances of the same screen
     * log under different tags.
     */
    public final String tag = App.logTag("SDMActivity", getClass().getSimpleName() + "(" + Integer.toHexString(hashCode()) + ")");
    public SDMContext sdmContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.tag(tag).v("onNewIntent(savedInstanceState=%s)", savedInstanceState);

        // Assigned before super.onCreate, so it is already set when the framework recreates saved
        // fragments inside that call.
        sdmContext = ((App) getApplication()).component.sdmContextProvider.get();

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onRestart() {
        Timber.tag(tag).v("onRestart()");
        super.onRestart();
    }

    /**
     * Registers after super.onStart, and onStop unregisters before super.onStop, so the activity
     * counts as a customer only while it is started.
     */
    @Override
    public void onStart() {
        Timber.tag(tag).v("onStart()");
        super.onStart();
        ((App) getApplication()).serviceControl.addCustomer(this);
    }

    @Override
    public final void onResume() {
        Timber.tag(tag).v("onResume()");
        super.onResume();
    }

    @Override
    public final void onPause() {
        Timber.tag(tag).v("onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Timber.tag(tag).v("onStop()");
        ((App) getApplication()).serviceControl.removeCustomer(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Timber.tag(tag).v("onDestroy()");
        if (!this.isFinishing()) {
            Timber.tag(tag).d("This Activity is going down (involuntarily).");
        }
        // Set on every destroy, finishing or not; isDestroyed reads it only below API 17.
        destroyed = true;
        if (!this.isFinishing()) {
            Timber.tag(tag).v("System wants to free resources(%s)", this.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Timber.tag(tag).v("onNewIntent(intent=%s)", intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag(tag).v("onActivityResult(requestCode=%d, resultCode=%d, data=%s)", requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean destroyed = false;



    public void refreshOptionsMenu() {
        invalidateOptionsMenu();
    }

    /**
     * Hands explorer tasks started from this activity to the service.
     */
    public final TaskBridge getTaskBridge() {
        // The lambda implements getTaskSubject and looks the subject up on each call instead of
        // capturing it now.
        return () -> ((App) getApplication()).serviceControl.getServiceSubject();
    }

    /**
     * Gives the service binder once the app is bound to its service.
     */
    public interface TaskBridge {
        Subject<SDMService.LocalBinder> getTaskSubject();
    }

    @Override
    public final boolean isDestroyed() {
        // JELLY_BEAN_MR1 is API 17, where Activity.isDestroyed first exists; older levels fall
        // back to the flag set in onDestroy.
        if (SdkVersions.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

}
