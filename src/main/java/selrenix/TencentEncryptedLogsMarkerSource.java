/*
 * Marker source for sdcard paths under tencent/msflogs.
 */
package selrenix;

import selnevan.MarkerSource;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Collections;
import java.util.regex.Pattern;

public final class TencentEncryptedLogsMarkerSource extends MarkerSource {

    public TencentEncryptedLogsMarkerSource() {
        // Flag 2 is CASE_INSENSITIVE; exactly three word segments must follow tencent/msflogs/, so
        // tencent/msflogs/a/b/c matches but tencent/msflogs/a/b does not.
        super(Location.SDCARD, Collections.singleton(Pattern.compile("^(?>tencent/msflogs/((?:\\w+/){2}\\w+))$", 2)), Collections.emptySet(), Collections.emptySet(), new Builder.DefaultBuilder());
    }

    @Override
    public final String toString() {
        return "TencentEncryptedLogsMarkerSource";
    }
}
