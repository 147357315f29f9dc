/*
 * Base DTO holding a numeric id, a version and a fallback flag, with fluent setters that return
 * this so calls can chain. Fields holds the property names as string constants. The id carries UI
 * annotations marking it as read-only and important. isFallback() turns the nullable flag into a
 * primitive and is kept out of JSON by @JsonIgnore, so the raw value is exposed only through
 * getIsFallback.
 */
package ru.prilania.dbo.dictionary.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.commons.lang.BooleanUtils;

import ru.prilania.dbo.dictionary.generator.annotation.ui.Important;
import ru.prilania.dbo.dictionary.generator.annotation.ui.Metadata;
import ru.prilania.dbo.dictionary.generator.annotation.ui.ReadOnly;
import ru.prilania.dbo.dictionary.generator.annotation.ui.UiField;

/**
 * Object with identifying key
 */
@Metadata
public class IdentifiableDto {

    @UiField(title = "id")
    @ReadOnly
    @Important
    private Long id;
    private Integer version;
    private Boolean isFallback;

    @JsonIgnore
    public boolean isFallback() {
        // BooleanUtils.isTrue is true only for Boolean.TRUE, so an unset (null) flag reads as
        // false.
        return BooleanUtils.isTrue(isFallback);
    }

    public Long getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    public Boolean getIsFallback() {
        return isFallback;
    }

    /**
     * Setters return this typed as IdentifiableDto, e.g. new
     * IdentifiableDto().setId(1L).setVersion(0).
     */
    public IdentifiableDto setId(final Long id) {
        this.id = id;
        return this;
    }

    public IdentifiableDto setVersion(final Integer version) {
        this.version = version;
        return this;
    }

    public IdentifiableDto setIsFallback(final Boolean isFallback) {
        this.isFallback = isFallback;
        return this;
    }

    /**
     * String constants equal to the property names, for naming fields without literals; the
     * private constructor prevents instances.
     */
    public static final class Fields {

        public static final String id = "id";
        public static final String version = "version";
        public static final String isFallback = "isFallback";

        private Fields() {
        }
    }
}
