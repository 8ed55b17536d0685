package nav

/**
 * An entry of the navigation drawer; the tag tells entries apart and selects them.
 */
interface NavItem {
    /**
     * Selection goes by this tag, so each entry needs its own.
     */
    val itemTag: String
}
