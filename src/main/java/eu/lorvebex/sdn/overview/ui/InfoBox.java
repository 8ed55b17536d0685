package eu.lorvebex.sdn.overview.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.lorvebex.sdn.R;

/**
 * An overview card: icon, caption and a primary line above details that its expander shows and
 * hides. The views the card's layout puts inside it become those details.
 */
public class InfoBox extends LinearLayout {
    /**
     * Details start hidden.
     */
    public static final int DEFAULT_STATE = View.GONE;
    public final ImageView icon;
    public final TextView caption;
    public final TextView primaryText;
    public final ImageView expander;
    public final LinearLayout extrasContainer;

    /**
     * Builds the header (icon, caption over primary line, expander) at index 0 and the details
     * container at index 1, before any inflated children are added.
     */
    public InfoBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        icon = new ImageView(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        caption = new TextView(context);
        primaryText = new TextView(context);
        texts.addView(caption);
        texts.addView(primaryText);
        expander = new ImageView(context);
        expander.setImageResource(R.drawable.ic_expand_more_white_24dp);
        header.addView(icon);
        // Width 0 with weight 1 lets the texts take all the space left between icon and expander.
        header.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(expander);
        extrasContainer = new LinearLayout(context);
        extrasContainer.setOrientation(VERTICAL);
        extrasContainer.setVisibility(DEFAULT_STATE);
        addView(header);
        addView(extrasContainer);
        header.setOnClickListener(new ExpanderClickListener(this, 0));
        primaryText.setOnClickListener(new ExpanderClickListener(this, 1));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children land after the two built views, so index 2 onward is exactly the
        // card's details; moving them one at a time keeps their order.
        while (getChildCount() > 2) {
            View child = getChildAt(2);
            // A view may have only one parent, so it is removed before being added to the
            // container.
            removeViewAt(2);
            extrasContainer.addView(child);
        }
    }

    public void setCaption(String text) {
        caption.setText(text);
    }

    public void setPrimary(String text) {
        primaryText.setText(text);
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }
}
