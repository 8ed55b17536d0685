package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import eu.lorvebex.sdn.R;

/**
 * Selectable text made of rows, each a caption-styled title above its text. Rows collect until
 * finishRows, or until a row added as the last one, and are then shown.
 */
public class SelectableTextContainerView extends AppCompatTextView {
    public final SpannableStringBuilder rows = new SpannableStringBuilder();

    public SelectableTextContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextIsSelectable(true);
    }

    public void clearRows() {
        rows.clear();
        // Clears the shown text as well, not only the collected rows.
        setText(null);
    }

    public void addRow(Row row, boolean last) {
        // Rows are separated by a newline, with none before the first row.
        if (rows.length() > 0) rows.append("\n");
        int start = rows.length();
        // A null title or text becomes empty, so each row always takes a title line and a text
        // line.
        String title = row.title != null ? row.title : "";
        rows.append(title);
        // Exclusive at both ends, so text appended later does not take on the caption style.
        rows.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleCaption), start, rows.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rows.append("\n");
        int bodyStart = rows.length();
        rows.append(row.text != null ? row.text : "");
        rows.setSpan(new TextAppearanceSpan(getContext(), R.style.TextStyleBody1), bodyStart, rows.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Nothing shows until finishRows; earlier rows stay hidden until then.
        if (last) finishRows();
    }

    public void finishRows() {
        // Shows a copy, so rows added later change nothing on screen until the next finishRows.
        setText(new SpannableStringBuilder(rows), BufferType.SPANNABLE);
    }

    /**
     * One row: a title and its text.
     */
    public static class Row {
        public final Context context;
        public String title;
        public String text;

        public Row(Context context) {
            this.context = context;
        }
    }

    /**
     * Adds space above and below the lines it covers.
     */
    public static class SpacingSpan implements LineHeightSpan {
        public final int top;
        public final int bottom;

        public SpacingSpan(int top, int bottom) {
            this.top = top;
            this.bottom = bottom;
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            // top and ascent are negative above the baseline, so subtracting adds space above and
            // adding to descent and bottom adds space below. top = 8 gives 8 px more above.
            fm.top -= top;
            fm.ascent -= top;
            fm.descent += bottom;
            fm.bottom += bottom;
        }
    }
}
