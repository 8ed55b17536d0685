package app.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.core.SdkVersions;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.SDMContext;

public abstract class BaseActivity extends e.i_2 {

    /**
     * The tag includes the identity hash in hex, so log lines from different instances of one
     * activity can be told apart.
     */
    public final String tag = App.logTag("SDMActivity", getClass().getSimpleName() + "(" + Integer.toHexString(hashCode()) + ")");
    public SDMContext sdmContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ne.a_2.d(tag).k("onNewIntent(savedInstanceState=%s)", savedInstanceState);

        // Taken before super.onCreate(), so the context is already set for any code that runs
        // during the superclass creation.
        sdmContext = ((App) getApplication()).component.sdmContextProvider.get();

        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onRestart() {
        ne.a_2.d(tag).k("onRestart()");
        super.onRestart();
    }

    @Override
    public void onStart() {
        ne.a_2.d(tag).k("onStart()");
        super.onStart();
    }

    @Override
    public final void onResume() {
        ne.a_2.d(tag).k("onResume()");
        super.onResume();
    }

    @Override
    public final void onPause() {
        ne.a_2.d(tag).k("onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        ne.a_2.d(tag).k("onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ne.a_2.d(tag).k("onDestroy()");
        // A destroy without finishing was triggered by the system, not by a user or code call.
        if (!this.isFinishing()) {
            ne.a_2.d(tag).a("This Activity is going down (involuntarily).");
        }
        // Backs isDestroyed() on platform versions that lack it.
        destroyed = true;
        if (!this.isFinishing()) {
            ne.a_2.d(tag).k("System wants to free resources(%s)", this.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        ne.a_2.d(tag).k("onNewIntent(intent=%s)", intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ne.a_2.d(tag).k("onActivityResult(requestCode=%d, resultCode=%d, data=%s)", requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean destroyed = false;

    @Override
    public final boolean isDestroyed() {
        // On JELLY_BEAN_MR1 and later the platform value is used; on earlier versions the local
        // flag set in onDestroy() is used.
        if (SdkVersions.sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return super.isDestroyed();
        }
        return destroyed;
    }

}
