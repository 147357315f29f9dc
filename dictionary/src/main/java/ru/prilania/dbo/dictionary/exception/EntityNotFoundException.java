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
     * The entity name is formatted into this prefix before the parameters are appended.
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
     * Parameter names and values are appended as they are, so a '%' in them stays in the message.
     */
    public EntityNotFoundException(final Class entityClass, final Map<String, Object> params) {
        this(getExceptionMessage(String.format(PARAMS_FORMAT, entityClass.getSimpleName()), params));
    }

    private static String getExceptionMessage(final String prefix, final Map<String, Object> params) {
        StringBuilder builder = new StringBuilder(prefix);
        // Pairs follow the map's iteration order, e.g. {code=7, lang=ru} gives "Country with parameters
        // code=7, lang=ru, " before trimming.
        params.forEach((fieldName, fieldValue) -> builder.append(fieldName).append(EQUALS).append(fieldValue).append(COMMA));
        //remove last comma
        if (!params.isEmpty()) {
            builder.delete(builder.length() - COMMA.length(), builder.length());
        }
        builder.append(" not found");
        return builder.toString();
    }
}
