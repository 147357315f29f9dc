/*
 * Carries the user claims decoded from a JWT: identity, authentication method, technical-user
 * flag, workstation and channel, plus the raw token text. Jackson builds it through the no-arg
 * constructor, reads snake_case keys where a field is annotated, skips unknown keys, and injects
 * the encoded token from its injectable values under the id encodedJwt. The nested enums turn any
 * unrecognized string into UNDEFINED instead of failing. toHexString gives a log line in which the
 * identifying text is hashed.
 */
package ru.prilania.dbo.jwt.model;

import com.fasterxml.jackson.annotation.JacksonInject;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import ru.prilania.dbo.jwt.token.ChannelType;
import ru.prilania.dbo.jwt.util.HexStringUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

    /**
     * Access token base64 encoded - оригинальный токен, из которого распарсена эта запись
     */
    @JacksonInject("encodedJwt")
    public String encodedJwt;

    /**
     * The uid, login, workstation and channel fields carry no JsonProperty, so their JSON keys
     * follow the accessor names.
     */
    private String uid;

    @JsonProperty("user_name")
    private String username;

    @JsonProperty("cn")
    private String commonName;

    @JsonProperty("login_by")
    private AuthType authType;

    @JsonProperty("tech_user")
    private boolean isTechnicalUser;

    private String login;

    private Workstation workstation;

    private ChannelType channel;

    /**
     * Username, common name and the encoded JWT are emitted as MD5 hashes instead of plain text.
     */
    public String toHexString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // authType and channel are null-checked before name(), which would throw on null.
        // workstation and uid are appended as they are, so a null prints as null and uid is not
        // hashed.
        stringBuilder.append("UserInfo{ ")
            .append("username=").append(HexStringUtils.jwtMd5Hex(username))
            .append(", commonName=").append(HexStringUtils.jwtMd5Hex(commonName))
            .append(", authType.name=").append(authType == null ? "null" : authType.name())
            .append(", encodedJwt=").append(HexStringUtils.jwtMd5Hex(encodedJwt))
            .append(", workstation=").append(workstation)
            .append(", uid=").append(uid)
            .append(", channel=").append(channel == null ? "null" : channel.name())
            .append(" }");
        return stringBuilder.toString();
    }

    /**
     * Each setter returns this, typed as UserInfo, so a chain started on a subclass can continue
     * only with UserInfo's methods.
     */
    public UserInfo setEncodedJwt(String encodedJwt) {
        this.encodedJwt = encodedJwt;
        return this;
    }

    public UserInfo setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public UserInfo setUsername(String username) {
        this.username = username;
        return this;
    }

    public UserInfo setCommonName(String commonName) {
        this.commonName = commonName;
        return this;
    }

    public UserInfo setAuthType(AuthType authType) {
        this.authType = authType;
        return this;
    }

    public UserInfo setTechnicalUser(boolean isTechnicalUser) {
        this.isTechnicalUser = isTechnicalUser;
        return this;
    }

    public UserInfo setLogin(String login) {
        this.login = login;
        return this;
    }

    public UserInfo setWorkstation(Workstation workstation) {
        this.workstation = workstation;
        return this;
    }

    public UserInfo setChannel(ChannelType channel) {
        this.channel = channel;
        return this;
    }

    public String getEncodedJwt() {
        return encodedJwt;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getCommonName() {
        return commonName;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public boolean isTechnicalUser() {
        return isTechnicalUser;
    }

    public String getLogin() {
        return login;
    }

    public Workstation getWorkstation() {
        return workstation;
    }

    public ChannelType getChannel() {
        return channel;
    }

    public enum AuthType {

        CERT, LOGIN, PIN, UNDEFINED, QUALIFIED_CERT;

        /**
         * Jackson passes the raw JSON string here. The match is exact and case-sensitive, so LOGIN
         * gives LOGIN, while login, null or any unknown text gives UNDEFINED.
         */
        @JsonCreator
        public static AuthType from(String value) {
            return Arrays.stream(values()).filter(authType -> authType.name().equals(value)).findAny().orElse(UNDEFINED);
        }

    }

    public enum Workstation {
        /**
         * Each constant states whether it is a client-side workstation: CLIENT, CLIENT_DOUBLE_SIGN
         * and OPENACCOUNT are, and the rest are not.
         */
        CLIENT(true),
        CLIENT_DOUBLE_SIGN(true),
        OPENACCOUNT(true),
        BANK(false),
        BANK_DOUBLE_SIGN(false),
        ADMIN(false),
        UNDEFINED(false);

        boolean isClientWorkstation;

        @JsonCreator
        public static Workstation fromString(String value) {
            // This uses the same exact-name lookup as AuthType.from, so an unknown workstation
            // becomes UNDEFINED and therefore counts as non-client.
            return Arrays.stream(values()).filter(workstation -> workstation.name().equals(value)).findAny().orElse(UNDEFINED);
        }

        Workstation(boolean isClientWorkstation) {
            this.isClientWorkstation = isClientWorkstation;
        }

        public boolean isClientWorkstation() {
            return isClientWorkstation;
        }
    }
}
