package app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a0_2;
import androidx.fragment.app.z_2;

import eu.lorvebex.sdn.R;

public abstract class SingleFragmentActivity extends BaseActivity2 {
    public Fragment fragment;

    public abstract String getFragmentTag();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_simple_content_frame_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Reuses a fragment the fragment manager already holds under this tag, so a recreated
        // activity reattaches the restored instance instead of stacking a second copy.
        fragment = Y0().D(getFragmentTag());

        if (fragment == null) {
            fragment = Fragment.V2(this, getFragmentTag(), null);
        }

        a0_2 transaction = Y0();
        androidx.fragment.app.a_2 transaction1 = new androidx.fragment.app.a_2(transaction);
        // Replaces whatever sits in the content frame, so running this again after recreation
        // still leaves exactly one fragment there.
        transaction1.f(R.id.content, fragment, getFragmentTag());
        transaction1.h();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            z_2 manager = Y0();
            // Up navigation pops the back stack when it has entries; with an empty stack it falls
            // through to the default handling.
            if (manager.E() > 0) {
                manager.Q();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
