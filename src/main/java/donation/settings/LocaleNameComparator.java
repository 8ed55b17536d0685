/*
 * Orders (Locale, display name) pairs for the language dialog by display name. Each name is
 * lowercased with the fragment's enforced language, or with Locale.ROOT when none is set.
 */
package donation.settings;

import util.LocaleUtils;

import kotlin.Pair;

import eu.lorvebex.sdn.main.ui.settings.GeneralPreferencesFragment;

import checks.Preconditions;

import java.util.Comparator;
import java.util.Locale;

public final class LocaleNameComparator<T> implements Comparator {
    /**
     * Source of the enforced language, which is read again on every comparison rather than cached.
     */
    public final GeneralPreferencesFragment fragment;

    public LocaleNameComparator(GeneralPreferencesFragment generalPreferencesFragment) {
        this.fragment = generalPreferencesFragment;
    }

    @Override
    public final int compare(Object first, Object second) {
        Pair firstPair = (Pair) first;
        Locale firstLocale = (Locale) firstPair.getFirst();
        String firstName = (String) firstPair.getSecond();
        GeneralPreferencesFragment generalPreferencesFragment = this.fragment;
        Locale language = generalPreferencesFragment.getLanguageEnforcer().getLanguage();
        if (language == null) {
            language = Locale.ROOT;
        }
        Preconditions.checkExpression("languageEnforcer.language ?: Locale.ROOT", language);
        // Lowercasing with an explicit locale keeps case rules language-specific. Under Turkish,
        // for example, "I" lowers to dotless "ı", whereas Locale.ROOT turns it into "i".
        String firstLower = firstName.toLowerCase(language);
        Preconditions.checkExpression("this as java.lang.String).toLowerCase(locale)", firstLower);
        Pair secondPair = (Pair) second;
        Locale secondLocale = (Locale) secondPair.getFirst();
        String secondName = (String) secondPair.getSecond();
        Locale secondLanguage = generalPreferencesFragment.getLanguageEnforcer().getLanguage();
        if (secondLanguage == null) {
            secondLanguage = Locale.ROOT;
        }
        Preconditions.checkExpression("languageEnforcer.language ?: Locale.ROOT", secondLanguage);
        String secondLower = secondName.toLowerCase(secondLanguage);
        Preconditions.checkExpression("this as java.lang.String).toLowerCase(locale)", secondLower);
        // Only the lowercased names decide the order; the Locale halves of the pairs play no part.
        // For example, "English" and "english" reach compareValues as the same string.
        return LocaleUtils.compareValues(firstLower, secondLower);
    }
}
