package eu.lorvebex.sdn.appcontrol.ui.details.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.ListAdapter2;

import app.mvp.PresenterBinder;
import app.mvp.PresenterFactory2;
import app.selection.BaseViewHolder;
import app.ui.callbacks.BaseViewFragment;

import eu.lorvebex.sdn.R;

import java.util.List;

import ui.mvp.ComponentInjector;
import ui.mvp.FragmentPresenterFactory;

import upgrade.Upgrade;

/**
 * The exported activities of one app: a tap opens one, a long press adds a launcher shortcut.
 */
public final class ActivityManagerFragment extends BaseViewFragment implements ActivityManagerPresenter.ActivityManagerView {
    public ActivityManagerPresenter presenter;
    public ActivityAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Binding happens in onAttach, before createView, so the presenter is set before the list
        // and its click listeners exist.
        PresenterBinder.Builder<ActivityManagerFragment> builder = new PresenterBinder.Builder<>();
        builder.injector(new ComponentInjector<>(this));
        builder.presenterFactory = new PresenterFactory2<>(this);
        builder.fragmentPresenterFactory = new FragmentPresenterFactory<>(this);
        builder.bind(this);
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated without a root; the fragment's host attaches the view.
        View view = layoutInflater.inflate(R.layout.appcontrol_details_list_fragment, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter exists only after createView, so showActivities must not come earlier.
        adapter = new ActivityAdapter(requireContext(), this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void showActivities(List<ActivityInfo> activities) {
        // The whole list is replaced and redrawn each time.
        adapter.setItems(activities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openActivity(ActivityInfo activityInfo) {
        // An explicit component with ACTION_MAIN. NEW_TASK opens it in its own task rather than on
        // this screen's back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // An activity that is missing or refuses the call shows the exception text instead of
            // crashing the screen.
            Toast.makeText(requireContext(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showUpgrade() {
        presenter.upgradeControl.startUpgradeActivity(Upgrade.QUICKACCESS);
    }

    public static final class ActivityAdapter extends ListAdapter2<ActivityInfo> {
        public final ActivityManagerFragment fragment;

        public ActivityAdapter(Context context, ActivityManagerFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(int viewType, RecyclerView parent) {
            // Platform two-line row: text1 holds the label, text2 the class name.
            return new BaseViewHolder(android.R.layout.simple_list_item_2, parent);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ActivityInfo info = getItem(position);
            // The label is loaded through the package manager on every bind.
            CharSequence label = info.loadLabel(holder.getContext().getPackageManager());
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(label);
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(info.name);
            holder.itemView.setOnClickListener(view -> fragment.presenter.openActivity(info));
            // Returning true consumes the long press, so no click follows it.
            holder.itemView.setOnLongClickListener(view -> {
                fragment.presenter.createShortcut(info);
                return true;
            });
        }
    }
}
