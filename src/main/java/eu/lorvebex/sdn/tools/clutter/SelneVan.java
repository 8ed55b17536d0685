package eu.lorvebex.sdn.tools.clutter;

import android.content.Context;

import app.apps.AppRepository;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.tools.forensics.Location;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import selnevan.FilterMarker;
import selnevan.MarkerDefinition;
import selrenix.SdcardMarkerVariant;
import selrenix.TencentEncryptedLogsMarkerSource;

/**
 * The clutter markers: which apps own which paths of each location. The database entries come
 * from the asset clutter/markers.json (location, path, packages, flags, optional regex/exclude
 * patterns for the paths below the path), the markers that work out the owner from the path itself
 * are built here. Loaded once, on first use.
 */
public final class SelneVan {
    public static final String TAG = App.logTag("ClutterRepository");
    public static final String DATABASE = "clutter/markers.json";
    public final Context context;
    public final AppRepository appRepository;
    /**
     * Null until the first getMarkers call, then never replaced.
     */
    public ArrayList<Marker> markers;

    public SelneVan(Context context, AppRepository appRepository) {
        this.context = context;
        this.appRepository = appRepository;
    }

    /**
     * Synchronized so that concurrent first calls load the list only once. The ten SD card
     * variants (0 to 9) and the Tencent marker come first, then the database entries.
     */
    public synchronized ArrayList<Marker> getMarkers() {
        if (markers == null) {
            ArrayList<Marker> loaded = new ArrayList<>();
            for (int variant = 0; variant <= 9; variant++) {
                loaded.add(new SdcardMarkerVariant(variant));
            }
            loaded.add(new TencentEncryptedLogsMarkerSource());
            try (InputStream in = context.getAssets().open(DATABASE)) {
                // parse runs fully before addAll, so a broken database adds none of its entries
                // and only the built-in markers remain. The result is kept even then, so loading
                // is not retried.
                loaded.addAll(parse(new String(readAll(in), StandardCharsets.UTF_8)));
            } catch (IOException | JSONException e) {
                Logger2.tag(TAG).error(e, "Can't load %s", DATABASE);
            }
            markers = loaded;
        }
        return markers;
    }

    public ArrayList<Marker> getMarkers(Location location) {
        ArrayList<Marker> result = new ArrayList<>();
        for (Marker marker : getMarkers()) {
            // Location values are enum constants, so == is enough.
            if (marker.getLocation() == location) result.add(marker);
        }
        return result;
    }

    /**
     * The database markers that name this package as an owner.
     */
    public ArrayList<Marker> getMarkers(String packageName) {
        // Only database markers count: a FilterMarker through its definition, or a plain
        // MarkerDefinition itself. The built-in markers never show up here.
        ArrayList<Marker> result = new ArrayList<>();
        for (Marker marker : getMarkers()) {
            MarkerDefinition definition = marker instanceof FilterMarker ? ((FilterMarker) marker).definition
                    : marker instanceof MarkerDefinition ? (MarkerDefinition) marker : null;
            if (definition != null && definition.packages.contains(packageName)) result.add(marker);
        }
        return result;
    }

    /**
     * Every match of the location's markers for a path relative to the location.
     */
    public Collection<Marker.Match> match(Location location, String prefixFreePath) {
        // Keeps every matching marker in list order, not just the first; the list is empty when
        // none match.
        ArrayList<Marker.Match> matches = new ArrayList<>();
        for (Marker marker : getMarkers()) {
            if (marker.getLocation() != location) continue;
            Marker.Match match = marker.match(location, prefixFreePath);
            if (match != null) matches.add(match);
        }
        return matches;
    }

    public static ArrayList<Marker> parse(String json) throws JSONException {
        ArrayList<Marker> result = new ArrayList<>();
        JSONArray entries = new JSONArray(json);
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            // ignoreCase defaults to false and also sets the case mode of the regex and exclude
            // patterns.
            boolean ignoreCase = entry.optBoolean("ignoreCase", false);
            Set<Marker.Flag> flags = new HashSet<>();
            // Flag and location names must match the enum constants exactly. Otherwise valueOf
            // throws IllegalArgumentException, which is not a JSONException.
            for (String flag : strings(entry, "flags")) flags.add(Marker.Flag.valueOf(flag));
            MarkerDefinition definition = new MarkerDefinition(Location.valueOf(entry.getString("location")),
                    entry.getString("path"), ignoreCase, strings(entry, "packages"), flags);
            // Only an entry with regex becomes a FilterMarker; an exclude list without regex is
            // ignored.
            if (entry.has("regex")) {
                result.add(new FilterMarker(definition, patterns(entry, "regex", ignoreCase), patterns(entry, "exclude", ignoreCase)));
            } else {
                result.add(definition);
            }
        }
        return result;
    }

    static Set<String> strings(JSONObject entry, String key) throws JSONException {
        Set<String> values = new LinkedHashSet<>();
        JSONArray array = entry.optJSONArray(key);
        // A missing key gives an empty set; order is kept and duplicates are dropped.
        for (int i = 0; array != null && i < array.length(); i++) values.add(array.getString(i));
        return values;
    }

    static Set<Pattern> patterns(JSONObject entry, String key, boolean ignoreCase) throws JSONException {
        Set<Pattern> values = new LinkedHashSet<>();
        for (String regex : strings(entry, key)) {
            values.add(Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0));
        }
        return values;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads to the end of the stream in 8 KB chunks, so the asset's size need not be known.
        for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }
}
