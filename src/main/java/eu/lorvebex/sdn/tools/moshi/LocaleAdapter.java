/*
 * Converts Locale values to and from JSON strings of the form language-country for Moshi, keeping
 * only the language and country parts.
 */
package eu.lorvebex.sdn.tools.moshi;

import java.util.Locale;
import java.util.StringTokenizer;

import checks.Preconditions;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

public final class LocaleAdapter {
    @FromJson
    public final Locale fromJson(String tag) {
        Preconditions.checkNotNullParameter("tag", tag);
        // StringTokenizer skips empty tokens, so "en" gives country "", "en-US-x" drops everything
        // after "US", and an empty tag yields Locale("", "").
        StringTokenizer stringTokenizer = new StringTokenizer(tag, "-");
        String language = "";
        if (stringTokenizer.hasMoreTokens()) {
            language = stringTokenizer.nextToken();
            Preconditions.checkNotNullExpressionValue("tempStringTokenizer.nextToken()", language);
        }
        String country = "";
        if (stringTokenizer.hasMoreTokens()) {
            country = stringTokenizer.nextToken();
            Preconditions.checkNotNullExpressionValue("tempStringTokenizer.nextToken()", country);
        }
        return new Locale(language, country);
    }

    @ToJson
    public final String toJson(Locale locale) {
        Preconditions.checkNotNullParameter("item", locale);
        // A locale without a country is written as "en-", which fromJson reads back as the same
        // language-only locale.
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
