package mode;

/**
 * One banner image: the id of the article it opens and the image path on the image host.
 */
public class Img {
    /**
     * id may be absent; a banner without one opens nothing.
     */
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }
}
