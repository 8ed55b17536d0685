/*
 * Declares the Telegram expendables filter, made of one fixed set of per-app path rules for three
 * Telegram clients. The rules are built once in a static initializer and handed to the AFFilter
 * superclass along with a key string, so every instance shares them. Each rule is assembled with
 * the AppFilter builder chain and added straight into the shared set. The overrides supply the
 * label, the description and the color resolved against the current context.
 */
package eu.lorvebex.sdn.garriren.core.filter.specific;

import androidx.core.content.ContextCompat;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.core.filter.AFFilter;
import eu.lorvebex.sdn.garriren.core.filter.AppFilter;
import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.HashSet;

public class TelegramFilter extends AFFilter {
    /**
     * Filled by the static block below, which runs at class initialisation and therefore before
     * any constructor passes it to super.
     */
    public static final HashSet<AppFilter> filters2;

    public TelegramFilter(SDMContext context) {
        super(context, "garriren.filter.telegram_send_received_files", filters2);
    }

    static {
        filters2 = new HashSet<>();
        // Each regex is an atomic-group folder prefix followed by a lazy [\W\w]+?, which also
        // matches slashes, so files in nested subfolders count too; at least one character must
        // follow the prefix, e.g. "Telegram/Telegram Images/a.jpg" fits while the bare
        // "Telegram/Telegram Images/" does not.
        AppFilter.forApps("org.telegram.messenger").newFilter().addLocations(Location.SDCARD, Location.PUBLIC_DATA).addStartsWith("Telegram/Telegram ", "org.telegram.messenger/files/Telegram/Telegram ").addRegexes("(?>Telegram/Telegram Audio/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Documents/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Images/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Video/)(?:[\\W\\w]+?)$", "(?>org\\.telegram\\.messenger/files/Telegram/Telegram Audio/)(?:[\\W\\w]+?)$", "(?>org\\.telegram\\.messenger/files/Telegram/Telegram Documents/)(?:[\\W\\w]+?)$", "(?>org\\.telegram\\.messenger/files/Telegram/Telegram Images/)(?:[\\W\\w]+?)$", "(?>org\\.telegram\\.messenger/files/Telegram/Telegram Video/)(?:[\\W\\w]+?)$").addContains(".nomedia").addTo(filters2);
        // Unlike the other two entries, this one scans only the SD card and has a single start
        // prefix.
        AppFilter.forApps("org.telegram.plus").newFilter().addLocations(Location.SDCARD).addStartsWith("Telegram/Telegram ").addRegexes("(?>Telegram/Telegram Audio/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Documents/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Images/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Video/)(?:[\\W\\w]+?)$").addContains(".nomedia").addTo(filters2);
        // Besides the shared Telegram folders, this client's own storage is matched by lowercase
        // folders such as documents, voice or photos.
        AppFilter.forApps("org.thunderdog.challegram").newFilter().addLocations(Location.SDCARD, Location.PUBLIC_DATA).addStartsWith("Telegram/Telegram ", "org.thunderdog.challegram/files/").addRegexes("(?>Telegram/Telegram Audio/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Documents/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Images/)(?:[\\W\\w]+?)$", "(?>Telegram/Telegram Video/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/documents/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/music/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/videos/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/video_notes/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/animations/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/voice/)(?:[\\W\\w]+?)$", "(?>org\\.thunderdog\\.challegram/files/photos/)(?:[\\W\\w]+?)$").addContains(".nomedia").addTo(filters2);
    }

    @Override
    public final String getLabel() {
        return "Telegram";
    }

    @Override
    public final String getDescription() {
        return getString(R.string.telegram_send_received_files_expendablesfilter_description);
    }

    @Override
    public final int getColor() {
        return ContextCompat.getColor(getContext(), R.color.red);
    }
}
