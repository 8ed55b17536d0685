/*
 * Describes one broadcast receiver component of an app as a Parcelable value: its package and
 * receiver class names, the set of broadcast actions it listens for, whether it is enabled, and
 * whether it is marked for a state change. The nested IntentType enum ties each constant to its
 * Android broadcast action string, and toString shows that string. Objects are built either
 * directly from scanned data or rebuilt from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order: intent type names, package,
 * receiver, then the enabled byte. The changed flag is not parcelled, so a rebuilt object always
 * has it false.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.receiver;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class Receiver implements Parcelable {

    /**
     * Each constant carries the full action string that the system puts in a broadcast Intent, and
     * that string is kept apart from the constant's name(). Only name() is used when parcelling,
     * so renaming a constant means Parcels written with the old name no longer read back, while
     * changing an action string does not affect parcelling.
     */
    public enum IntentType {
        BOOT_COMPLETED("android.intent.action.BOOT_COMPLETED"),
        HEADSET_PLUG("android.intent.action.HEADSET_PLUG"),
        /**
         * POWER_CONNECTED and ACTION_POWER_CONNECTED carry the same action string, as do the two
         * POWER_DISCONNECTED constants. They print the same through toString but are distinct
         * values in a set and in contains checks.
         */
        POWER_CONNECTED("android.intent.action.ACTION_POWER_CONNECTED"),
        POWER_DISCONNECTED("android.intent.action.ACTION_POWER_DISCONNECTED"),

        ACTION_PASSWORD_CHANGED("android.app.action.ACTION_PASSWORD_CHANGED"),
        ACTION_PASSWORD_EXPIRING("android.app.action.ACTION_PASSWORD_EXPIRING"),
        ACTION_PASSWORD_FAILED("android.app.action.ACTION_PASSWORD_FAILED"),
        ACTION_PASSWORD_SUCCEEDED("android.app.action.ACTION_PASSWORD_SUCCEEDED"),
        DEVICE_ADMIN_DISABLED("android.app.action.DEVICE_ADMIN_DISABLED"),
        DEVICE_ADMIN_DISABLE_REQUESTED("android.app.action.DEVICE_ADMIN_DISABLE_REQUESTED"),
        DEVICE_ADMIN_ENABLED("android.app.action.DEVICE_ADMIN_ENABLED"),
        DEVICE_OWNER_CHANGED("android.app.action.DEVICE_OWNER_CHANGED"),
        INTERRUPTION_FILTER_CHANGED("android.app.action.INTERRUPTION_FILTER_CHANGED"),
        LOCK_TASK_ENTERING("android.app.action.LOCK_TASK_ENTERING"),
        LOCK_TASK_EXITING("android.app.action.LOCK_TASK_EXITING"),
        NEXT_ALARM_CLOCK_CHANGED("android.app.action.NEXT_ALARM_CLOCK_CHANGED"),
        NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED(
                "android.app.action.NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED"),
        NOTIFICATION_POLICY_CHANGED("android.app.action.NOTIFICATION_POLICY_CHANGED"),
        PROFILE_PROVISIONING_COMPLETE("android.app.action.PROFILE_PROVISIONING_COMPLETE"),
        SYSTEM_UPDATE_POLICY_CHANGED("android.app.action.SYSTEM_UPDATE_POLICY_CHANGED"),

        BLUETOOTH_A2DP_CONNECTION_STATE_CHANGED(
                "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED"),
        PLAYING_STATE_CHANGED("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED"),
        CONNECTION_STATE_CHANGED("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED"),
        DISCOVERY_FINISHED("android.bluetooth.adapter.action.DISCOVERY_FINISHED"),
        DISCOVERY_STARTED("android.bluetooth.adapter.action.DISCOVERY_STARTED"),
        LOCAL_NAME_CHANGED("android.bluetooth.adapter.action.LOCAL_NAME_CHANGED"),
        SCAN_MODE_CHANGED("android.bluetooth.adapter.action.SCAN_MODE_CHANGED"),
        BLUETOOTH_ADAPTER_STATE_CHANGED("android.bluetooth.adapter.action.STATE_CHANGED"),
        ACL_CONNECTED("android.bluetooth.device.action.ACL_CONNECTED"),
        ACL_DISCONNECTED("android.bluetooth.device.action.ACL_DISCONNECTED"),
        ACL_DISCONNECT_REQUESTED("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED"),
        BOND_STATE_CHANGED("android.bluetooth.device.action.BOND_STATE_CHANGED"),
        CLASS_CHANGED("android.bluetooth.device.action.CLASS_CHANGED"),
        FOUND("android.bluetooth.device.action.FOUND"),
        NAME_CHANGED("android.bluetooth.device.action.NAME_CHANGED"),
        PAIRING_REQUEST("android.bluetooth.device.action.PAIRING_REQUEST"),
        UUID("android.bluetooth.device.action.UUID"),
        DEVICE_SELECTED("android.bluetooth.devicepicker.action.DEVICE_SELECTED"),
        LAUNCH("android.bluetooth.devicepicker.action.LAUNCH"),
        VENDOR_SPECIFIC_HEADSET_EVENT(
                "android.bluetooth.headset.action.VENDOR_SPECIFIC_HEADSET_EVENT"),
        AUDIO_STATE_CHANGED("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"),
        BLUETOOTH_HEADSET_PROFILE_CONNECTION_STATE_CHANGED(
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"),
        BLUETOOTH_INPUT_PROFILE_CONNECTION_STATE_CHANGED(
                "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED"),
        BLUETOOTH_PAN_PROFILE_CONNECTION_STATE_CHANGED(
                "android.bluetooth.pan.profile.action.CONNECTION_STATE_CHANGED"),

        NEW_PICTURE("android.hardware.action.NEW_PICTURE"),
        NEW_VIDEO("android.hardware.action.NEW_VIDEO"),
        OSD_MESSAGE("android.hardware.hdmi.action.OSD_MESSAGE"),
        QUERY_KEYBOARD_LAYOUTS("android.hardware.input.action.QUERY_KEYBOARD_LAYOUTS"),

        /**
         * Same action string as POWER_CONNECTED above; a receiver tagged with one of the two is
         * not found by a contains check on the other.
         */
        ACTION_POWER_CONNECTED("android.intent.action.ACTION_POWER_CONNECTED"),
        ACTION_POWER_DISCONNECTED("android.intent.action.ACTION_POWER_DISCONNECTED"),
        ACTION_SHUTDOWN("android.intent.action.ACTION_SHUTDOWN"),
        AIRPLANE_MODE("android.intent.action.AIRPLANE_MODE"),
        APPLICATION_RESTRICTIONS_CHANGED(
                "android.intent.action.APPLICATION_RESTRICTIONS_CHANGED"),
        BATTERY_CHANGED("android.intent.action.BATTERY_CHANGED"),
        BATTERY_LOW("android.intent.action.BATTERY_LOW"),
        BATTERY_OKAY("android.intent.action.BATTERY_OKAY"),
        CAMERA_BUTTON("android.intent.action.CAMERA_BUTTON"),
        CONFIGURATION_CHANGED("android.intent.action.CONFIGURATION_CHANGED"),
        CONTENT_CHANGED("android.intent.action.CONTENT_CHANGED"),
        DATA_SMS_RECEIVED("android.intent.action.DATA_SMS_RECEIVED"),
        DATE_CHANGED("android.intent.action.DATE_CHANGED"),
        DEVICE_STORAGE_LOW("android.intent.action.DEVICE_STORAGE_LOW"),
        DEVICE_STORAGE_OK("android.intent.action.DEVICE_STORAGE_OK"),
        DOCK_EVENT("android.intent.action.DOCK_EVENT"),
        DOWNLOAD_COMPLETE("android.intent.action.DOWNLOAD_COMPLETE"),
        DOWNLOAD_NOTIFICATION_CLICKED("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED"),
        DREAMING_STARTED("android.intent.action.DREAMING_STARTED"),
        DREAMING_STOPPED("android.intent.action.DREAMING_STOPPED"),
        EXTERNAL_APPLICATIONS_AVAILABLE(
                "android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE"),
        EXTERNAL_APPLICATIONS_UNAVAILABLE(
                "android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE"),
        FETCH_VOICEMAIL("android.intent.action.FETCH_VOICEMAIL"),
        GTALK_CONNECTED("android.intent.action.GTALK_CONNECTED"),
        GTALK_DISCONNECTED("android.intent.action.GTALK_DISCONNECTED"),
        INPUT_METHOD_CHANGED("android.intent.action.INPUT_METHOD_CHANGED"),
        LOCALE_CHANGED("android.intent.action.LOCALE_CHANGED"),
        MANAGE_PACKAGE_STORAGE("android.intent.action.MANAGE_PACKAGE_STORAGE"),
        MEDIA_BAD_REMOVAL("android.intent.action.MEDIA_BAD_REMOVAL"),
        MEDIA_BUTTON("android.intent.action.MEDIA_BUTTON"),
        MEDIA_CHECKING("android.intent.action.MEDIA_CHECKING"),
        MEDIA_EJECT("android.intent.action.MEDIA_EJECT"),
        MEDIA_MOUNTED("android.intent.action.MEDIA_MOUNTED"),
        MEDIA_NOFS("android.intent.action.MEDIA_NOFS"),
        MEDIA_REMOVED("android.intent.action.MEDIA_REMOVED"),
        MEDIA_SCANNER_FINISHED("android.intent.action.MEDIA_SCANNER_FINISHED"),
        MEDIA_SCANNER_SCAN_FILE("android.intent.action.MEDIA_SCANNER_SCAN_FILE"),
        MEDIA_SCANNER_STARTED("android.intent.action.MEDIA_SCANNER_STARTED"),
        MEDIA_SHARED("android.intent.action.MEDIA_SHARED"),
        MEDIA_UNMOUNTABLE("android.intent.action.MEDIA_UNMOUNTABLE"),
        MEDIA_UNMOUNTED("android.intent.action.MEDIA_UNMOUNTED"),
        MY_PACKAGE_REPLACED("android.intent.action.MY_PACKAGE_REPLACED"),
        NEW_OUTGOING_CALL("android.intent.action.NEW_OUTGOING_CALL"),
        NEW_VOICEMAIL("android.intent.action.NEW_VOICEMAIL"),
        PACKAGE_ADDED("android.intent.action.PACKAGE_ADDED"),
        PACKAGE_CHANGED("android.intent.action.PACKAGE_CHANGED"),
        PACKAGE_DATA_CLEARED("android.intent.action.PACKAGE_DATA_CLEARED"),
        PACKAGE_FIRST_LAUNCH("android.intent.action.PACKAGE_FIRST_LAUNCH"),
        PACKAGE_FULLY_REMOVED("android.intent.action.PACKAGE_FULLY_REMOVED"),
        PACKAGE_INSTALL("android.intent.action.PACKAGE_INSTALL"),
        PACKAGE_NEEDS_VERIFICATION("android.intent.action.PACKAGE_NEEDS_VERIFICATION"),
        PACKAGE_REMOVED("android.intent.action.PACKAGE_REMOVED"),
        PACKAGE_REPLACED("android.intent.action.PACKAGE_REPLACED"),
        PACKAGE_RESTARTED("android.intent.action.PACKAGE_RESTARTED"),
        PACKAGE_VERIFIED("android.intent.action.PACKAGE_VERIFIED"),
        PHONE_STATE("android.intent.action.PHONE_STATE"),
        PROVIDER_CHANGED("android.intent.action.PROVIDER_CHANGED"),
        PROXY_CHANGE("android.intent.action.PROXY_CHANGE"),
        REBOOT("android.intent.action.REBOOT"),
        SCREEN_OFF("android.intent.action.SCREEN_OFF"),
        SCREEN_ON("android.intent.action.SCREEN_ON"),
        TIMEZONE_CHANGED("android.intent.action.TIMEZONE_CHANGED"),
        TIME_SET("android.intent.action.TIME_SET"),
        TIME_TICK("android.intent.action.TIME_TICK"),
        UID_REMOVED("android.intent.action.UID_REMOVED"),
        USER_PRESENT("android.intent.action.USER_PRESENT"),
        WALLPAPER_CHANGED("android.intent.action.WALLPAPER_CHANGED"),
        ACTION_SCO_AUDIO_STATE_UPDATED("android.media.ACTION_SCO_AUDIO_STATE_UPDATED"),
        AUDIO_BECOMING_NOISY("android.media.AUDIO_BECOMING_NOISY"),
        RINGER_MODE_CHANGED("android.media.RINGER_MODE_CHANGED"),
        SCO_AUDIO_STATE_CHANGED("android.media.SCO_AUDIO_STATE_CHANGED"),
        VIBRATE_SETTING_CHANGED("android.media.VIBRATE_SETTING_CHANGED"),
        CLOSE_AUDIO_EFFECT_CONTROL_SESSION(
                "android.media.action.CLOSE_AUDIO_EFFECT_CONTROL_SESSION"),
        HDMI_AUDIO_PLUG("android.media.action.HDMI_AUDIO_PLUG"),
        OPEN_AUDIO_EFFECT_CONTROL_SESSION(
                "android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION"),
        BACKGROUND_DATA_SETTING_CHANGED("android.net.conn.BACKGROUND_DATA_SETTING_CHANGED"),
        CONNECTIVITY_CHANGE("android.net.conn.CONNECTIVITY_CHANGE"),
        NSD_STATE_CHANGED("android.net.nsd.STATE_CHANGED"),
        SCORER_CHANGED("android.net.scoring.SCORER_CHANGED"),
        SCORE_NETWORKS("android.net.scoring.SCORE_NETWORKS"),
        NETWORK_IDS_CHANGED("android.net.wifi.NETWORK_IDS_CHANGED"),
        RSSI_CHANGED("android.net.wifi.RSSI_CHANGED"),
        SCAN_RESULTS("android.net.wifi.SCAN_RESULTS"),
        WIFI_STATE_CHANGE("android.net.wifi.STATE_CHANGE"),
        WIFI_STATE_CHANGED("android.net.wifi.WIFI_STATE_CHANGED"),
        CONNECTION_STATE_CHANGE("android.net.wifi.p2p.CONNECTION_STATE_CHANGE"),
        DISCOVERY_STATE_CHANGE("android.net.wifi.p2p.DISCOVERY_STATE_CHANGE"),
        PEERS_CHANGED("android.net.wifi.p2p.PEERS_CHANGED"),
        STATE_CHANGED("android.net.wifi.p2p.STATE_CHANGED"),
        THIS_DEVICE_CHANGED("android.net.wifi.p2p.THIS_DEVICE_CHANGED"),
        CONNECTION_CHANGE("android.net.wifi.supplicant.CONNECTION_CHANGE"),
        STATE_CHANGE("android.net.wifi.supplicant.STATE_CHANGE"),
        ADAPTER_STATE_CHANGED("android.nfc.action.ADAPTER_STATE_CHANGED"),
        DEVICE_IDLE_MODE_CHANGED("android.os.action.DEVICE_IDLE_MODE_CHANGED"),
        POWER_SAVE_MODE_CHANGED("android.os.action.POWER_SAVE_MODE_CHANGED"),
        SIM_FULL("android.provider.Telephony.SIM_FULL"),
        SMS_CB_RECEIVED("android.provider.Telephony.SMS_CB_RECEIVED"),
        SMS_DELIVER("android.provider.Telephony.SMS_DELIVER"),
        SMS_EMERGENCY_CB_RECEIVED("android.provider.Telephony.SMS_EMERGENCY_CB_RECEIVED"),
        SMS_RECEIVED("android.provider.Telephony.SMS_RECEIVED"),
        SMS_REJECTED("android.provider.Telephony.SMS_REJECTED"),
        SMS_SERVICE_CATEGORY_PROGRAM_DATA_RECEIVED(
                "android.provider.Telephony.SMS_SERVICE_CATEGORY_PROGRAM_DATA_RECEIVED"),
        WAP_PUSH_DELIVER("android.provider.Telephony.WAP_PUSH_DELIVER"),
        WAP_PUSH_RECEIVED("android.provider.Telephony.WAP_PUSH_RECEIVED"),
        TTS_QUEUE_PROCESSING_COMPLETED("android.speech.tts.TTS_QUEUE_PROCESSING_COMPLETED"),
        TTS_DATA_INSTALLED("android.speech.tts.engine.TTS_DATA_INSTALLED");

        /**
         * Full broadcast action as the system sends it; for example, BOOT_COMPLETED holds
         * android.intent.action.BOOT_COMPLETED.
         */
        public final String actionName;

        IntentType(String actionName) {
            this.actionName = actionName;
        }

        /**
         * Returning the action string rather than the constant name makes Receiver.toString list
         * actions, such as [android.intent.action.BOOT_COMPLETED]. Do not pass this value to
         * valueOf, which expects the constant name.
         */
        @Override
        public String toString() {
            return actionName;
        }
    }

    /**
     * Static field that Parcelable requires; createFromParcel is handed a Parcel positioned at
     * data written by writeToParcel.
     */
    public static final Creator<Receiver> CREATOR = new Creator<Receiver>() {
        @Override
        public Receiver createFromParcel(Parcel in) {
            return new Receiver(in);
        }

        // Returns an array of the given size with every slot null, as the Parcelable contract
        // expects for typed arrays.
        @Override
        public Receiver[] newArray(int size) {
            return new Receiver[size];
        }
    };
    /**
     * Package that declares the receiver; it forms the part before the slash in getComponentName.
     */
    public final String packageName;
    /**
     * Receiver class name as supplied at construction; it is joined after the slash in
     * getComponentName.
     */
    public final String receiverName;
    /**
     * Actions the receiver is registered for. Never null, because both constructors put a set here
     * when none is given.
     */
    public final Collection<IntentType> intentTypes;
    /**
     * Current enabled state. It starts true for objects built from scan data and is overwritten
     * from the Parcel when rebuilt; ReceiverWorker asks for the opposite of this value when
     * changed is set.
     */
    public boolean enabled = true;
    /**
     * Marks a receiver whose enabled state should be flipped, and ReceiverWorker skips any
     * receiver where this is false. It is set only by the four-argument constructor or by direct
     * assignment, and it is not written to the Parcel.
     */
    public boolean changed;

    /**
     * Reads fields in exactly the order writeToParcel writes them: intent type names, package
     * name, receiver name, enabled byte.
     */
    public Receiver(Parcel in) {
        // Always a fresh HashSet here, so any duplicate names in the Parcel collapse to one entry.
        this.intentTypes = new HashSet<>();

        List<String> stringList = new ArrayList<>();
        in.readStringList(stringList);
        for (String intentTypeString : stringList) {
            // valueOf takes the constant name written by writeToParcel, not the action string. An
            // unknown name throws IllegalArgumentException and aborts the whole unparcel.
            this.intentTypes.add(IntentType.valueOf(intentTypeString));
        }

        this.packageName = in.readString();
        this.receiverName = in.readString();

        // Any nonzero byte counts as enabled, which matches the 1 or 0 that writeToParcel writes.
        this.enabled = in.readByte() != 0;
    }

    /**
     * Builds a receiver from scanned data. enabled keeps its default of true because this
     * constructor takes no value for it.
     */
    public Receiver(Collection<IntentType> intentTypes, String packageName, String receiverName, boolean changed) {
        // A null collection becomes an empty set, so intentTypes can be iterated and queried
        // without null checks.
        if (intentTypes == null) intentTypes = new HashSet<>();

        // The caller's collection is kept as the same object, not copied, so later changes the
        // caller makes to it show in this receiver.
        this.intentTypes = intentTypes;
        this.packageName = packageName;
        this.receiverName = receiverName;
        this.changed = changed;
    }

    /**
     * Joins package and receiver with a slash; for example, package a.b and receiver
     * a.b.BootReceiver give a.b/a.b.BootReceiver. A null part appears as the text null.
     */
    public String getComponentName() {
        return packageName + "/" + receiverName;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out changed. intentTypes prints through IntentType.toString, so it shows action
     * strings rather than constant names.
     */
    @Override
    public String toString() {
        return String.format("Receiver(package=%s, receiver=%s, enabled=%b, intentTypes=%s)",
                packageName, receiverName, enabled, intentTypes);
    }

    /**
     * flags are ignored, and the write order here must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<String> stringList = new ArrayList<>();
        // Writes name() rather than the action string so that valueOf can read it back. List order
        // follows the collection's iteration order and does not matter on reading, since the
        // reader fills a set.
        for (IntentType intentType : intentTypes) stringList.add(intentType.name());
        dest.writeStringList(stringList);

        dest.writeString(this.packageName);
        dest.writeString(this.receiverName);

        // The boolean is stored as one byte, 1 for enabled and 0 for disabled.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
    }
}
