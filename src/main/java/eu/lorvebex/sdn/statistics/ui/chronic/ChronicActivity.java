/*
 * Hosts one statistics history screen in a plain content frame and keeps the screen on while it is
 * shown. onCreate picks the fragment from the launching intent: an "eventId" extra selects
 * ChronicDetailsFragment, otherwise ChronicFragment is used, and the intent extras become that
 * fragment's arguments. The toolbar's home button steps back through the fragment back stack and
 * finishes the activity once the stack is empty.
 */
package eu.lorvebex.sdn.statistics.ui.chronic;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.BaseActivity2;

import eu.lorvebex.sdn.R;

public class ChronicActivity extends BaseActivity2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_simple_content_frame_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transactions = fragmentManager.beginTransaction();

        if (getIntent().getExtras().containsKey("eventId")) {
            // Fragments are tagged with their class name, so after the activity is recreated the
            // existing instance is found and re-attached instead of a second copy being added.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ChronicDetailsFragment.class.getName());
            if (fragment != null) {
                transactions.attach(fragment);
            } else {
                fragment = Fragment.instantiate(ChronicActivity.this, ChronicDetailsFragment.class.getName(), null);
                fragment.setArguments(getIntent().getExtras());
                transactions.replace(R.id.content, fragment, ChronicDetailsFragment.class.getName());
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ChronicFragment.class.getName());

            if (fragment != null) {
                transactions.attach(fragment);
            } else {
                fragment = Fragment.instantiate(ChronicActivity.this, ChronicFragment.class.getName(), null);
                fragment.setArguments(getIntent().getExtras());
                transactions.replace(R.id.content, fragment, ChronicFragment.class.getName());
            }
        }

        // The transaction is committed only while the activity is not finishing, so no fragment
        // change is made for an activity that is going away.
        if (!isFinishing()) {
            transactions.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // With back stack entries the top one is popped; only with none does home close
                // the activity.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
