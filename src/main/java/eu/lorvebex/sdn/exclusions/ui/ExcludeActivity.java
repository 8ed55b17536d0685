/*
 * Edits one exclusion, made of a pattern and a set of tag checkboxes. The pattern is either plain
 * "path contains" text or a regular expression. onCreate restores the pattern, mode and tags from
 * saved state or from the exclusion passed in the intent. Every tag change goes through
 * onTagCheckBoxChanged, which keeps the tags set in step with the boxes. onPrepareOptionsMenu
 * rebuilds currentExclusion from the inputs and decides whether save or delete is shown. The save
 * and delete actions hand that exclusion to ExclusionManager and return it to the caller through
 * the activity result.
 */
package eu.lorvebex.sdn.exclusions.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.BaseActivity2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import colors.ColorResolver;

import app.di.AppComponent;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.exclusions.core.Exclusion;
import eu.lorvebex.sdn.exclusions.core.ExclusionCallback;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;
import eu.lorvebex.sdn.exclusions.core.ExclusionOperation;
import eu.lorvebex.sdn.exclusions.core.RegexExclusion;
import eu.lorvebex.sdn.exclusions.core.SimpleExclusion;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Collection;
import java.util.HashSet;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import exclusions.listeners.ExcludeActivityCallback;

import logging.Logger2;

public class ExcludeActivity extends BaseActivity2 {
    public static final String TAG = App.logTag("ExcludeActivity");

    public ExclusionManager exclusionManager;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.excludeinput) EditText excludeInput;
    @BindView(R.id.excludeinput_label) TextView excludeInputLabel;
    @BindView(R.id.testinput) EditText testInput;
    @BindView(R.id.testinput_label) TextView testInputLabel;
    @BindView(R.id.global) CheckBox global;
    @BindView(R.id.appcontrol) CheckBox appControl;
    @BindView(R.id.quabefen) CheckBox quabeFen;
    @BindView(R.id.garbenex) CheckBox garbeNex;
    @BindView(R.id.garriren) CheckBox garriRen;
    @BindView(R.id.duplicates) CheckBox duplicates;
    @BindView(R.id.databases) CheckBox databases;

    /**
     * Starts false, so on a fresh activity setRegexMode(false) returns at once and leaves the
     * layout's own hint and label in place.
     */
    public boolean regexMode = false;
    /**
     * Mirrors the checked tag boxes. It is changed only by onTagCheckBoxChanged, passed into each
     * exclusion built in onPrepareOptionsMenu, and saved under "mTags".
     */
    public final HashSet<Exclusion.Tag> tags = new HashSet<>();
    /**
     * Exclusion the editor was opened with; save removes it before storing the edited one.
     */
    public Exclusion originalExclusion;
    /**
     * Rebuilt by onPrepareOptionsMenu from the inputs. It is null when regex mode holds a pattern
     * that fails to compile, and then save and delete return false.
     */
    public Exclusion currentExclusion;

    /**
     * Always puts a non-null exclusion under "originalExclusion", using an empty SimpleExclusion
     * in place of null, because onCreate reads it without a null check when there is no saved
     * state.
     */
    public static Intent createIntent(Context context, Exclusion exclusion) {
        Intent intent = new Intent(context, ExcludeActivity.class);

        if (exclusion == null) {
            intent.putExtra("originalExclusion", new SimpleExclusion(""));
        } else {
            intent.putExtra("originalExclusion", exclusion);
        }

        return intent;
    }

    public final void updateTestColor() {
        try {
            Pattern pattern = Pattern.compile(excludeInput.getText().toString());
            boolean match = pattern.matcher(testInput.getText().toString()).matches();

            if (match) this.testInput.setBackgroundColor(ColorResolver.resolve(this, R.color.green));
            else this.testInput.setBackgroundColor(ColorResolver.resolve(this, R.color.orange));

        } catch (Exception e) {
            Logger2.forTag(TAG).error(e);
            this.testInput.setBackgroundColor(ColorResolver.resolve(this, R.color.red));
        }
    }

    /**
     * Returns at once when the mode is unchanged, so views and menu are only touched on a real
     * switch.
     */
    public final void setRegexMode(boolean enabled) {
        if (regexMode == enabled) return;
        regexMode = enabled;

        if (enabled) {
            testInput.setVisibility(View.VISIBLE);
            // Copies the current pattern into the test field as its starting test text.
            testInput.setText(excludeInput.getText().toString());
            testInputLabel.setVisibility(View.VISIBLE);
            // Setting the same text again fires the pattern field's TextWatcher, which recolors
            // the test field and refreshes the menu.
            excludeInput.setText(excludeInput.getText().toString());
            excludeInput.setHint("(.*\\/DCIM\\/Camera\\/.*)");
            excludeInputLabel.setText(R.string.regular_expression);
            toolbar.setSubtitle(R.string.regular_expression);
            updateTestColor();
        } else {
            testInput.setVisibility(View.GONE);
            testInputLabel.setVisibility(View.GONE);
            excludeInput.setHint("/DCIM/Camera/");
            excludeInputLabel.setText(R.string.path_contains);
            toolbar.setSubtitle(null);
        }

        refreshOptionsMenu();
    }

    /** Makes the toolbar this activity's action bar, with the home button going up. */
    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exclusions_main_activity);

        // Must run before any bound view field is used. It also attaches the checkbox listeners,
        // so every setChecked call below goes through onTagCheckBoxChanged.
        ButterKnife.bind(this);

        setToolbar(toolbar);

        AppComponent appComponent2 = ((App) getApplication()).appComponent;
        this.exclusionManager = appComponent2.exclusionManagerProvider.get();

        // disable auto autocorrect
        excludeInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        excludeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pattern edits both recolor the test field and refresh the menu, since the save
                // item's visibility depends on the pattern.
                updateTestColor();
                refreshOptionsMenu();
            }
        });

        // disable auto autocorrect
        testInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        testInput.setHint("/DCIM/Camera/");
        testInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTestColor();
            }
        });
        excludeInput.setSelection(excludeInput.getText().length());

        // Read even when restoring from saved state, because save later removes this exclusion.
        originalExclusion = getIntent().getParcelableExtra("originalExclusion");

        String excludeInputText = "";
        String testInputText = "";
        boolean regexMode;
        Collection<Exclusion.Tag> tags;

        // Saved state takes precedence over the intent; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            excludeInputText = savedInstanceState.getString("mExcludeInput", "");
            testInputText = savedInstanceState.getString("mTestInput", "");

            regexMode = savedInstanceState.getBoolean("mRegex", false);

            tags = (Collection<Exclusion.Tag>) savedInstanceState.getSerializable("mTags");
            // A missing "mTags" counts as an empty set, which leaves only GLOBAL checked after the
            // reset below.
            if (tags == null) tags = new HashSet<>();
        } else {
            excludeInputText = originalExclusion.getVisualRepresentation();
            regexMode = originalExclusion instanceof RegexExclusion;
            tags = originalExclusion.getTags();
        }

        this.excludeInput.setText(excludeInputText);
        this.testInput.setText(testInputText);

        // reset
        global.setChecked(true);

        // The local tags shadows the field, which is rebuilt only through listener callbacks.
        // Checking global first unchecks the others and leaves the field as {GLOBAL}. The first
        // other tag unchecks global, which removes GLOBAL, and then adds itself. For loaded
        // {DUPLICATES, DATABASES} the field goes {GLOBAL}, {DUPLICATES}, {DUPLICATES, DATABASES}.
        // A loaded GLOBAL finds its box already checked, so nothing fires.
        for (Exclusion.Tag tag : tags) {
            CheckBox tagCheckbox;
            if (tag == Exclusion.Tag.GLOBAL) tagCheckbox = global;
            else if (tag == Exclusion.Tag.APPCONTROL) tagCheckbox = appControl;
            else if (tag == Exclusion.Tag.QUABEFEN) tagCheckbox = quabeFen;
            else if (tag == Exclusion.Tag.GARBENEX) tagCheckbox = garbeNex;
            else if (tag == Exclusion.Tag.GARRIREN) tagCheckbox = garriRen;
            else if (tag == Exclusion.Tag.DUPLICATES) tagCheckbox = duplicates;
            else if (tag == Exclusion.Tag.DATABASES) tagCheckbox = databases;
            else continue;

            tagCheckbox.setChecked(true);
        }

        // Uses the restored local mode; the field is still false at this point.
        setRegexMode(regexMode);

        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exclusion_editor_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation cancels without touching the manager.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_regex) {
            // Flips the check mark itself, then applies the new state as the mode.
            item.setChecked(!item.isChecked());
            setRegexMode(item.isChecked());
            return true;
        } else if (item.getItemId() == R.id.menu_save) {
            // An invalid regex leaves currentExclusion null, and then nothing is saved.
            if (currentExclusion == null) return false;

            io.reactivex.rxjava3.functions.Consumer<Throwable> consumer = Functions.ON_ERROR_MISSING;

            // The original is removed first. Then ExclusionOperation with argument 0 runs on the
            // io scheduler, with ExclusionCallback on completion and ExcludeActivityCallback on
            // the main thread. Errors go to RxJava's missing-handler consumer.
            exclusionManager.remove(originalExclusion).subscribe();
            Completable.wrap(
                    Completable.create(
                            new ExclusionOperation(exclusionManager, currentExclusion, 0))
                            .doOnComplete(new ExclusionCallback(exclusionManager))
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ExcludeActivityCallback(this),
                            consumer);

            // The result is set and the activity finished without waiting for the operation; the
            // caller gets the edited exclusion under the "originalExclusion" key.
            Intent intent = new Intent();
            intent.putExtra("originalExclusion", currentExclusion);
            setResult(RESULT_OK, intent);

            finish();
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            if (currentExclusion == null) return false;

            io.reactivex.rxjava3.functions.Consumer<Throwable> consumer = Functions.ON_ERROR_MISSING;

            // Removes currentExclusion, built from the inputs, not originalExclusion. Delete is
            // only visible when the check in onPrepareOptionsMenu returned true for it.
            exclusionManager.remove(currentExclusion)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new ExcludeActivityCallback(this), consumer
                    );

            Intent intent = new Intent();
            // For a delete, the caller gets RESULT_OK with a null exclusion under the same key.
            intent.putExtra("originalExclusion", (Parcelable) null);
            setResult(RESULT_OK, intent);

            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs on each menu preparation, so currentExclusion follows the latest inputs.
        String pattern = excludeInput.getText().toString();
        Exclusion exclusion = null;
        if (regexMode) {
            try {
                exclusion = new RegexExclusion(pattern, tags);
                // Probes the new regex exclusion with an empty string. A PatternSyntaxException
                // from construction or from this probe leaves the exclusion null.
                exclusion.match("");
            } catch (PatternSyntaxException exception) {
                Logger2.forTag(TAG).warning(exception);
                exclusion = null;
            }
        } else {
            exclusion = new SimpleExclusion(pattern, tags);
        }

        currentExclusion = exclusion;

        // Blocks the calling thread on ExclusionOperation with argument 2 and casts its result to
        // Boolean; true shows delete and hides save.
        boolean contains = (Boolean) io.reactivex.rxjava3.core.Single.create(
                new ExclusionOperation(exclusionManager, currentExclusion, 2)).blockingGet();

        MenuItem updateItem = menu.findItem(R.id.menu_save);
        // Save needs a non-null exclusion, not reported by the check above, with at least one tag
        // and a non-empty pattern. For example, "/DCIM/" with every box unchecked keeps save
        // hidden.
        boolean match = !contains && currentExclusion != null && !currentExclusion.getTags().isEmpty() && currentExclusion.getVisualRepresentation().length() > 0;
        updateItem.setVisible(match);

        MenuItem deleteItem = menu.findItem(R.id.menu_delete);
        deleteItem.setVisible(contains);

        MenuItem flagRegex = menu.findItem(R.id.menu_regex);
        flagRegex.setVisible(true);
        flagRegex.setChecked(regexMode);

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones onCreate reads back.
        outState.putBoolean("mRegex", regexMode);
        outState.putString("mExcludeInput", excludeInput.getText().toString());
        outState.putString("mTestInput", testInput.getText().toString());
        outState.putSerializable("mTags", tags);

        super.onSaveInstanceState(outState);
    }

    @OnCheckedChanged({R.id.global, R.id.appcontrol, R.id.quabefen, R.id.garbenex, R.id.garriren, R.id.duplicates, R.id.databases})
    public void onTagCheckBoxChanged(CompoundButton checkBox, boolean enabled) {
        Exclusion.Tag tag;
        switch (checkBox.getId()) {
            case R.id.appcontrol:
                tag = Exclusion.Tag.APPCONTROL;
                break;
            case R.id.quabefen:
                tag = Exclusion.Tag.QUABEFEN;
                break;
            case R.id.garbenex:
                tag = Exclusion.Tag.GARBENEX;
                break;
            case R.id.garriren:
                tag = Exclusion.Tag.GARRIREN;
                break;
            case R.id.duplicates:
                tag = Exclusion.Tag.DUPLICATES;
                break;
            case R.id.databases:
                tag = Exclusion.Tag.DATABASES;
                break;
            default:
                tag = Exclusion.Tag.GLOBAL;
        }

        // GLOBAL and the specific tags exclude each other: checking global unchecks the six
        // others, and checking any other unchecks global. Each uncheck that changes a box
        // re-enters this method with enabled false and removes that tag, which keeps the set in
        // step with the boxes.
        if (tag == Exclusion.Tag.GLOBAL && enabled) {
            appControl.setChecked(false);
            quabeFen.setChecked(false);
            garbeNex.setChecked(false);
            garriRen.setChecked(false);
            duplicates.setChecked(false);
            databases.setChecked(false);
        } else if (enabled) {
            global.setChecked(false);
        }

        if (enabled) {
            // Clearing before adding leaves exactly {GLOBAL}, whatever the nested unchecks
            // removed.
            if (tag == Exclusion.Tag.GLOBAL) tags.clear();
            tags.add(tag);
        } else {
            // Unchecking the last box leaves the set empty. Global is not re-checked, and the
            // empty set keeps save hidden.
            tags.remove(tag);
        }

        refreshOptionsMenu();
    }
}
