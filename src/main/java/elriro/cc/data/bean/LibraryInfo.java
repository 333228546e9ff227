/*
 * Immutable title and summary pair. Either may be null, because the constructor stores whatever it
 * is given.
 */
package elriro.cc.data.bean;

/** A title and summary shown in a list row (adapter_library). */
public class LibraryInfo {
    private final String title;
    private final String summary;

    public LibraryInfo(String title, String summary) {
        this.title = title;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
