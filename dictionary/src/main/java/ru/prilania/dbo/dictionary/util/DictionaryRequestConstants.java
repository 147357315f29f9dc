/*
 * String constants for query parameter names, path variable names and URL path segments used in
 * dictionary requests; the class cannot be instantiated.
 */
package ru.prilania.dbo.dictionary.util;

public final class DictionaryRequestConstants {

    /**
     * Query parameters for paging, full-text search, sorting and locale.
     */
    public static final String PAGE_PARAM = "page";
    public static final String SIZE_PARAM = "size";
    public static final String FULL_TEXT_QUERY_PARAM = "fullTextQuery";
    public static final String SORT_PARAM = "sort";
    public static final String LOCALE_PARAM = "locale";
    public static final String KEY_PATH_VARIABLE = "key";
    public static final String VALUE_PATH_VARIABLE = "value";
    public static final String ID_PATH_VARIABLE = "id";
    public static final String MASTER_ID_PATH_VARIABLE = "masterId";
    /**
     * Path segments without slashes, unlike HYSTRIX_STREAM_URL, which is a full path with a
     * leading slash.
     */
    public static final String ALTERNATIVE_URL = "alternative";
    public static final String METADATA_URL = "metadata";
    public static final String MULTI_SEARCH_URL = "multi-search";
    public static final String DICTIONARY_URL = "dictionaries";
    public static final String UI_URL = "ui";
    public static final String ADMIN_URL = "admin";
    public static final String REPLICATION_URL = "replication";
    public static final String UPDATE_URL = "update";
    public static final String HYSTRIX_STREAM_URL = "/hystrix.stream";

    /**
     * Throwing here means even reflective construction fails.
     */
    private DictionaryRequestConstants() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
