package ru.prilania.dbo.dictionary.exception;

import java.util.Map;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring maps every constructor here to HTTP 404.
 */
@ResponseStatus(code = HttpStatus.NOT_FOUND)
public class EntityNotFoundException extends RuntimeException {

    private static final String WITHOUT_KEY_FORMAT = "%s by specification not found";

    private static final String ID_FORMAT = "%s with key = %s not found";

    /**
     * This prefix keeps its %s, so the built text can later be used as the format for the entity
     * name.
     */
    private static final String PARAMS_FORMAT = "%s with parameters ";

    private static final Character EQUALS = '=';

    private static final String COMMA = ", ";

    private EntityNotFoundException(final String message) {
        super(message);
    }

    private EntityNotFoundException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public EntityNotFoundException(final Class entityClass) {
        this(String.format(WITHOUT_KEY_FORMAT, entityClass.getSimpleName()));
    }

    public <T> EntityNotFoundException(final Class entityClass, final T key) {
        this(String.format(ID_FORMAT, entityClass.getSimpleName(), key));
    }

    public <T> EntityNotFoundException(final Class entityClass, final T key, final Throwable cause) {
        this(String.format(ID_FORMAT, entityClass.getSimpleName(), key), cause);
    }

    /**
     * The built message is used as a format string; a '%' inside a parameter name or value would
     * be read as a format specifier.
     */
    public EntityNotFoundException(final Class entityClass, final Map<String, Object> params) {
        this(String.format(getExceptionMessage(params), entityClass.getSimpleName()));
    }

    private static String getExceptionMessage(final Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(PARAMS_FORMAT);
        // Pairs follow the map's iteration order, e.g. {code=7, lang=ru} gives "%s with parameters
        // code=7, lang=ru, " before trimming.
        params.forEach((fieldName, fieldValue) -> builder.append(fieldName).append(EQUALS).append(fieldValue).append(COMMA));
        //remove last comma
        builder.delete(builder.length() - COMMA.length(), builder.length());
        // Trimming always cuts two characters. An empty map has no trailing comma, so the trim
        // eats the prefix's last two characters, " s".
        builder.append(" not found");
        return builder.toString();
    }
}
