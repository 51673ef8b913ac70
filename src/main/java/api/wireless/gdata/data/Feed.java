package api.wireless.gdata.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed metadata (the link to the next page) and its entries.
 */
public class Feed {
    /**
     * Null on the last page and in feeds gathered from all pages.
     */
    private String nextUrl;
    private List<Entry> entries = new ArrayList<Entry>();

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * Stores the list itself, so later changes to it show in the feed.
     */
    public void setEntries(List<Entry> entries) {
        this.entries = entries;
    }
}
