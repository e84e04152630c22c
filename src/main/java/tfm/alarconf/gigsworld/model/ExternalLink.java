package tfm.alarconf.gigsworld.model;

/**
 * A link to an external web site shown on a profile: its title and its URL.
 */
public class ExternalLink {

    private String title;
    private String link;

    /**
     * Needed by Firebase to rebuild the object from its stored fields.
     */
    public ExternalLink() {
    }

    public ExternalLink(String title, String link) {
        this.title = title;
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
