package Model;

/**
 * One ad of the list-ads answer, read by Gson: the link it opens and the path of its image on the
 * ad host.
 */
public class Advertisement {
    /**
     * Filled by Gson from the answer's field of the same name; null when absent.
     */
    private String playURL;
    private String image;

    public String getPlayURL() {
        return playURL;
    }

    public String getImage() {
        return image;
    }
}
