package eu.lorvebex.sdn.appcontrol.ui.details.receiver;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.selection.BaseViewHolder;
import app.ui.callbacks.BaseViewFragment;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.appcontrol.core.modules.receiver.Receiver;

import java.util.List;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

/**
 * The broadcast receivers of one app with their state; with root a tap switches one on or off.
 */
public final class ReceiverManagerFragment extends BaseViewFragment implements ReceiverManagerPresenter.ReceiverManagerView {
    public ReceiverManagerPresenter presenter;
    public ReceiverAdapter adapter;
    public TextView info;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PresenterBinder.Builder<ReceiverManagerFragment> builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.appcontrol_details_list_fragment, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new ReceiverAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);
        // The info view exists only after createView, so showRootRequired must not come earlier.
        info = view.findViewById(R.id.info);
        return view;
    }

    @Override
    public void showReceivers(List<Receiver> receivers) {
        adapter.setItems(receivers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRootRequired() {
        // Nothing in this fragment hides the notice again once it is shown.
        info.setText(R.string.root_required);
        info.setVisibility(View.VISIBLE);
    }

    public static final class ReceiverAdapter extends ListAdapter2<Receiver> {
        public final ReceiverManagerFragment fragment;

        public ReceiverAdapter(Context context, ReceiverManagerFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
            // This platform layout holds a CheckedTextView at text1, whose checkmark shows the
            // enabled state.
            return new BaseViewHolder(android.R.layout.simple_list_item_multiple_choice, parent);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            Receiver receiver = getItem(position);
            CheckedTextView text = holder.itemView.findViewById(android.R.id.text1);
            // Name and intent types share one text, split by a newline.
            text.setText(receiver.receiverName + "\n" + receiver.intentTypes);
            // The checkmark reflects the state at bind time; after a tap it changes only when the
            // presenter sends a new list.
            text.setChecked(receiver.enabled);
            // The presenter ignores the tap without root.
            holder.itemView.setOnClickListener(view -> fragment.presenter.toggle(receiver));
        }
    }
}
