package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import java.util.UUID;

import app.ui.ToolType;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.SDMMainActivity;

/**
 * Builds a launcher shortcut that opens the main screen on one tool, with extras for that tool;
 * the main screen reads it as a "switch" request.
 */
public final class ShortcutCreator {
    public static final String TAG = App.logTag("ShortcutCreator");
    public final Context context;
    public ShortcutInfoCompat.Builder shortcutBuilder;
    public ToolType tool;
    public Bundle extras = new Bundle();

    public ShortcutCreator(Context context) {
        this.context = context;
    }

    /** addShortcut under the name the app control settings call it by. */
    public ShortcutCreator setTool(ToolType tool, Bundle extras) {
        return addShortcut(tool, extras);
    }

    public ShortcutCreator addShortcut(ToolType tool, Bundle extras) {
        this.tool = tool;
        // A null extras becomes an empty bundle, so build can always put it into the intent.
        this.extras = extras != null ? extras : new Bundle();
        return this;
    }

    /**
     * addShortcut or setTool must come first: tool is null until then and build would throw.
     */
    public Request build() {
        Intent intent = new Intent(context, SDMMainActivity.class);
        intent.setAction("switch");
        // The tool's extras go in first, so the switch keys put after them win over extras with
        // the same name.
        intent.putExtras(extras);
        intent.putExtra("switch.target", tool.name);
        // A new random id on every build, even for the same tool.
        intent.putExtra("switch.uuid", UUID.randomUUID().toString());
        // getIdentifier returns 0 when there is no string navigation_label_<tool name>, and then
        // the raw tool name is the label.
        int labelRes = context.getResources().getIdentifier("navigation_label_" + tool.name, "string", context.getPackageName());
        String label = labelRes != 0 ? context.getString(labelRes) : tool.name;
        // The shortcut id depends only on the tool, so two builds for one tool give the same id.
        shortcutBuilder = new ShortcutInfoCompat.Builder(context, "shortcuts.tool." + tool.name)
                .setShortLabel(label)
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_shortcut_tool))
                .setIntent(intent);
        return new Request(this, shortcutBuilder.build());
    }

    /**
     * A built shortcut, ready to be offered to the launcher.
     */
    public static final class Request {
        public final ShortcutCreator creator;
        public final Context context;
        public final ShortcutInfoCompat info;

        Request(ShortcutCreator creator, ShortcutInfoCompat info) {
            this.creator = creator;
            this.context = creator.context;
            this.info = info;
        }

        /** pin under the name the app control settings call it by. */
        public boolean request() {
            return pin();
        }

        /**
         * Asks the launcher to pin the shortcut; false when it cannot pin shortcuts.
         */
        public boolean pin() {
            boolean pinned;
            try {
                // requestPinShortcut is only reached when pinning is supported.
                pinned = ShortcutManagerCompat.isRequestPinShortcutSupported(context)
                        && ShortcutManagerCompat.requestPinShortcut(context, info, null);
            } catch (RuntimeException e) {
                // A RuntimeException goes to a result consumer made with 0 and answers false; a
                // normal answer goes to one made with 1.
                new ShortcutResultConsumer(creator, 0).accept(e);
                return false;
            }
            new ShortcutResultConsumer(creator, 1).accept(pinned);
            return pinned;
        }
    }
}
