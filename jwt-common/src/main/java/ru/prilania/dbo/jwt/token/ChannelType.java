/*
 * Channel claim values as constants.
 */
package ru.prilania.dbo.jwt.token;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.Arrays;

/**
 * Канал, через который пользователь получил токен (claim "channel").
 */
public enum ChannelType {
    WEB,
    MOBILE,
    UNDEFINED;

    @JsonCreator
    public static ChannelType from(String value) {
        // Matches names exactly and case-sensitively: "WEB" gives WEB, while "web", null or an
        // unknown value give UNDEFINED.
        return Arrays.stream(values()).filter(channel -> channel.name().equals(value)).findAny().orElse(UNDEFINED);
    }
}
