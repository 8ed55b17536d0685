package app.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.Lazy;
import core.task.PathUtils;
import io.reactivex.rxjava3.core.Observable;

/**
 * The user's bookmarks, kept as a JSON list in their own preferences file and cached in a Lazy
 * that emits every change.
 */
public final class BookmarkStorage {
    public static final String KEY = "explorer.bookmarks";
    public final SharedPreferences preferences;
    public final Lazy<List<UserBookmark>> lazy;
    public final Observable<List<UserBookmark>> changes;

    public BookmarkStorage(Context context) {
        this.preferences = context.getSharedPreferences("explorer_bookmarks", Context.MODE_PRIVATE);
        // load is passed as a method reference, so nothing is read from the preferences here.
        this.lazy = new Lazy<>(this::load);
        this.changes = lazy.updates;
    }

    public final List<UserBookmark> load() {
        List<UserBookmark> list = new ArrayList<>();
        try {
            // A missing key reads as an empty list.
            JSONArray array = new JSONArray(preferences.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                UserBookmark bookmark = new UserBookmark(PathUtils.fromPath(item.getString("path")));
                // A missing label stays null, matching save, which writes no label key for a null
                // label.
                bookmark.label = item.optString("label", null);
                list.add(bookmark);
            }
        } catch (JSONException e) {
            // A damaged entry list reads as empty rather than breaking the drawer.
            list.clear();
        }
        return list;
    }

    public final void save(List<UserBookmark> bookmarks) {
        JSONArray array = new JSONArray();
        try {
            for (UserBookmark bookmark : bookmarks) {
                JSONObject item = new JSONObject();
                item.put("path", bookmark.file.getPath());
                if (bookmark.label != null) item.put("label", bookmark.label);
                array.put(item);
            }
        } catch (JSONException e) {
            // Rethrown unchecked, since callers of save do not handle JSONException.
            throw new IllegalStateException(e);
        }
        // apply writes to disk asynchronously. The in-memory preferences change at once, so a
        // following load in this process sees the new list.
        preferences.edit().putString(KEY, array.toString()).apply();
    }
}
