package logging;

/** The same logging front as {@link Logger2}, under the name some callers use. */
public final class Logger extends Logger2 {
    /**
     * Never built; the class only carries the inherited static members.
     */
    private Logger() {
    }
}
