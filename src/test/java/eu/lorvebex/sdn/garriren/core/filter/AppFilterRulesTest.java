package eu.lorvebex.sdn.garriren.core.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.lorvebex.sdn.garriren.core.filter.specific.TelegramFilter;
import eu.lorvebex.sdn.garriren.core.filter.specific.WhatsAppReceivedFilter;
import eu.lorvebex.sdn.garriren.core.filter.specific.WhatsAppSentFilter;
import eu.lorvebex.sdn.tools.forensics.Location;

import org.junit.Test;

/**
 * The app specific filters' rules, built through AppFilter's builder steps (goes to
 * src/test/java/eu/lorvebex/sdn/garriren/core/filter once the filters are staged).
 */
public class AppFilterRulesTest {

    /**
     * The received and sent filters split one media folder: a file below Sent belongs only to the
     * sent filter, any other file only to the received one.
     */
    @Test
    public void receivedAndSentMediaAreTold() {
        // Both filters are built with a null argument and every match gets a null third argument,
        // so these rules are decided by package, location and path alone.
        WhatsAppReceivedFilter received = new WhatsAppReceivedFilter(null);
        WhatsAppSentFilter sent = new WhatsAppSentFilter(null);
        String image = "WhatsApp/Media/WhatsApp Images/IMG-1.jpg";
        String sentImage = "WhatsApp/Media/WhatsApp Images/Sent/IMG-2.jpg";
        assertTrue(received.matches("com.whatsapp", Location.SDCARD, null, image));
        assertFalse(received.matches("com.whatsapp", Location.SDCARD, null, sentImage));
        assertTrue(sent.matches("com.whatsapp", Location.SDCARD, null, sentImage));
        assertFalse(sent.matches("com.whatsapp", Location.SDCARD, null, image));
        // The public media folder carries the package's name in front.
        assertTrue(received.matches("com.whatsapp", Location.PUBLIC_MEDIA, null, "com.whatsapp/" + image));
        // Voice notes only in their numbered folders.
        assertTrue(received.matches("com.whatsapp", Location.SDCARD, null, "WhatsApp/Media/WhatsApp Voice Notes/202301/PTT-1.opus"));
    }

    /**
     * A match needs the filter's package, one of its locations and a file other than .nomedia;
     * failing any one of these refuses it.
     */
    @Test
    public void packageLocationAndNomediaLimitAMatch() {
        WhatsAppReceivedFilter received = new WhatsAppReceivedFilter(null);
        String image = "WhatsApp/Media/WhatsApp Images/IMG-1.jpg";
        assertFalse(received.matches("org.other.app", Location.SDCARD, null, image));
        // The same relative path is refused under PRIVATE_DATA, so the location counts on its own.
        assertFalse(received.matches("com.whatsapp", Location.PRIVATE_DATA, null, image));
        assertFalse(received.matches("com.whatsapp", Location.SDCARD, null, "WhatsApp/Media/WhatsApp Images/.nomedia"));
        // The media folder itself is never taken, only what is inside.
        assertFalse(received.matches("com.whatsapp", Location.SDCARD, null, "WhatsApp/Media/WhatsApp Images/"));
        // Shared storage ignores the case of names.
        assertTrue(received.matches("com.whatsapp", Location.SDCARD, null, "whatsapp/media/whatsapp images/IMG-1.jpg"));
    }

    /**
     * Telegram media match only below its named media folders; a sibling such as "other" is
     * refused.
     */
    @Test
    public void telegramMediaBelowItsFolders() {
        TelegramFilter telegram = new TelegramFilter(null);
        assertTrue(telegram.matches("org.telegram.messenger", Location.SDCARD, null, "Telegram/Telegram Video/1.mp4"));
        // On PUBLIC_DATA the path starts with the package name and then files/.
        assertTrue(telegram.matches("org.telegram.messenger", Location.PUBLIC_DATA, null, "org.telegram.messenger/files/Telegram/Telegram Images/a.jpg"));
        assertFalse(telegram.matches("org.telegram.messenger", Location.SDCARD, null, "Telegram/other/1.mp4"));
        // This client has no public data folder rule.
        assertFalse(telegram.matches("org.telegram.plus", Location.PUBLIC_DATA, null, "org.telegram.messenger/files/Telegram/Telegram Images/a.jpg"));
    }
}
