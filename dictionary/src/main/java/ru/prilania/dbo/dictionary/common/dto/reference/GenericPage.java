/*
 * Immutable page of results holding a copied data list and a total count, plus an optional
 * fallback marker that can be set through a chaining setter.
 */
package ru.prilania.dbo.dictionary.common.dto.reference;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.apache.commons.lang.BooleanUtils;

@Getter
@ToString
@Accessors(chain = true)
public class GenericPage<T> {
    private final List<T> data;
    private final long total;
    @Setter
    private Boolean isFallback;

    public GenericPage() {
        this(Collections.emptyList(), 0);
    }

    public GenericPage(List<T> data, long total) {
        // Copying detaches the page from the caller's list; a null list throws.
        this.data = new ArrayList<>(data);
        this.total = total;
    }

    /**
     * Returns a raw-typed empty page with total 0, marked as fallback.
     */
    public static GenericPage createFallbackInstance() {
        return new GenericPage().setIsFallback(Boolean.TRUE);
    }

    @JsonIgnore
    public boolean isFallback() {
        return BooleanUtils.isTrue(isFallback);
    }
}
