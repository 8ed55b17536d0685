/*
 * Standalone error screen. The ErrorType name comes in as the "type" extra and picks the fragment
 * shown in the content container. Pressing back, or starting without a type, finishes the task's
 * affinity and kills the app process.
 */
package eu.lorvebex.sdn.main.ui.errors;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import eu.lorvebex.sdn.R;

public class CoreErrorActivity extends AppCompatActivity {
    @BindView(R.id.content_container) ViewGroup container;

    /**
     * NEW_TASK allows a start from a non-Activity context. The enum travels by name() and is read
     * back with valueOf.
     */
    public static void start(Context context, ErrorType errorType) {
        Intent intent = new Intent(context, CoreErrorActivity.class);
        intent.putExtra("type", errorType.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onBackPressed() {
        // Ends this activity and those below it with the same affinity, then kills the current
        // process.
        finishAffinity();
        Process.killProcess(Process.myPid());
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_error_activity);
        ButterKnife.bind(this);

        String errorType = getIntent().getStringExtra("type");
        if (errorType == null) {
            finishAffinity();
            Process.killProcess(Process.myPid());
            return;
        }
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        ErrorType type = ErrorType.valueOf(errorType);

        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
        // Fragments are compared by simple class name. A fragment that already matches, for
        // example one restored after recreation, is kept instead of replaced. Otherwise a fragment
        // tagged with the full class name is reused, or a new one is created with no arguments.
        if (f == null || !f.getClass().getSimpleName().equals(type.fragmentClass.getSimpleName())) {
            f = getSupportFragmentManager().findFragmentByTag(type.fragmentClass.getName());
            if (f == null) f = Fragment.instantiate(this, type.fragmentClass.getName(), null);
            // Allows the commit after state has been saved; in that case the transaction may be
            // lost.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_container, f, null).commitAllowingStateLoss();
        }
    }

    public enum ErrorType {
        APPLET_ERROR(AppletErrorFragment.class),
        OREO_INSTANT_APPS(OreoInstantAppsFragment.class);

        public final Class<? extends Fragment> fragmentClass;

        ErrorType(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }
    }
}
