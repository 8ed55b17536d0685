package checks;

/**
 * The app's null and state checks under the name the duplicates tool calls them by; they are
 * those of Preconditions.
 */
public final class Checks extends Preconditions {
    private Checks() {
    }
}
