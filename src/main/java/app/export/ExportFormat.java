/*
 * Two export formats, each carrying its dotted file extension, which toString also returns.
 */
package app.export;

public enum ExportFormat {

    JSON(".json"), ZIP(".zip");

    public final String extension;

    ExportFormat(String extension) {
        this.extension = extension;
    }

    @Override
    public final String toString() {
        return extension;
    }
}
