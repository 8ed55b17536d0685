package recycler;

/**
 * The first row of a HeaderAdapter's list: a title and a summary line.
 */
public final class Header {
    public final String title;
    public final String summary;

    public Header(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }
}
