/*
 * Lists the persisted SAF URI grants on API 21 and above. Each row shows a path, R/W flags and a
 * storage path. onCreate binds the views, installs UriPermissionAdapter and loads the list;
 * reloadPermissions refreshes the mapper and copies its volume roots into the adapter. A RESULT_OK
 * activity result is taken as a persistable read and write grant, and a long-press releases that
 * row's grant; both paths then reload, so the list follows the current grants.
 */
package eu.lorvebex.sdn.main.ui.settings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import accessibility.ClickDispatcher;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.tools.storage.oswrapper.mapper.SafUriMapper;

import java.util.ArrayList;
import java.util.Collection;

import logging.Logger2;

import saf.permission.SafPermissionInfo;

import app.ui.BaseActivity2;

import app.core.SdkVersions;

@TargetApi(21)
public class PersistetUriPermissionActivity extends BaseActivity2 implements AdapterView.OnItemLongClickListener {
    public static final String TAG = App.logTag("PersistetUriPermissionActivity");
    @BindView(R.id.lv_persistedpermissions) ListView mListView;
    @BindView(R.id.bt_add) Button mAddPermission;
    public UriPermissionAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!SdkVersions.isAtLeastApi21()) {
            // Below API 21 the activity closes before any layout is set.
            finish();
            return;
        }
        // Window features must be requested before setContentView.
        this.getDelegate().requestWindowFeature(1);
        this.setContentView(R.layout.settings_persisteturipermissions_activity);
        // Binding needs the content view set first, or the list and button fields stay null.
        ButterKnife.bind(this);
        // The screen stays on while this activity is visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAddPermission.setOnClickListener(new ClickDispatcher(13, this));
        mListView.setOnItemLongClickListener(this);

        // The adapter must exist before reloadPermissions, which writes into its items.
        this.adapter = new UriPermissionAdapter();
        mListView.setAdapter(this.adapter);

        reloadPermissions();
    }

    public final void reloadPermissions() {
        try {
            Object mapperHolder = sdmContext.getStorageManager().storageVolumeMapper.get();
            // A mapper of another type throws ClassCastException, which is caught below like any
            // other failure.
            SafUriMapper mapper = (SafUriMapper) mapperHolder;

            // Mappings are refreshed first, so the roots read next reflect them.
            mapper.updateMappings();
            UriPermissionAdapter adapter = this.adapter;
            Collection<SafPermissionInfo> newPermissions = mapper.getVolumeRoots();
            ArrayList items = adapter.items;
            items.clear();
            // The list is replaced in place because the adapter reads this same ArrayList.
            items.addAll(newPermissions);

            this.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure is only logged at debug level, and the adapter is not notified.
            Logger2.tag(TAG).d(e);
        }
    }

    @Override
    public final void onActivityResult(int code, int result, Intent data) {
        // Stays false on a cancelled result or a failed grant, and both end in the toast.
        boolean success = false;
        if (result == RESULT_OK) {
            // With RESULT_OK, data is expected to carry the chosen URI.
            Uri formerUri = data.getData();
            try {
                int perms = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
                // takePersistableUriPermission throws SecurityException when no persistable grant
                // with these flags is held for the URI.
                this.getContentResolver().takePersistableUriPermission(formerUri, perms);
                reloadPermissions();
                success = true;
            } catch (SecurityException e) {
                Logger2.tag(TAG).d(e);
            }
        }
        if (!success) {
            Toast.makeText(this, R.string.result_unsuccessfull, Toast.LENGTH_SHORT).show();
        }
        // The result is passed on to super in every case.
        super.onActivityResult(code, result, data);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items directly, as getItem does.
        SafPermissionInfo pair = (SafPermissionInfo) adapter.items.get(position);

        this.getContentResolver().releasePersistableUriPermission(pair.safUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        reloadPermissions();
        // Returning true consumes the long-press.
        return true;
    }

    public final class UriPermissionAdapter extends BaseAdapter {
        /**
         * Holds SafPermissionInfo values, and only reloadPermissions fills it.
         */
        public final ArrayList items;

        UriPermissionAdapter() {
            items = new ArrayList();
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final Object getItem(int position) {
            return (SafPermissionInfo) items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("InflateParams")
        public final View getView(int position, View convertView, ViewGroup parent) {
            UriRowHolder holder;
            if (convertView == null) {
                // Inflated without a parent, hence the lint suppression.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_peristeturipermission_adapter_line, null);
                holder = new UriRowHolder();
                holder.uriView = (TextView) convertView.findViewById(R.id.uri);
                holder.pathView = (TextView) convertView.findViewById(R.id.path);
                TextView volumeIdView = (TextView) convertView.findViewById(R.id.volumeid);
                TextView documentIdView = (TextView) convertView.findViewById(R.id.documentid);
                // The holder is kept in the view's tag, so a recycled row skips the id lookups.
                convertView.setTag(holder);
            } else {
                holder = (UriRowHolder) convertView.getTag();
            }

            SafPermissionInfo pair = (SafPermissionInfo) items.get(position);
            // Flags are shown after the URI path: "(RW)" for read and write, "(R)" for read only,
            // "()" for neither.
            StringBuilder permString = new StringBuilder();
            permString.append("(");
            if (pair.readPermission) {
                permString.append("R");
            }
            if (pair.writePermission) {
                permString.append("W");
            }
            permString.append(")");
            holder.pathView.setText(pair.safUri.getPath() + " " + permString);

            if (pair.storagePath != null) {
                // uriView shows the storage path only when one is known.
                holder.uriView.setText(pair.storagePath.getPath());
            }

            return convertView;
        }
    }

    /**
     * Caches one row's two text views across recycling.
     */
    public static final class UriRowHolder {
        public TextView uriView;
        public TextView pathView;
    }
}
