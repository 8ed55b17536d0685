/*
 * An immutable value holding a debug level, a recording flag and a recorder path, compared by
 * value so the modules' filters can drop repeated updates. copy$default builds a changed copy,
 * taking the fields chosen by a bit mask from the source.
 */
package app.debug;

import checks.Preconditions;

public final class DebugOptions {
    public final int level;
    public final boolean recording;
    public final String recorderPath;
    /** The same values under the names the option handlers read. */
    public final int mode;
    public final String recordingPath;

    /**
     * The argument order is path, level, recording, which differs from the order copy$default
     * takes.
     */
    public DebugOptions(String recorderPath, int level, boolean recording) {
        this.level = level;
        this.recording = recording;
        this.recorderPath = recorderPath;
        this.mode = level;
        this.recordingPath = recorderPath;
    }

    /**
     * A set mask bit keeps the source's value: 1 keeps level, 2 keeps recording, 4 keeps
     * recorderPath. Example: mask 6 with level 3 gives level 3 plus the source's recording flag
     * and path.
     */
    public static DebugOptions copy$default(DebugOptions debugOptions, int level, boolean recording, String recorderPath, int mask) {
        if ((mask & 1) != 0) {
            level = debugOptions.level;
        }
        if ((mask & 2) != 0) {
            recording = debugOptions.recording;
        }
        if ((mask & 4) != 0) {
            recorderPath = debugOptions.recorderPath;
        }
        // Calling getClass throws NullPointerException on a null source, even when the mask is 0
        // and no field was read.
        debugOptions.getClass();
        return new DebugOptions(recorderPath, level, recording);
    }

    /** Verbose recording is on. */
    public final boolean getVerbosityEnabled() {
        return recording;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebugOptions)) {
            return false;
        }
        DebugOptions debugOptions = (DebugOptions) obj;
        // mode and recordingPath are left out of the comparison; the constructor always sets them
        // equal to level and recorderPath.
        if (this.level != debugOptions.level || this.recording != debugOptions.recording || !Preconditions.areEqual(this.recorderPath, debugOptions.recorderPath)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: level 2, recording true and a null path give (2*31+1)*31 + 0 = 1953.
        int result = ((this.level * 31) + (this.recording ? 1 : 0)) * 31;
        String path = this.recorderPath;
        return result + (path == null ? 0 : path.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DebugOptions(level=");
        sb.append(this.level);
        sb.append(", isRecording=");
        sb.append(this.recording);
        sb.append(", recorderPath=");
        return sb.append(this.recorderPath).append(')').toString();
    }
}
