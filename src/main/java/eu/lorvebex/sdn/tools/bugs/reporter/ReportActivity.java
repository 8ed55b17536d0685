package eu.lorvebex.sdn.tools.bugs.reporter;

import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AlertBuilder;
import app.feedback.FeedbackPresenter;
import app.scheduler.ui.RadioGroupListener;
import eu.lorvebex.sdn.R;

/**
 * The feedback form: a bug report or a feature request with a title and a description, sent as a
 * new ticket on the issue tracker.
 */
public class ReportActivity extends AppCompatActivity implements FeedbackPresenter.FeedbackView {
    public static final String ISSUES_URL = "https://github.com/example-user/example-app/issues/new";
    public FeedbackPresenter presenter;
    public RadioGroup typeGroup;
    public EditText titleInput;
    public EditText descriptionInput;

    public FeedbackPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_report_activity);
        // A new presenter is made on every create; only its type survives recreation, through the
        // saved state.
        presenter = new FeedbackPresenter();
        if (savedInstanceState != null) {
            // A missing key keeps the presenter's default type. A stored name that isn't a Type
            // constant throws IllegalArgumentException.
            presenter.type = FeedbackPresenter.Type.valueOf(savedInstanceState.getString("type", presenter.type.name()));
        }
        typeGroup = findViewById(R.id.report_type);
        titleInput = findViewById(R.id.report_title);
        descriptionInput = findViewById(R.id.report_description);
        typeGroup.setOnCheckedChangeListener(new RadioGroupListener(1, this));
        findViewById(R.id.report_send).setOnClickListener(v -> send());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The view is attached only between onStart and onStop.
        presenter.attachView(this);
    }

    @Override
    public void onStop() {
        presenter.detachView();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored by constant name so that onCreate can read it back with valueOf.
        outState.putString("type", presenter.type.name());
    }

    @Override
    public void showType(FeedbackPresenter.Type type) {
        typeGroup.check(type == FeedbackPresenter.Type.BUG ? R.id.type_bug : R.id.type_request);
    }

    /**
     * The link of a new ticket with the form's content and the label of its type.
     */
    public String buildTicketUrl() {
        // appendQueryParameter encodes the values, and the title and description are trimmed. The
        // label is "bug" for BUG and "enhancement" for any other type.
        return Uri.parse(ISSUES_URL).buildUpon()
                .appendQueryParameter("labels", presenter.type == FeedbackPresenter.Type.BUG ? "bug" : "enhancement")
                .appendQueryParameter("title", titleInput.getText().toString().trim())
                .appendQueryParameter("body", descriptionInput.getText().toString().trim())
                .build().toString();
    }

    public void send() {
        AlertBuilder.CustomTabsBuilder builder = new AlertBuilder(this).forUrl(buildTicketUrl());
        builder.activity = this;
        builder.open();
        // The form closes right after the link is handed off, so its content is not kept.
        finish();
    }
}
