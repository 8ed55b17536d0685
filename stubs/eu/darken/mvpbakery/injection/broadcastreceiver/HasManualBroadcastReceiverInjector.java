// Replacement for the MVP bakery library's receiver injector holder (eu.darken.mvpbakery, not served by
// Maven Central): written from this app's callers; the Application implements it, and receivers such as
// InstallSessionReceiver get their dependencies through it.
package eu.darken.mvpbakery.injection.broadcastreceiver;

import android.content.BroadcastReceiver;

import eu.darken.mvpbakery.injection.ManualInjector;

public interface HasManualBroadcastReceiverInjector {
    ManualInjector<BroadcastReceiver> broadcastReceiverInjector();
}
