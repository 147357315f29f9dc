/*
 * Holds shared string literals: a primary key field name, soft-delete names, a default
 * localization key, an operation header name and its getAll value, keys for field validation
 * failure messages, and a few other values.
 */
package ru.prilania.dbo.dictionary;

public final class Constants {
    public static final String DOMAIN_PRIMARY_KEY = "id";
    public static final String SOFT_DELETE_ENTITY = "softDeleteEntity";
    public static final String IS_DELETED_FIELD = "isDeleted";
    public static final String DEFAULT_LOCALIZED_STRING_KEY = "DEFAULT";
    public static final String OPERATION_HTTP_REQUEST_HEADER = "operation";
    public static final String GET_ALL_OPERATION_HEADER_VALUE = "getAll";
    public static final String KEY_EXCEED_FIELD_LENGTH = "ui_exception_exceed_length";
    public static final String KEY_EQUALS_FIELD_LENGTH = "ui_exception_equals_length";
    public static final String KEY_FORBIDDEN_SYMBOLS = "ui_exception_forbidden_symbols";
    public static final String KEY_EMPTY_FIELD = "ui_exception_empty_field";
    public static final String KEY_MORE_THAN_MAX = "ui_exception_more_than_max";
    public static final String KEY_LESS_THAN_MIN = "ui_exception_less_than_min";

    public static final String NO_SESSION =  "no session";
    public static final String UNDERSCORE ="_";

    public static final String INITIATOR ="initiator";
    public static final String IS_FORCE ="isForce";

    /**
     * Throwing from the private constructor blocks even reflective instantiation, so the class
     * serves only its static fields.
     */
    private Constants() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
