/*
 * Keeps the launcher's dynamic and pinned shortcuts in line with upgrade status.
 * applyUpgradeShortcuts takes the tool and a flag. With the flag set, it withdraws the upgrade
 * shortcut and offers a scan-and-execute shortcut; otherwise it disables or removes every other
 * shortcut and offers only the upgrade shortcut. Either way it ends by making the one built
 * shortcut the whole dynamic set. The ShortcutManager is reached through a Lazy built in the
 * constructor, and labels come from the context's string resources.
 */
package app.shortcut;

import util.LocaleUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.core.content.ContextCompat;

import lazy.Lazy;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;
import eu.lorvebex.sdn.oneclick.ShortcutTrickActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import checks.Preconditions;
import upgrade.Upgrade;
import upgrade.UpgradeControl;

/**
 * ShortcutManager exists from API level 25, the level this annotation names.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public final class ShortcutTool {

    /**
     * Resolves a string resource through the stored context; every label and disabled message
     * below goes through it.
     */
    public final String getString(int stringRes) {
        String string = this.context.getString(stringRes);
        Preconditions.checkExpression("context.getString(stringRes)", string);
        return string;

    }

    /**
     * Reads the manager through shortcutManagerLazy, which wraps ShortcutManagerSupplier from the
     * constructor, and casts it.
     */
    public final ShortcutManager getShortcutManager() {
        Object value = this.shortcutManagerLazy.getValue();
        Preconditions.checkExpression("<get-shortcutManager>(...)", value);
        return (ShortcutManager) value;
    }

    public static final String TAG;
    public static final String LOG_TAG;

    public final Context context;

    /**
     * Holds the supplier that asks the context for the ShortcutManager system service, so the
     * constructor does not look the service up itself.
     */
    public final Lazy shortcutManagerLazy;

    public final UpgradeControl upgradeControl;

    /**
     * The same upgrade control, under the name the main activity reads it by.
     */
    public final UpgradeControl upgradeInfo;

    /**
     * isPro is unboxed by the if, so a null value throws NullPointerException there.
     */
    public static void applyUpgradeShortcuts(ShortcutTool shortcutTool, Boolean isPro) {
        ShortcutInfo build;
        ArrayList arrayList;
        Preconditions.checkParameter("this$0", shortcutTool);
        Preconditions.checkExpression("hasUpgrade", isPro);
        if (isPro) {
            // The upgrade shortcut is taken out of the dynamic set, and any pinned copy is
            // disabled so it can no longer be launched.
            ShortcutManager shortcutManager = shortcutTool.getShortcutManager();
            String[] strArr = new String[1];
            strArr[0] = "shortcuts.requirespro";
            shortcutManager.removeDynamicShortcuts(LocaleUtils.listOf(Arrays.copyOf(strArr, 1)));
            ShortcutManager shortcutManager2 = shortcutTool.getShortcutManager();
            String[] strArr2 = new String[1];
            strArr2[0] = "shortcuts.requirespro";
            shortcutManager2.disableShortcuts(LocaleUtils.listOf(Arrays.copyOf(strArr2, 1)));
            arrayList = new ArrayList();
            // Tapping the shortcut opens ShortcutTrickActivity with the VIEW action; the upgrade
            // intent below uses the same flag constant.
            Intent intent3 = new Intent(shortcutTool.context, ShortcutTrickActivity.class);
            intent3.setAction("android.intent.action.VIEW");
            intent3.addFlags(335642624);
            // The disabled message is what the launcher shows if this shortcut is disabled later,
            // as the other branch does to every pinned shortcut but the upgrade one.
            ShortcutInfo.Builder disabledMessage = new ShortcutInfo.Builder(shortcutTool.context, "shortcuts.quickaccess.execute")
                    .setDisabledMessage(shortcutTool.getString(R.string.info_requires_pro));
            // Labels are joined in the default locale. With button texts "Scan" and "Execute" the
            // short label reads "Scan & Execute"; the long label follows "%s: %s" with the
            // one-click navigation label first.
            String format2 = String.format(Locale.getDefault(), "%s & %s", Arrays.copyOf(new Object[]{shortcutTool.getString(R.string.button_scan), shortcutTool.getString(R.string.execute)}, 2));
            Preconditions.checkExpression("format(locale, format, *args)", format2);
            ShortcutInfo.Builder shortLabel = disabledMessage.setShortLabel(format2);
            String format3 = String.format(Locale.getDefault(), "%s: %s", Arrays.copyOf(new Object[]{shortcutTool.getString(R.string.navigation_label_oneclick), shortcutTool.getString(R.string.execute)}, 2));
            Preconditions.checkExpression("format(locale, format, *args)", format3);
            ShortcutInfo.Builder longLabel = shortLabel.setLongLabel(format3);
            Icon createWithResource = Icon.createWithResource(shortcutTool.context, R.drawable.ic_shortcuts_execute);
            build = longLabel.setIcon(createWithResource).setIntent(intent3).build();
            Preconditions.checkExpression("Builder(context, SHORTCU\u2026\n                .build()", build);
        } else {
            Context context2 = shortcutTool.context;
            // Every pinned shortcut except the upgrade one gets disabled
            List O = LocaleUtils.listOfSingle("shortcuts.requirespro");
            List<ShortcutInfo> pinnedShortcuts = shortcutTool.getShortcutManager().getPinnedShortcuts();
            Preconditions.checkExpression("shortcutManager.pinnedShortcuts", pinnedShortcuts);
            ArrayList arrayList3 = new ArrayList();
            // For example, pinned ids shortcuts.requirespro and shortcuts.quickaccess.execute give
            // a disable list that holds only shortcuts.quickaccess.execute.
            for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                if (!O.contains(shortcutInfo.getId())) {
                    arrayList3.add(shortcutInfo.getId());
                }
            }
            shortcutTool.getShortcutManager().disableShortcuts(arrayList3);
            // Every dynamic shortcut except the upgrade one gets removed
            List O2 = LocaleUtils.listOfSingle("shortcuts.requirespro");
            List<ShortcutInfo> dynamicShortcuts = shortcutTool.getShortcutManager().getDynamicShortcuts();
            Preconditions.checkExpression("shortcutManager.dynamicShortcuts", dynamicShortcuts);
            ArrayList arrayList4 = new ArrayList();
            for (ShortcutInfo shortcutInfo2 : dynamicShortcuts) {
                if (!O2.contains(shortcutInfo2.getId())) {
                    arrayList4.add(shortcutInfo2.getId());
                }
            }
            shortcutTool.getShortcutManager().removeDynamicShortcuts(arrayList4);
            arrayList = new ArrayList();
            // This shortcut reuses the id excluded above, so it is skipped by the disable and
            // remove calls and then set again below.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context2, "shortcuts.requirespro")
                    .setShortLabel(shortcutTool.getString(R.string.sd_maid_pro))
                    .setLongLabel(shortcutTool.getString(R.string.info_requires_pro))
                    .setIcon(Icon.createWithResource(context2, R.drawable.ic_shortcuts_buy_pro));
            Upgrade[] upgradeArr = new Upgrade[0];
            Preconditions.checkParameter("context", context2);
            // No upgrades are passed, so the launcher intent gets an empty upgrade array, with
            // false as its second argument.
            Intent intent2 = UpgradeActivity.Launcher.createIntent(context2, false, Arrays.copyOf(upgradeArr, 0));
            intent2.setAction("android.intent.action.VIEW");
            intent2.addFlags(335642624);
            build = builder.setIntent(intent2).build();
            Preconditions.checkExpression("Builder(context, SHORTCU\u2026                 .build()", build);
        }
        // Each branch leaves exactly one shortcut in the list.
        arrayList.add(build);
        ShortcutManager shortcutManager3 = shortcutTool.getShortcutManager();
        // setDynamicShortcuts replaces the whole dynamic set, so a dynamic shortcut left by the
        // other branch that is not in this list disappears; pinned shortcuts are not changed by
        // this call.
        shortcutManager3.setDynamicShortcuts(arrayList);
    }

    static {
        // TAG and LOG_TAG are set once, here, to the same tag.
        String s = App.logTag("QuickAccess", "ShortcutTool", "Setup");
        Preconditions.checkExpression("logTag(\"QuickAccess\", \"ShortcutTool\", \"Setup\")", s);
        TAG = s;
        LOG_TAG = s;
    }

    /**
     * Stores the context and the upgrade control; the manager lookup is only wrapped in a Lazy
     * here, not run.
     */
    public ShortcutTool(Context context, UpgradeControl upgradeControl) {
        Preconditions.checkParameter("context", context);
        Preconditions.checkParameter("upgradeControl", upgradeControl);
        this.context = context;
        this.upgradeControl = upgradeControl;
        this.upgradeInfo = upgradeControl;
        final class ShortcutManagerSupplier extends Lambda implements Function0 {
            public ShortcutManagerSupplier() {
                super(0);
            }
            @Override
            public final Object invoke() {
                // Resolves the system service from the outer tool's context; ContextCompat returns
                // null when the service is not available.
                return (ShortcutManager) ContextCompat.getSystemService(ShortcutTool.this.context, ShortcutManager.class);
            }
        }
        this.shortcutManagerLazy = new Lazy(new ShortcutManagerSupplier());
    }
}
