/*
 * Edits one user file filter, held as a SavedFilter.Builder that the hosting FilterEditorActivity
 * owns and this fragment reads and writes through getFilterBuilder. onActivityCreated copies the
 * built filter into the form and then sets contentLoaded. After that, every text watcher and
 * spinner listener calls updateNavigationIcon, which writes all inputs back into the builder and
 * compares the result with the saved filters. That comparison picks the cancel or back icon and
 * shows or hides the save and delete menu items. Leaving through the home button or isReady
 * finishes the activity at once unless the filter has content and unsaved changes; in that case a
 * save, close or cancel dialog appears.
 */
package eu.lorvebex.sdn.garbenex.ui.filter.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.BaseFragment;
import colors.ColorResolver;
import app.core.AlertBuilder;
import app.core.Gate;
import core.TextWatcherAdapter;
import dialogs.DialogCloseListener;
import app.entrybox.LocationEntryBox;
import app.entrybox.RegexEntryBox;
import app.entrybox.TextEntryBox;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.core.filter.Filter;
import eu.lorvebex.sdn.garbenex.core.filter.SavedFilter;
import eu.lorvebex.sdn.tools.forensics.Location;
import eu.lorvebex.sdn.ui.entrybox.EntryBox;
import garbenex.filter.FilterManager;
import filter.user.FilterEditorClickListener;
import logging.Logger2;
import app.updater.UpdaterCacheLoader;

import io.reactivex.rxjava3.core.Single;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * Passes itself as the data listener to all seven entry boxes, and acts as a Gate that the
 * activity can ask before leaving.
 */
public class FilterEditorMainFragment extends BaseFragment implements Gate, EntryBox.DataChangeListener {
    public static final String TAG = App.logTag("FilterEditorMainFragment");
    /**
     * Stays false until onActivityCreated has filled every view. The setText calls there fire the
     * watchers, so without this guard the description watcher would read the still-empty later
     * fields back into the builder and wipe their values.
     */
    public boolean contentLoaded = false;

    @BindView(R.id.label) EditText mEtLabel;
    @BindView(R.id.description) EditText mDescription;
    @BindView(R.id.spinner_item_type) Spinner mTypeSpinner;
    @BindView(R.id.spinner_item_content) Spinner mContentSpinner;
    @BindView(R.id.minsize_input) EditText mMinSize;
    @BindView(R.id.minsize_label) TextView mMinSizeLabel;
    @BindView(R.id.maxsize_input) EditText mMaxSize;
    @BindView(R.id.maxsize_label) TextView mMaxSizeLabel;
    @BindView(R.id.minage_input) EditText minAge;
    @BindView(R.id.minage_label) TextView minAgeLabel;
    @BindView(R.id.maxage_input) EditText maxAge;
    @BindView(R.id.maxage_label) TextView maxAgeLabel;
    @BindView(R.id.basepath_box) EntryBox<String> mBaseEntryBox;
    @BindView(R.id.pathcontains_box) EntryBox<String> mPathContainsBox;
    @BindView(R.id.namestart_box) EntryBox<String> mNameStartsBox;
    @BindView(R.id.nameend_box) EntryBox<String> mNameEndsBox;
    @BindView(R.id.exclude_box) EntryBox<String> mExcludesBox;
    @BindView(R.id.locations_box) EntryBox<Location> mLocationsBox;
    @BindView(R.id.regex_box) EntryBox<Pattern> mRegexBox;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    /**
     * Always answers true, but first hands the decision to confirmDiscardOrExit, which either
     * finishes the activity or shows the unsaved-changes dialog.
     */
    @Override
    public final boolean isReady() {
        confirmDiscardOrExit();
        return true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.garbenex_filtereditor_fragment, container, false);
        // Hands the Unbinder to BaseFragment so the bound fields can be cleared later.
        setUnbinder(ButterKnife.bind(this, view));
        return view;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Without this flag the fragment never gets onCreateOptionsMenu or onPrepareOptionsMenu,
        // so save, delete and help would not appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Pushes the current form into the activity-owned builder so the edits outlive the view;
        // nothing is put into the Bundle.
        readInputsIntoFilter();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Builds a Filter snapshot, and the views are filled from that snapshot.
        final Filter filter = getFilterBuilder().build();

        mEtLabel.setText(filter.getLabel());
        mDescription.setText(filter.getDescription());

        // Uses the same positions as readInputsIntoFilter: 1 for empty and 2 for not empty. A null
        // value leaves the spinner where it is.
        if (filter.getFileEmpty() == Boolean.TRUE) {
            mContentSpinner.setSelection(1);
        } else if (filter.getFileEmpty() == Boolean.FALSE) {
            mContentSpinner.setSelection(2);
        }

        // Position 1 is DIRECTORY and 2 is FILE, mirrored in readInputsIntoFilter. Any other type
        // leaves the spinner untouched.
        if (filter.getTargetType() == Filter.TargetType.DIRECTORY) {
            mTypeSpinner.setSelection(1);
        } else if (filter.getTargetType() == Filter.TargetType.FILE) {
            mTypeSpinner.setSelection(2);
        }

        // A null bound becomes empty text, which readInputsIntoFilter turns back into null.
        mMinSize.setText(filter.getMinimumSize() != null ? filter.getMinimumSize().toString() : "");
        mMaxSize.setText(filter.getMaximumSize() != null ? filter.getMaximumSize().toString() : "");
        minAge.setText(filter.getMinimumAge() != null ? filter.getMinimumAge().toString() : "");
        maxAge.setText(filter.getMaximumAge() != null ? filter.getMaximumAge().toString() : "");

        mBaseEntryBox.setContent(filter.getPossibleBasePathes());
        mPathContainsBox.setContent(filter.getPossiblePathContains());
        mNameStartsBox.setContent(filter.getPossibleNameInits());
        mNameEndsBox.setContent(filter.getPossibleNameEndings());
        mExcludesBox.setContent(filter.getExclusions());
        mLocationsBox.setContent(filter.getLocations());
        mRegexBox.setContent(filter.getRegex());

        // Set only after all fields are filled, so the watcher calls caused by the setText and
        // setContent calls above are ignored.
        contentLoaded = true;

        ((FilterEditorActivity) getActivity()).setSupportActionBar(mToolbar);
        ((FilterEditorActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Starts with the cancel icon, and updateNavigationIcon swaps it once content is loaded
        // and checked.
        mToolbar.setNavigationIcon(R.drawable.ic_cancel_white_24dp);

        // Each help text is a sample path with font tags that colour the part the box matches;
        // here that part is the leading base directory.
        mBaseEntryBox.setHelpText(
                "<font color=" + ColorResolver.resolve(requireContext(), R.color.green) + ">/storage/emulated/0/Cake/</font>" +
                        "folder/some-file.ext");
        mPathContainsBox.setHelpText(
                "/storage/emulated/0/Cake/<font color=" + ColorResolver.resolve(requireContext(), R.color.green) + ">folder/</font>" +
                        "some-file.ext");
        mNameStartsBox.setHelpText(
                "/storage/emulated/0/Cake/folder/<font color=" + ColorResolver.resolve(requireContext(), R.color.green) + ">some-</font>" +
                        "file.ext");
        mNameEndsBox.setHelpText(
                "/storage/emulated/0/Cake/folder/some-file<font color=" + ColorResolver.resolve(requireContext(), R.color.green) + ">.ext</font>");
        mExcludesBox.setHelpText(
                "<font color=" + ColorResolver.resolve(requireContext(), R.color.deep_orange) + ">/DCIM/</font>");
        // Lists three locations with an example root path each, separated by HTML line breaks.
        mLocationsBox.setHelpText(
                Location.SDCARD.name() + ": '" + "/storage/emulated/0" + "'<br>" +
                        Location.PUBLIC_DATA + ": '" + "/storage/emulated/0/Android/data" + "'<br>" +
                        Location.PRIVATE_DATA + ": '" + "/data/user/0" + "'"
        );
        mRegexBox.setHelpText(
                ".*?(CustomerOrder-2018-12-[0-9]{1,2}\\.pdf)"
        );

        // Mirrors the label into the toolbar title. Like every listener below, it ends with
        // updateNavigationIcon so the icon and menu follow the form.
        mEtLabel.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mToolbar.setTitle(s.toString());
                updateNavigationIcon();
            }
        });

        mDescription.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                mToolbar.setSubtitle(s.toString());
                updateNavigationIcon();
            }
        });


        // Both selecting an item and losing the selection refresh the icon and menu.
        mContentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                updateNavigationIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                updateNavigationIcon();
            }
        });

        mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                updateNavigationIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                updateNavigationIcon();
            }
        });

        // Treats the value as bytes and shows it as a readable size through
        // Formatter.formatFileSize.
        mMinSize.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field means no bound, so the label is not refreshed for it.
                // Text that does not parse as a long, for example one that overflows, is cleared.
                // Clearing fires this watcher again with an empty field, which returns early.
                if (s.length() <= 0) { updateNavigationIcon(); return; }
                try {
                    long val = Long.parseLong(s.toString());
                    mMinSizeLabel.setText(Formatter.formatFileSize(getContext(), val));
                } catch (NumberFormatException e) {
                    Logger2.tag(TAG).error(e);
                    s.clear();
                }
                updateNavigationIcon();

            }
        });

        // Same parsing, clearing and refresh as the minimum size field, writing to the maximum
        // size label.
        mMaxSize.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) { updateNavigationIcon(); return; }
                try {
                    long val = Long.parseLong(s.toString());
                    mMaxSizeLabel.setText(Formatter.formatFileSize(getContext(), val));
                } catch (NumberFormatException e) {
                    Logger2.tag(TAG).error(e);
                    s.clear();
                }
                updateNavigationIcon();
            }
        });

        // Treats the value as a span of milliseconds and shows the moment that far back as
        // relative text at minute resolution. For example, 3600000 shows as about one hour ago.
        minAge.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) { updateNavigationIcon(); return; }
                try {
                    long val = Long.parseLong(s.toString());
                    // Turns the span into a point in time, because getRelativeTimeSpanString
                    // expects a timestamp and compares it with now.
                    long delta = System.currentTimeMillis() - val;
                    CharSequence date = DateUtils.getRelativeTimeSpanString(
                            delta, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                    minAgeLabel.setText(date);
                } catch (NumberFormatException e) {
                    Logger2.tag(TAG).error(e);
                    s.clear();
                }
                updateNavigationIcon();
            }
        });

        // Same parsing, clearing and age label as the minimum age field, writing to the maximum
        // age label.
        maxAge.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() <= 0) { updateNavigationIcon(); return; }
                try {
                    long val = Long.parseLong(s.toString());
                    long delta = System.currentTimeMillis() - val;
                    CharSequence date = DateUtils.getRelativeTimeSpanString(
                            delta, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                    maxAgeLabel.setText(date);
                } catch (NumberFormatException e) {
                    Logger2.tag(TAG).error(e);
                    s.clear();
                }
                updateNavigationIcon();
            }
        });

        // The five string boxes each get a TextEntryBox editor, and this fragment as their data
        // listener.
        mBaseEntryBox.setDataListener(this);
        mBaseEntryBox.setDataEditor(new TextEntryBox());

        mExcludesBox.setDataListener(this);
        mExcludesBox.setDataEditor(new TextEntryBox());

        mNameEndsBox.setDataListener(this);
        mNameEndsBox.setDataEditor(new TextEntryBox());

        mNameStartsBox.setDataListener(this);
        mNameStartsBox.setDataEditor(new TextEntryBox());


        mPathContainsBox.setDataListener(this);
        mPathContainsBox.setDataEditor(new TextEntryBox());

        mLocationsBox.setDataListener(this);
        // Offers only the Location values listed here in the location picker.
        mLocationsBox.setDataEditor(new LocationEntryBox(
                Location.SDCARD,
                Location.PUBLIC_DATA,
                Location.PUBLIC_MEDIA,
                Location.PUBLIC_OBB,
                Location.PORTABLE,
                Location.DOWNLOAD_CACHE,
                Location.UNKNOWN,
                Location.DATA,
                Location.APP_APP,
                Location.APP_APP_PRIVATE,
                Location.APP_ASEC,
                Location.APP_ASEC,
                Location.APP_LIB,
                Location.DALVIK_DEX,
                Location.DALVIK_PROFILE,
                Location.PRIVATE_DATA
        ));

        mRegexBox.setDataListener(this);
        // The regex box edits Pattern values through RegexEntryBox.
        mRegexBox.setDataEditor(new RegexEntryBox());

        // Called after the listeners are attached.
        super.onViewCreated(view, savedInstanceState);
    }

    public final void updateNavigationIcon() {
        // Nothing to do until the views hold the filter's content
        if (!contentLoaded) return;

        // Syncs the builder first, so both checks below see the form exactly as it is now.
        readInputsIntoFilter();
        // Shows cancel when there is something to lose or nothing valid to keep. The back arrow
        // appears only for a labelled filter with content that equals its saved copy.
        if (hasUnsavedChanges() || !hasFilterContent()) {
            mToolbar.setNavigationIcon(R.drawable.ic_cancel_white_24dp);
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
        // Triggers onPrepareOptionsMenu again so save and delete visibility follow the same state.
        requireActivity().invalidateOptionsMenu();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Save and home consume the event. Delete finishes the activity and falls through to
        // return false, and so does help.
        if (item.getItemId() == R.id.menu_save) {
            saveFilter();
            return true;
        } else if (item.getItemId() == R.id.menu_delete) {
            // Wraps the current builder so deleteFilter gets a SavedFilter.
            SavedFilter filterToDelete = new SavedFilter(getFilterBuilder());
            ((FilterEditorActivity) requireActivity()).filterManager.deleteFilter(filterToDelete);
            requireActivity().finish();
        } else if (item.getItemId() == android.R.id.home) {
            confirmDiscardOrExit();
            return true;
        } else if (item.getItemId() == R.id.menu_help) {
            // Opens the filter help page in a dark-themed alert that belongs to this activity.
            AlertBuilder.Launcher launcher = new AlertBuilder(getContext())
                    .url("https://wiki.example/Garbenex#userfilter");
            launcher.activity = getActivity();
            launcher.darkTheme = true;
            launcher.launch();
        }
        return false;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        final MenuItem deleteItem = menu.findItem(R.id.menu_delete);
        final FilterManager filterManager = ((FilterEditorActivity) requireActivity()).filterManager;
        final SavedFilter unsavedFilter = new SavedFilter(getFilterBuilder());

        // Delete shows only for non-stock filters whose file already exists in the user filter
        // directory. Save needs both content and unsaved changes.
        deleteItem.setVisible(!unsavedFilter.isStockFilter() && new File(filterManager.userFilterDir, unsavedFilter.getFileName()).exists());

        menu.findItem(R.id.menu_save).setVisible(hasFilterContent() && hasUnsavedChanges());
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filter_editor, menu);
    }

    /**
     * Returns the single builder owned by FilterEditorActivity, so it must only be called while
     * the fragment is attached to that activity.
     */
    public final SavedFilter.Builder getFilterBuilder() {
        //noinspection ConstantConditions
        return ((FilterEditorActivity) getActivity()).filterSpec;
    }

    /**
     * Needs a non-empty label and at least one regex, base path, name start, name ending or path
     * fragment. Exclusions, locations, sizes, ages and type do not count. For example, the label
     * "Logs" with only an exclusion gives false.
     */
    public final boolean hasFilterContent() {
        final Filter filterSpec = getFilterBuilder().build();

        final boolean hasLabel = !filterSpec.getLabel().isEmpty();
        final boolean hasContent = !(filterSpec.getRegex().isEmpty()
                && filterSpec.getPossibleBasePathes().isEmpty()
                && filterSpec.getPossibleNameEndings().isEmpty()
                && filterSpec.getPossibleNameInits().isEmpty()
                && filterSpec.getPossiblePathContains().isEmpty());

        return hasLabel && hasContent;
    }

    @SuppressWarnings("unchecked")
    public final boolean hasUnsavedChanges() {
        FilterManager fm = ((FilterEditorActivity) requireActivity()).filterManager;
        SavedFilter savedFilter = null;
        // Loads the saved filters by blocking on the calling thread, and takes the first one whose
        // identifier matches the builder's.
        for (SavedFilter sf : (Collection<SavedFilter>) Single.fromCallable(new UpdaterCacheLoader(2, fm)).blockingGet()) {
            if (sf.getIdentifier().equals(getFilterBuilder().identifier)) {
                savedFilter = sf;
                break;
            }
        }

        // A match counts as changed only if the SavedFilter equality check fails.
        if (savedFilter != null) {
            return !new SavedFilter(getFilterBuilder()).equals(savedFilter);
        }

        // A filter with no saved copy, such as a new one, always counts as unsaved.
        return true;
    }

    public final void saveFilter() {
        SavedFilter filterToSave = new SavedFilter(getFilterBuilder());
        try {
            // Writes the filter into the user filter directory; a failed write is logged and
            // reported with an error toast.
            FilterManager.writeFilter(filterToSave, ((FilterEditorActivity) requireActivity()).filterManager.userFilterDir);
            Toast.makeText(getActivity(), R.string.button_done, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Logger2.tag(TAG).error(e, "Failed to save filter: %s", filterToSave);
            Toast.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
        }
        // Runs after success and after failure, so the icon and menu show whether the write took
        // effect.
        updateNavigationIcon();
    }

    public final void readInputsIntoFilter() {
        // Replaces every builder field with the form's values, which makes the builder match the
        // form exactly after each call.
        getFilterBuilder().setLabel(mEtLabel.getText().toString());
        getFilterBuilder().setDescription(mDescription.getText().toString());

        // Position 0 on either spinner maps to null, meaning no constraint.
        if (mTypeSpinner.getSelectedItemPosition() == 1) {
            getFilterBuilder().setTargetType(Filter.TargetType.DIRECTORY);
        } else if (mTypeSpinner.getSelectedItemPosition() == 2) {
            getFilterBuilder().setTargetType(Filter.TargetType.FILE);
        } else {
            getFilterBuilder().setTargetType(null);
        }

        if (mContentSpinner.getSelectedItemPosition() == 1) {
            getFilterBuilder().setFileEmpty(true);
        } else if (mContentSpinner.getSelectedItemPosition() == 2) {
            getFilterBuilder().setFileEmpty(false);
        } else {
            getFilterBuilder().setFileEmpty(null);
        }

        // Empty text means no bound and becomes null; any other text is parsed as a long.
        final String minSize = mMinSize.getText().toString();
        getFilterBuilder().minimumSize = TextUtils.isEmpty(minSize) ? null : Long.parseLong(minSize);

        final String maxSize = mMaxSize.getText().toString();
        getFilterBuilder().maximumSize = TextUtils.isEmpty(maxSize) ? null : Long.parseLong(maxSize);

        final String minAge = this.minAge.getText().toString();
        getFilterBuilder().minimumAge = TextUtils.isEmpty(minAge) ? null : Long.parseLong(minAge);

        final String maxAge = this.maxAge.getText().toString();
        getFilterBuilder().maximumAge = TextUtils.isEmpty(maxAge) ? null : Long.parseLong(maxAge);

        // Each list is cleared before refilling, so entries removed in a box vanish from the
        // builder and nothing is doubled.
        getFilterBuilder().possibleBasePathes.clear();
        getFilterBuilder().possibleBasePathes.addAll(mBaseEntryBox.getContent());

        getFilterBuilder().possiblePathContains.clear();
        getFilterBuilder().possiblePathContains.addAll(mPathContainsBox.getContent());

        getFilterBuilder().possibleNameInits.clear();
        getFilterBuilder().possibleNameInits.addAll(mNameStartsBox.getContent());

        getFilterBuilder().possibleNameEndings.clear();
        getFilterBuilder().possibleNameEndings.addAll(mNameEndsBox.getContent());

        getFilterBuilder().exclusions.clear();
        getFilterBuilder().exclusions.addAll(mExcludesBox.getContent());

        getFilterBuilder().locations.clear();
        getFilterBuilder().locations.addAll(mLocationsBox.getContent());

        getFilterBuilder().regex.clear();
        getFilterBuilder().regex.addAll(mRegexBox.getContent());
    }

    public final void confirmDiscardOrExit() {
        // Finishes at once when nothing would be lost: either the filter lacks a label or match
        // content, or it equals its saved copy.
        if (!hasFilterContent() || !hasUnsavedChanges()) {
            requireActivity().finish();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
        dialogBuilder.setMessage("You have unsaved changes.");
        // Save and close are handled by FilterEditorClickListener bound to this fragment; the
        // neutral button only closes the dialog.
        dialogBuilder.setPositiveButton(R.string.button_save, new FilterEditorClickListener(this, 0));
        dialogBuilder.setNegativeButton(R.string.button_close, new FilterEditorClickListener(this, 1));
        dialogBuilder.setNeutralButton(R.string.button_cancel, new DialogCloseListener(21));
        dialogBuilder.show();
    }
}
