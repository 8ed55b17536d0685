/*
 * Describes an sdcard marker chosen by a variant number, deriving its relative path, its excluded
 * entries and its name through three switches over that same number. Static helpers compute the
 * constructor arguments because the superclass call must come first. Numbers without a case take
 * each switch's default, and those defaults differ from switch to switch.
 */
package selrenix;

import selnevan.MarkerBase;

import eu.lorvebex.sdn.tools.forensics.Location;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SdcardMarkerVariant extends MarkerBase {
    public final int variant;

    public SdcardMarkerVariant(int n) {
        super(Location.SDCARD, SdcardMarkerVariant.pathFor(n), SdcardMarkerVariant.exclusionsFor(n));
        this.variant = n;
    }

    // Path on the sdcard that the given variant marks
    private static String pathFor(int n) {
        // Numbers without a case, 0 included, get data/user/0; for example 5 gives data/data and
        // 10 gives data/user/0.
        String string;
        switch (n) {
            default: {
                string = "data/user/0";
                break;
            }
            case 1: {
                string = "bmwgroup";
                break;
            }
            case 2: {
                string = ".EveryplayCache";
                break;
            }
            case 3: {
                string = ".backups";
                break;
            }
            case 4: {
                string = "IQQI";
                break;
            }
            case 5: {
                string = "data/data";
                break;
            }
            case 6: {
                string = "tencent/wns/EncryptLogs";
                break;
            }
            case 7: {
                string = "tencent/tbs/backup";
                break;
            }
            case 8: {
                string = ".UTSystemConfig";
                break;
            }
            case 9: {
                string = "VideoCache";
                break;
            }
        }
        return string;
    }

    // Entries below the path that the given variant leaves out, or null for none
    private static List<String> exclusionsFor(int n) {
        // Variants 1, 3, 4, 6 and 7 exclude only .nomedia, variant 2 also excludes images and
        // videos, and 5, 8, 9 and unknown numbers return null.
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return Collections.singletonList(".nomedia");
            }
            case 2: {
                return Arrays.asList(".nomedia", "images", "videos");
            }
            case 3: 
            case 4: 
            case 6: 
            case 7: {
                return Collections.singletonList(".nomedia");
            }
            case 5: 
            case 8: 
            case 9: {
                return null;
            }
        }
    }

    @Override
    public String toString() {
        // Case 0 has no body and leaves the switch, so variant 0 is named
        // PrivateToSdcardPathDevMistakeMarker2, while 9 and any unknown number hit default and get
        // VideoCacheMarkerMatcher; variant 10 thus pairs the data/user/0 path with that name.
        switch (this.variant) {
            default: {
                return "VideoCacheMarkerMatcher";
            }
            case 1: {
                return "BmwGroupMarkerSource";
            }
            case 2: {
                return "EveryplayMarkerSource";
            }
            case 3: {
                return "HelpshiftDynamicMarker";
            }
            case 4: {
                return "IQQIMarkerSource";
            }
            case 5: {
                return "PrivateToSdcardPathDevMistakeMarker";
            }
            case 6: {
                return "TencentMsflogsMarkerMatcher";
            }
            case 7: {
                return "TencentTbsBackupDynamicMarker";
            }
            case 8: {
                return "UTSystemConfigMarkerSource";
            }
            case 0:
        }
        return "PrivateToSdcardPathDevMistakeMarker2";
    }
}
