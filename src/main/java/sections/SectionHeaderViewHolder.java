/*
 * RecyclerView row holder for section headers that inflates navigation_adapter_line_header and
 * keeps its section_text view, so binding code can set the header text without another lookup.
 */
package sections;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.lorvebex.sdn.R;
import app.selection.BaseViewHolder;

import checks.Preconditions;

public final class SectionHeaderViewHolder extends BaseViewHolder {
    public final TextView sectionText;

    public SectionHeaderViewHolder(RecyclerView recyclerView) {
        super(R.layout.navigation_adapter_line_header, recyclerView);
        Preconditions.checkNotNullParameter("parent", recyclerView);

        View findViewById = this.itemView.findViewById(R.id.section_text);
        // Construction stops here if the layout has no section_text view, so the field is non-null
        // afterwards.
        Preconditions.checkNotNullExpressionValue("itemView.findViewById(R.id.section_text)", findViewById);
        this.sectionText = (TextView) findViewById;
    }
}
