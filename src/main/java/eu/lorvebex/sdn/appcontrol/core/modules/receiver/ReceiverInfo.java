/*
 * Holds the set of receivers found for an app and picks out those registered for BOOT_COMPLETED,
 * optionally leaving out disabled ones.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.receiver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;

import appcontrol.factory.InfoProvider;

public final class ReceiverInfo implements InfoProvider {
    public final Collection<Receiver> receivers;

    public ReceiverInfo(HashSet<Receiver> receivers) {
        this.receivers = receivers;
    }

    /**
     * Returns a new list that is empty when nothing matches, in the set's iteration order. Only
     * BOOT_COMPLETED is checked, and when exludeDisabled is true a receiver with enabled false is
     * left out even if it has that action.
     */
    public ArrayList<Receiver> getBootReceivers(boolean exludeDisabled) {
        Receiver.IntentType bootAction = Receiver.IntentType.BOOT_COMPLETED;
        ArrayList<Receiver> bootReceiver = new ArrayList<>();

        for (Receiver rr : this.receivers) {
            if (exludeDisabled && !rr.enabled) {
                continue;
            }
            if (rr.intentTypes.contains(bootAction)) {
                bootReceiver.add(rr);
            }
        }
        return bootReceiver;
    }

    @Override
    public String toString() {
        return String.format(
                Locale.US,
                "ReceiverInfo(receivers.size()=%s)",
                this.receivers.size()
        );
    }
}
