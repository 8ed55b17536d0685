/*
 * Activity that hosts one fragment, named by getFragmentTag, in a plain content frame and keeps
 * the screen on while shown. The Up button pops the fragment back stack when it has entries;
 * otherwise the default handling runs.
 */
package app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;

public abstract class SingleFragmentActivity extends BaseActivity2 {
    public Fragment fragment;
    /** The app context the hosted screen works with, set by the subclass. */
    public SDMContext baseDependency;

    public abstract String getFragmentTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_simple_content_frame_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the manager already holds the fragment under this tag, so it is reused.
        // The same string is the class name given to Fragment.instantiate, so it must name a
        // Fragment class.
        fragment = getSupportFragmentManager().findFragmentByTag(getFragmentTag());

        if (fragment == null) {
            fragment = Fragment.instantiate(this, getFragmentTag(), null);
        }

        FragmentManager transaction = getSupportFragmentManager();
        FragmentTransaction transaction1 = transaction.beginTransaction();
        transaction1.replace(R.id.content, fragment, getFragmentTag());
        // commit is asynchronous, so the fragment is attached later rather than by the time this
        // call returns.
        transaction1.commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            FragmentManager manager = getSupportFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                manager.popBackStack();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
