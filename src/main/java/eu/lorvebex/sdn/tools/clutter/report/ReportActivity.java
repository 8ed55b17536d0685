package eu.lorvebex.sdn.tools.clutter.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import core.task.StorageFile;

import eu.lorvebex.sdn.R;

/**
 * Hosts the clutter report for one file: who owns it according to the app, and what the user
 * says instead.
 */
public class ReportActivity extends AppCompatActivity {

    public static void start(Context context, StorageFile file) {
        Intent intent = new Intent(context, ReportActivity.class);
        // The "file" key is what the fragment finds in its arguments, because onCreate hands on
        // all of the intent's extras.
        intent.putExtra("file", file);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.extra_simple_content_frame_activity);
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores it, so adding it again would stack a second one.
        if (savedInstanceState == null) {
            ReportFragment fragment = new ReportFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }
}
