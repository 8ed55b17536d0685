/*
 * Holds one chart slice: a label, its share in percent and its summed size.
 */
package chart;

public final class ChartEntry {
    public final String label;
    public final float percent;
    public final long size;

    public ChartEntry(String label, float percent, long size) {
        this.label = label;
        this.percent = percent;
        this.size = size;
    }
}
