/*
 * Unchecked exception saying that no entity was found for a given key name and value. The entity
 * is named either by a string or by a class's simple name. All public constructors format the same
 * message and pass it to the private ones.
 */
package ru.prilania.dbo.dictionary.exception;

public class LookupEntityNotFoundException extends RuntimeException {

    /**
     * For example, (Country.class, "code", 7) gives "Lookup entity Country with code = 7 not
     * found".
     */
    private static final String FORMAT_FOR_ID = "Lookup entity %s with %s = %s not found";

    private LookupEntityNotFoundException(String message) {
        super(message);
    }

    private LookupEntityNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public <T> LookupEntityNotFoundException(String entityName, String keyName, T key) {
        this(String.format(FORMAT_FOR_ID, entityName, keyName, key));
    }

    public <T> LookupEntityNotFoundException(Class entityClass, String keyName, T key) {
        this(String.format(FORMAT_FOR_ID, entityClass.getSimpleName(), keyName, key));
    }

    public <T> LookupEntityNotFoundException(Class entityClass, String keyName, T key, Throwable cause) {
        this(String.format(FORMAT_FOR_ID, entityClass.getSimpleName(), keyName, key), cause);
    }
}
