/*
 * Handles clicks for three settings entries, chosen by the actionType fixed at construction. The
 * first two branches send intents out of the fragment, and any other value builds a
 * language-picker dialog. The dialog path parses the bundled locale tags and pairs each with a
 * display name. It sorts the pairs, then feeds the names to the list adapter and the locales to
 * the selection listener in the same order. Every branch returns true, which tells the Preference
 * framework the click was handled.
 */
package donation.settings;

import android.content.Intent;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import app.dialog.DialogClickListener;
import app.dialog.DialogClickListener2;
import app.explorer.ExplorerDismissListener;

import util.LocaleUtils;

import language.LanguageEnforcer;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;
import eu.lorvebex.sdn.main.ui.upgrades.UpgradeActivity;

import kotlin.Pair;

import collections.ListUtils;
import collections.ListUtils2;

import actions.PostAction;

import checks.Preconditions;

import dialogs.DialogCloseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class GeneralPreferenceClickListener implements Preference.OnPreferenceClickListener {
    /**
     * Selects the branch in onPreferenceClick; any value other than 0 and 1 falls through to the
     * language dialog.
     */
    public final int actionType;
    /**
     * Host fragment whose activity, context and view the branches use; the AndroidX require* calls
     * throw IllegalStateException if it is not attached.
     */
    public final GeneralPreferencesFragment fragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Loop index used only by the locale-tag scan in the default branch.
        int i = 0;
        switch (this.actionType) {
            case 0: {
                // Pings the unlocker's state receiver and runs a follow-up action after 500 ms.
                GeneralPreferencesFragment generalPreferencesFragment = this.fragment;
                int defaultValue = GeneralPreferencesFragment.DEFAULT_VALUE;
                Preconditions.checkParameter("this$0", generalPreferencesFragment);
                Intent intent = new Intent();
                // Setting an explicit package and class name makes this an explicit broadcast,
                // delivered only to that receiver component.
                intent.setClassName("com.example.sdn", "eu.lorvebex.sdn.unlocker.UnlockerStateReceiver");
                generalPreferencesFragment.requireActivity().sendBroadcast(intent);
                // requireView throws if the fragment has no view at click time, so this branch
                // needs the view to exist; the action is posted on that view.
                generalPreferencesFragment.requireView().postDelayed(new PostAction(8, generalPreferencesFragment), 500L);
                return true;
            }
            case 1: {
                // Opens the upgrade screen in a new task.
                GeneralPreferencesFragment generalPreferencesFragment = this.fragment;
                int defaultValue = GeneralPreferencesFragment.DEFAULT_VALUE;
                Preconditions.checkParameter("this$0", generalPreferencesFragment);
                int upgradeDefaultValue = UpgradeActivity.DEFAULT_VALUE;
                Intent intent = UpgradeActivity.Companion.getIntent(generalPreferencesFragment.requireContext(), true);
                intent.addFlags(268435456);
                generalPreferencesFragment.requireContext().startActivity(intent);
                return true;
            }
            default: {
                // Shows a dialog listing the bundled locales, sorted by display name.
                GeneralPreferencesFragment generalPreferencesFragment = this.fragment;
                int defaultValue = GeneralPreferencesFragment.DEFAULT_VALUE;
                Preconditions.checkParameter("this$0", generalPreferencesFragment);
                AlertDialog.Builder builder = new AlertDialog.Builder(generalPreferencesFragment.requireActivity());
                builder.setIcon(R.drawable.ic_translate_white_24dp);
                builder.setTitle(R.string.label_enforce_language);
                ArrayAdapter arrayAdapter = new ArrayAdapter(generalPreferencesFragment.requireActivity(), android.R.layout.select_dialog_item);
                // AssetManager.getLocales returns the locale tags present in the app's packaged
                // resources.
                String[] locales = generalPreferencesFragment.requireActivity().getResources().getAssets().getLocales();
                Preconditions.checkExpression("requireActivity().resources.assets.locales", locales);
                ArrayList parsedLocales = new ArrayList();
                int length = locales.length;
                while (i < length) {
                    String localeTag = locales[i];
                    String enforcerTag = LanguageEnforcer.TAG;
                    Preconditions.checkExpression("it", localeTag);
                    // Tags the parser cannot turn into a Locale come back null and are dropped, so
                    // parsedLocales can be shorter than locales.
                    Locale parsed = LanguageEnforcer.LocaleParser.parse(localeTag);
                    if (parsed != null) {
                        parsedLocales.add(parsed);
                    }
                    i++;
                }
                // The constructor argument is only an initial capacity; the list still grows to
                // hold every parsed locale.
                ArrayList namedLocales = new ArrayList(ListUtils.sizeOrDefault(parsedLocales));
                Iterator it = parsedLocales.iterator();
                while (it.hasNext()) {
                    Locale locale = (Locale) it.next();
                    String displayName = LocaleUtils.getDisplayName(locale);
                    namedLocales.add(new Pair(locale, displayName));
                }
                // LocaleNameComparator compares lowercased names in the enforced language, so
                // letter case does not split the ordering.
                Iterable<Pair> sorted = ListUtils2.sortedWith(namedLocales, new LocaleNameComparator<>(generalPreferencesFragment));
                ArrayList sortedLocales = new ArrayList(ListUtils.sizeOrDefault(sorted));
                // Adapter rows and sortedLocales are filled in one pass, so row n in the dialog
                // and index n in sortedLocales refer to the same locale. Splitting this loop or
                // re-sorting one side would make a tap pick the wrong language.
                for (Pair pair : sorted) {
                    Locale sortedLocale = (Locale) pair.getFirst();
                    arrayAdapter.add((String) pair.getSecond());
                    sortedLocales.add(sortedLocale);
                }
                // The cancel and reset buttons get their own listeners; the reset listener, like
                // the dismiss listener, holds the fragment.
                builder.setNegativeButton(R.string.button_cancel, new DialogCloseListener(15));
                builder.setNeutralButton(R.string.button_reset, new DialogClickListener2(14, generalPreferencesFragment));
                DialogClickListener dialogClickListener = new DialogClickListener(14, generalPreferencesFragment, sortedLocales);
                builder.setAdapter(arrayAdapter, dialogClickListener);
                builder.setOnDismissListener(new ExplorerDismissListener(2, generalPreferencesFragment));
                builder.show();
                return true;
            }
        }
    }

    public GeneralPreferenceClickListener(GeneralPreferencesFragment generalPreferencesFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = generalPreferencesFragment;
    }
}
