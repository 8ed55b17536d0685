package eu.lorvebex.sdn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.lorvebex.sdn.R;

/**
 * Stands in for a tool's list while it has nothing to show: the tool's intro before the first
 * run, a spinner while it works, a note when a run found nothing. The intro's title, text and
 * icon come from the layout (introTitle, introDescription, introIcon) or setIntroDescription.
 */
public class ToolIntroView extends LinearLayout {
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final ProgressBar progress;
    public Mode mode = Mode.INTRO;
    public CharSequence introTitle;
    public CharSequence introDescription;

    public enum Mode {
        INTRO, WORKING, NORESULTS, GONE
    }

    /**
     * The modes under the name that show() takes.
     */
    public enum Type {
        INTRO, WORKING, NORESULTS, GONE
    }

    public ToolIntroView(Context context) {
        this(context, null);
    }

    public ToolIntroView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_toolintro, this, true);
        icon = findViewById(R.id.icon);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        progress = findViewById(R.id.progressbar);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ToolIntroView);
        introTitle = a.getText(R.styleable.ToolIntroView_introTitle);
        introDescription = a.getText(R.styleable.ToolIntroView_introDescription);
        // 0 means the attribute is absent; the icon then stays as the layout has it.
        int iconRes = a.getResourceId(R.styleable.ToolIntroView_introIcon, 0);
        // The typed array is recycled only after all reads from it.
        a.recycle();
        if (iconRes != 0) icon.setImageResource(iconRes);
        setMode(null, Mode.INTRO);
    }

    public void setIntroDescription(CharSequence text) {
        introDescription = text;
        // Shown now only in intro mode. Otherwise the text is kept and appears on the next switch
        // to INTRO.
        if (mode == Mode.INTRO) description.setText(text);
    }

    public void show(Object host, Type type) {
        // Maps by constant name, so Type and Mode must keep the same names or valueOf throws.
        setMode(host, Mode.valueOf(type.name()));
    }

    /**
     * Shows what fits the mode; host is the screen that shows this view.
     */
    public void setMode(Object host, Mode mode) {
        this.mode = mode;
        setVisibility(mode == Mode.GONE ? GONE : VISIBLE);
        // The icon shows only in intro mode, and only when one is set.
        icon.setVisibility(mode == Mode.INTRO && icon.getDrawable() != null ? VISIBLE : GONE);
        progress.setVisibility(mode == Mode.WORKING ? VISIBLE : GONE);
        // The title text is always set but visible only in intro mode, and only when there is one.
        title.setVisibility(mode == Mode.INTRO && introTitle != null ? VISIBLE : GONE);
        title.setText(introTitle);
        switch (mode) {
            case INTRO:
                description.setText(introDescription);
                break;
            case WORKING:
                description.setText(R.string.working);
                break;
            case NORESULTS:
                description.setText(R.string.no_results);
                break;
            // GONE leaves the description text as it was, since the whole view is hidden.
            default:
                break;
        }
    }
}
