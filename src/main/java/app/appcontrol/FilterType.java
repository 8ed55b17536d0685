/*
 * Kinds of app filter held in the presenter's selectedFilters set.
 */
package app.appcontrol;

public enum FilterType {
    USER,
    SYSTEM,
    RUNNING,
    FROZEN,
    STOPPED,
    BOOT,
    MOVABLE,
    INSTANT_APP,
    LIBRARY,
    NO_INTERNET;

}
