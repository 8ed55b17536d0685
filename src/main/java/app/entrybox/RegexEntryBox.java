/*
 * Edits a Pattern through a RegexEditorView that is seeded with the current data and reports
 * changes back to this box as its data listener. getData reads the editor's pattern. isSame
 * compares patterns by their source text.
 */
package app.entrybox;

import android.view.View;


import eu.lorvebex.sdn.ui.RegexEditorView;
import eu.lorvebex.sdn.ui.entrybox.EntryDataEditor;

import java.util.regex.Pattern;

import util.StringUtils;

import layout.Layouts;

public final class RegexEntryBox extends EntryDataEditor implements RegexEditorView.DataListener {
    public RegexEditorView regexEditor;

    @Override
    public final View createView() {
        this.regexEditor = new RegexEditorView(getContext());
        int padding = StringUtils.dpToPx(getContext(), 16.0f);
        this.regexEditor.setPadding(padding, padding, padding, 0);
        this.regexEditor.setPattern((Pattern) this.data);
        this.regexEditor.setLayoutParams(new Layouts.LayoutParams(-1));
        this.regexEditor.setDataListener(this);
        return this.regexEditor;
    }

    @Override
    public final Object getData() {
        return this.regexEditor.getPattern();
    }

    @Override
    public final boolean isSame(Object first, Object second) {
        Pattern pattern = (Pattern) first;
        Pattern pattern2 = (Pattern) second;
        // A null first pattern counts as different; the second must be non-null, which
        // EntryBoxShowListener checks before calling.
        if (pattern == null || !pattern.pattern().equals(pattern2.pattern())) {
            return false;
        }
        return true;
    }
}
