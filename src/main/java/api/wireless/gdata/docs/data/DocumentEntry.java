/*
 * Plain holder of a document's links and content details. XmlGDataParser fills it while reading
 * the list feed, and DocsListClient reads it. Every field is a string that starts null and stays
 * null when the feed has no matching element.
 */
package api.wireless.gdata.docs.data;

import api.wireless.gdata.data.Entry;

/**
 * A document of the list feed. The document key is the URL its content is downloaded from, the
 * document URL its alternate (web) link, the file path its edit link.
 */
public class DocumentEntry extends Entry {
    /**
     * Holds the same URL as the entry's edit URI; deleteDocument builds its delete request from
     * it.
     */
    private String filePath;
    private String imageUrl;
    private String contentType;
    /**
     * Kept as the unparsed text of the quota bytes element.
     */
    private String size;
    /**
     * The content element's src; contentType is set at the same time from that element's type.
     */
    private String documentKey;
    private String documentUrl;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDocumentKey() {
        return documentKey;
    }

    public void setDocumentKey(String documentKey) {
        this.documentKey = documentKey;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }
}
