package settings

import android.content.SharedPreferences
import androidx.preference.PreferenceDataStore

/**
 * A tool's settings: the preferences file that holds them and, for its settings screen, the data
 * store that reads and writes them (none means the screen uses the file directly).
 */
abstract class PreferenceStore {
    open val preferences: SharedPreferences?
        get() = null

    /**
     * Defaults to preferences; override it to point the screen at another file.
     */
    open val sharedPreferences: SharedPreferences?
        get() = preferences

    /**
     * Null means the settings screen reads and writes the preferences file itself.
     */
    open val dataStore: PreferenceDataStore?
        get() = null
}
