package api.wireless.gdata.data;

/**
 * One Atom entry: its title and the link to edit or delete it.
 */
public class Entry {
    private String title;
    /**
     * Set from the edit link when parsed; a() deletes through it to move the entry to the trash.
     */
    private String editUri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditUri() {
        return editUri;
    }

    public void setEditUri(String editUri) {
        this.editUri = editUri;
    }
}
