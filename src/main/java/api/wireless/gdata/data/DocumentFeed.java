package api.wireless.gdata.data;

/**
 * The document list feed; its entries are DocumentEntry objects.
 */
public class DocumentFeed extends Feed {
}
