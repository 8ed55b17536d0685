/*
 * Defines the WhatsApp sent-files filter, built the same way as the received one. Two package/name
 * pairs expand into four SD card and public-media mappings, each mapping becomes one AppFilter,
 * and the resulting set goes to the superclass. Its five regexes cover only the Sent subfolder of
 * the Video, Animated Gifs, Images, Audio and Documents folders, with no Voice Notes rule.
 */
package eu.lorvebex.sdn.garriren.core.filter.specific;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

import kotlin.Pair;

import eu.lorvebex.sdn.R;
import eu.lorvebex.sdn.SDMContext;
import eu.lorvebex.sdn.garriren.core.filter.AFFilter;
import eu.lorvebex.sdn.garriren.core.filter.AppFilter;
import eu.lorvebex.sdn.tools.forensics.Location;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Set;

import mapping.WhatsAppMapping;

public final class WhatsAppSentFilter extends AFFilter {
    public static final Set<AppFilter> filters4;

    public WhatsAppSentFilter(SDMContext context) {
        super(context, "garriren.filter.whatsapp_sent_files", filters4);
    }

    static {
        ArrayList<WhatsAppMapping> wsMap = new ArrayList<>();

        Iterable<Pair> apps = ArraysKt.asList(new Pair[]{
                new Pair<>("com.whatsapp", "WhatsApp"),
                new Pair<>("com.whatsapp.w4b", "WhatsApp Business"),
        });
        // Each app is looked up both in the SD card root folder and in its media folder
        for (Pair app : apps) {
            String pkg = (String) app.getFirst();
            String name = (String) app.getSecond();
            CollectionsKt.toCollection(ArraysKt.asList(new WhatsAppMapping[]{
                    new WhatsAppMapping(Location.SDCARD, pkg, name, name),
                    new WhatsAppMapping(Location.PUBLIC_MEDIA, pkg, pkg + "/" + name, name),
            }), wsMap);
        }

        // Initial capacity equals the mapping count, four.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(wsMap, 10));

        for (WhatsAppMapping whatsapp : wsMap) {
            // Here [\W\w]+? matches slashes too, so nested files under Sent count; for the SD card
            // mapping of com.whatsapp, "WhatsApp/Media/WhatsApp Images/Sent/x/y.jpg" matches,
            // while the Sent folder alone does not because at least one character must follow it.
            arrayList.add(AppFilter.forApps(whatsapp.pkg).newFilter().addLocations(whatsapp.location).addStartsWith(whatsapp.folder1 + "/Media/" + whatsapp.folder2).addRegexes(new String[]{
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Video/Sent/)(?:[\\W\\w]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Animated Gifs/Sent/)(?:[\\W\\w]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Images/Sent/)(?:[\\W\\w]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Audio/Sent/)(?:[\\W\\w]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Documents/Sent/)(?:[\\W\\w]+?)$"
            }).addContains(".nomedia").build());
        }
        // The field is final and the constructor hands it to super, so it must be assigned here
        // during class initialisation.
        filters4 = CollectionsKt.toSet(arrayList);
    }

    @Override
    public final String getLabel() {
        String string = getString(R.string.whatsapp_send_files_expendablesfilter_label);
        return string;
    }

    @Override
    public final String getDescription() {
        String string = getString(R.string.whatsapp_sent_files_expendablesfilter_description);
        return string;
    }

    @Override
    public final int getColor() {
        return ContextCompat.getColor(getContext(), R.color.yellow);
    }
}
