/*
 * Plain holder for one page's text, image resource and saved-image id, filled in by
 * DocUtil.addPage; its fields are public and mutable.
 */
package lib.edu.doc.util;

/**
 * One book page: id names its saved images, width and height are the page image's size in pixels.
 */
public class DocPage {
    public String id;
    public String content;
    public int imageRes;
    public int width;
    public int height;

    /**
     * Takes id before content, the reverse of addPage's argument order.
     */
    public DocPage(String id, String content, int imageRes, int width, int height) {
        this.id = id;
        this.content = content;
        this.imageRes = imageRes;
        this.width = width;
        this.height = height;
    }
}
