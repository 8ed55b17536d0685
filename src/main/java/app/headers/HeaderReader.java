package app.headers;

import java.io.EOFException;

import okhttp3.Headers;
import okio.BufferedSource;

/**
 * Reads a block of HTTP headers, up to the first blank line, from a {@link BufferedSource}.
 */
public final class HeaderReader {
    public final BufferedSource source;
    /**
     * This budget is shared by all lines of one header block rather than applied per line.
     */
    public long limit;

    public HeaderReader(BufferedSource source) {
        this.source = source;
        // 256 KiB of header data at most
        this.limit = 262144;
    }

    /**
     * Reads headers or trailers.
     */
    public Headers readHeaders() throws java.io.IOException {
        final Headers.Builder headers = new Headers.Builder();
        // parse the result headers until the first blank line
        for (String line; (line = source.readUtf8LineStrict(limit)).length() != 0; ) {
            // For example, after a 100-character line, 262044 remain. A line longer than what is
            // left, or a source ending before the blank line, makes readUtf8LineStrict throw
            // EOFException.
            limit -= line.length();
            // a colon at index 0 belongs to the value, not to a name separator
            int index = line.indexOf(':', 1);
            if (index != -1) {
                okhttp3.internal.Internal.instance.addLenient(headers, line.substring(0, index), line.substring(index + 1));
                continue;
            }
            if (line.charAt(0) == ':') {
                line = line.substring(1);
            }
            okhttp3.internal.Internal.instance.addLenient(headers, "", line);
        }
        return headers.build();
    }
}
