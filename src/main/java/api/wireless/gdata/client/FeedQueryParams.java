package api.wireless.gdata.client;

/**
 * Query parameter names used for feed queries.
 */
public interface FeedQueryParams extends QueryParams{

    /** Full-text query. */
    String QUERY = "q";

    /** Entry author. */
    String AUTHOR = "author";

    /** Lower bound of the updated timestamp. */
    String UPDATED_MIN = "updated-min";

    /** Upper bound of the updated timestamp. */
    String UPDATED_MAX = "updated-max";

    /** Lower bound of the published timestamp. */
    String PUBLISHED_MIN = "published-min";

    /** Upper bound of the published timestamp. */
    String PUBLISHED_MAX = "published-max";

    /** Index of the first result. */
    String START_INDEX = "start-index";

    /** Maximum returned entries. */
    String MAX_RESULTS = "max-results";

    /** Category filter. */
    String CATEGORY = "category";
}
