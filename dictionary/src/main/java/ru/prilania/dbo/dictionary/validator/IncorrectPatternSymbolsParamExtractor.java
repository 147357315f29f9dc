/*
 * Builds message template arguments for a failed Pattern constraint. It reads the constraint
 * annotation and the rejected value, asks PatternUtils for the parts of that value that deviate
 * from the annotation's regexp, and returns them as one argument. For any other constraint it logs
 * a warning and returns no arguments.
 */
package ru.prilania.dbo.dictionary.validator;

import java.lang.annotation.Annotation;

import javax.validation.ConstraintViolation;
import javax.validation.constraints.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.prilania.dbo.dictionary.util.PatternUtils;

public class IncorrectPatternSymbolsParamExtractor implements ValidationParamExtractor {

    private static final Logger log = LoggerFactory.getLogger(IncorrectPatternSymbolsParamExtractor.class);

    @Override
    public Object[] getValidationParams(ConstraintViolation<?> constraintViolation) {
        final Annotation annotation = constraintViolation.getConstraintDescriptor().getAnnotation();
        final String invalidValue = constraintViolation.getInvalidValue().toString();

        if (annotation instanceof Pattern) {
            final Pattern  pattern = (Pattern) annotation;
            // The deviations string becomes the only template argument, at index zero.
            final String deviations = PatternUtils.getDeviations(invalidValue, pattern.regexp());
            return toArray(deviations);
        }

        log.warn("Payload IncorrectPatternSymbolsExtractor can only be used in Pattern validations");
        // With no arguments this yields a zero-length array, so the template gets no parameters.
        return toArray();
    }

    /**
     * Varargs gather the given values into the returned array.
     */
    private Object[] toArray(Object... value) {
        return value;
    }
}
