/*
 * Defines the WhatsApp received-files filter for the standard and Business apps. The static block
 * expands two package/name pairs into four mappings, one on the SD card and one in public media
 * per app. It turns each mapping into one AppFilter whose regexes are built from the mapping's
 * folder1 and folder2, then collects those filters into the static set passed to the superclass.
 * The regexes target files directly inside each media folder or its Private subfolder, plus
 * numbered Voice Notes subfolders.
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

public final class WhatsAppReceivedFilter extends AFFilter {
    public static final Set<AppFilter> filters3;

    public WhatsAppReceivedFilter(SDMContext context) {
        super(context, "garriren.filter.whatsapp_received_files", filters3);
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
            // For public media folder1 becomes pkg + "/" + name while folder2 stays the name,
            // giving prefixes like "com.whatsapp.w4b/WhatsApp Business/Media/WhatsApp Business".
            CollectionsKt.toCollection(ArraysKt.asList(new WhatsAppMapping[]{
                    new WhatsAppMapping(Location.SDCARD, pkg, name, name),
                    new WhatsAppMapping(Location.PUBLIC_MEDIA, pkg, pkg + "/" + name, name),
            }), wsMap);
        }

        // Because wsMap is a Collection, collectionSizeOrDefault returns its size, four here; the
        // 10 applies only to other iterables.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(wsMap, 10));

        for (WhatsAppMapping whatsapp : wsMap) {
            // The lookahead rejects names starting with Private and any remainder with a slash
            // after its first character, so only direct files match: "WhatsApp/Media/WhatsApp
            // Images/a.jpg" does, "WhatsApp/Media/WhatsApp Images/Sent/b.jpg" does not; the
            // Private variants allow a single slash-free name, and Voice Notes needs a digits-only
            // subfolder such as "12/".
            arrayList.add(AppFilter.forApps(whatsapp.pkg).newFilter().addLocations(whatsapp.location).addStartsWith(whatsapp.folder1 + "/Media/" + whatsapp.folder2).addRegexes(new String[]{
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Video/)(?=(?!Private)(?!.+\\/)).+?$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Video/Private/)(?:[^\\/]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Images/)(?=(?!Private)(?!.+\\/)).+?$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Images/Private/)(?:[^\\/]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Animated Gifs/)(?=(?!Private)(?!.+\\/)).+?$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Animated Gifs/Private/)(?:[^\\/]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Audio/)(?=(?!Private)(?!.+\\/)).+?$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Audio/Private/)(?:[^\\/]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Documents/)(?=(?!Private)(?!.+\\/)).+?$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Documents/Private/)(?:[^\\/]+?)$",
                    "(?>" + whatsapp.folder1 + "/Media/" + whatsapp.folder2 + " Voice Notes/[0-9]+?/)(?:[^\\/]+?)$"
            }).addContains(".nomedia", "Sent").build());
        }
        // Copies the built filters into a Set, dropping any equal duplicates.
        filters3 = CollectionsKt.toSet(arrayList);
    }

    @Override
    public final String getLabel() {
        String string = getString(R.string.whatsapp_received_files_expendablesfilter_label);
        return string;
    }

    @Override
    public final String getDescription() {
        return getString(R.string.whatsapp_received_files_expendablesfilter_description);
    }

    @Override
    public final int getColor() {
        return ContextCompat.getColor(getContext(), R.color.deep_orange);
    }
}
