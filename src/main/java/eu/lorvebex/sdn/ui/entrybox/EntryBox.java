/*
 * A card with a title, a help button, an add button and a list backed by an EntryAdapter, with an
 * empty view shown when the list has no items. The title and help text come from styled XML
 * attributes. Setting a data editor shows the add button and enables row clicks, and clearing it
 * hides them again. Content changes notify the adapter, which in turn calls any registered data
 * listener.
 */
package eu.lorvebex.sdn.ui.entrybox;



import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import accessibility.ClickDispatcher;

import app.dialog.SnackbarActionListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.garbenex.ui.filter.user.FilterEditorMainFragment;
import eu.lorvebex.sdn.ui.LLListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EntryBox<DataT> extends CardView implements LLListView.ItemClickListener {


    @BindView(R.id.pathbox_title)
    TextView title;
    @BindView(R.id.pathbox_help)
    View helpButton;
    @BindView(R.id.pathbox_add)
    View addButton;
    @BindView(R.id.pathbox_list)
    LLListView listView;
    @BindView(R.id.basepath_empty)
    TextView emptyView;

    public final EntryAdapter<DataT> adapter;
    /**
     * Used as both defStyleAttr and defStyleRes, where 0 means no default style.
     */
    public static final int DEFAULT_FLAG = 0;


    public static final class LineHolder {
        public TextView pathText;
    }

    public interface DataEditor<DataT> {

    }

    public interface DataChangeListener {

    }

    public EntryBox(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.CardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.garbenex_filtereditor_pathbox_view, this);
        ButterKnife.bind(this, this);
        // The attributes are read by index into the EntryBox styleable, and the finally block
        // makes sure the array is recycled even if setting the text throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EntryBox, DEFAULT_FLAG, DEFAULT_FLAG);
        try {

            String titleText = ta.getString(1);
            title.setText(titleText);

            String helpText = ta.getString(0);
            setHelpText(helpText);
        } finally {
            ta.recycle();
        }
        listView.setEmptyView(emptyView);
        adapter = new EntryAdapter<>();
        // Stays hidden until setDataEditor is given a non-null editor.
        addButton.setVisibility(GONE);
        listView.setAdapter(adapter);
    }

    /**
     * Builds a new list, so changes by the caller do not reach the adapter.
     */
    public List<DataT> getContent() {
        ArrayList<DataT> result = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            result.add(adapter.getItem(i));
        }
        return result;
    }

    public void setContent(Set<DataT> content) {
        // Appends rather than replaces, so calling it twice keeps the earlier items and may repeat
        // equal ones; row order follows the set's iteration order.
        adapter.items.addAll(content);
        adapter.notifyDataSetChanged();
    }

    public DataEditor<DataT> dataEditor;

    /**
     * The editor is cast to EntryDataEditor and given this box, which its getContext and
     * showDialog rely on; null turns off both the add button and row clicks.
     */
    public void setDataEditor(DataEditor<DataT> dataEditor) {
        this.dataEditor = dataEditor;
        LLListView.ItemClickListener listener;
        if (dataEditor == null) {
            addButton.setOnClickListener(null);
            addButton.setVisibility(GONE);
            listener = null;
        } else {
            ((EntryDataEditor<DataT>) dataEditor).box = this;
            addButton.setOnClickListener(new ClickDispatcher(29, this));
            addButton.setVisibility(VISIBLE);
            listener = this;
        }
        listView.setOnItemClickListener(listener);
    }

    public void setDataListener(final DataChangeListener listener) {
        // Each call registers one more observer, and the cast to FilterEditorMainFragment happens
        // only when a change fires, so a listener of another type fails at the first change.
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                ((FilterEditorMainFragment) listener).updateNavigationIcon();
                super.onChanged();
            }
        };

        adapter.registerDataSetObserver(observer);
    }

    public void setHelpText(String text) {
        // Replaces any earlier help listener; the text is passed to it when it is created.
        helpButton.setOnClickListener(new SnackbarActionListener(19, this, text));
    }

    public void setTitle(int title) {
        this.title.setText(title);
    }
}
