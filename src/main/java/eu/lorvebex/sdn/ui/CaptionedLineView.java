/*
 * Selectable text view that shows a caption line above a body line, each with its own text
 * appearance and the body with extra spacing. Caption and body come from XML attributes or from
 * setCaption and setBody. Each setter stores its value and rebuilds the spanned text, which
 * happens only once both values are non-null. Touches pass through a gesture detector that wraps a
 * TapConfirmListener built with this view. setOnClickListener only stores the listener in
 * clickListener and does not pass it to the base view.
 */
package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.GestureDetectorCompat;

import app.ui.GestureTouchListener;
import app.ui.TapConfirmListener;

import eu.lorvebex.sdn.R;

import util.StringUtils;

public class CaptionedLineView extends AppCompatTextView {
    public static final int UNUSED_FLAG = 0;
    public String body;
    public String caption;
    public View.OnClickListener clickListener;
    /**
     * Spacing of 1.2dp converted to pixels for the current display density.
     */
    public final SelectableTextContainerView.SpacingSpan bodySpacingSpan = new SelectableTextContainerView.SpacingSpan(StringUtils.dpToPx(getContext(), 1.2f), 0);
    public final TextAppearanceSpan captionStyleSpan = new TextAppearanceSpan(getContext(), R.style.TextStyleCaption);
    public final TextAppearanceSpan bodyStyleSpan = new TextAppearanceSpan(getContext(), R.style.TextStyleBody1);

    public CaptionedLineView(Context context, AttributeSet attributes) {
        super(context, attributes, 0);
        setTextIsSelectable(true);
        TypedArray a = getContext().obtainStyledAttributes(attributes, R.styleable.CaptionedLineView, 0, 0);
        try {
            // Attribute index 1 holds the caption and index 0 the body. A literal string wins over
            // a resource reference, and an absent value or a zero resource id leaves the field
            // null.
            TypedValue caption = a.peekValue(1);
            if (!(caption == null || caption.string == null)) {
                setCaption(String.valueOf(caption.string));
            } else if (!(caption == null || caption.resourceId == 0)) {
                setCaption(getResources().getString(caption.resourceId));
            }
            TypedValue body = a.peekValue(0);
            if (!(body == null || body.string == null)) {
                setBody(String.valueOf(body.string));
            } else if (!(body == null || body.resourceId == 0)) {
                setBody(getResources().getString(body.resourceId));
            }
            GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getContext(), new TapConfirmListener(this));
            setOnTouchListener(new GestureTouchListener(gestureDetector));
        } finally {
            // The TypedArray is recycled in finally, so it is released even if a setter throws.
            a.recycle();
        }
    }

    /**
     * For caption "Size" and body "12 MB", the text becomes "Size\n12 MB". The caption span covers
     * 0 to 4 and both body spans cover 5 to 10, skipping the newline at 4. Nothing is drawn until
     * both values are set.
     */
    public final void updateText() {
        if (this.caption != null && this.body != null) {
            SpannableString finalText = new SpannableString(this.caption + "\n" + this.body);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a span
            // does not take on its style.
            finalText.setSpan(this.captionStyleSpan, 0, this.caption.length(), 33);
            finalText.setSpan(this.bodySpacingSpan, this.caption.length() + 1, (this.caption.length() + 1) + this.body.length(), 33);
            finalText.setSpan(this.bodyStyleSpan, this.caption.length() + 1, (this.caption.length() + 1) + this.body.length(), 33);
            setText(finalText, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        updateText();
    }

    public void setBody(String body) {
        this.body = body;
        updateText();
    }
}
