/*
 * Holds the claims of an external user's JWT that go beyond the shared UserInfo fields: linked
 * organization ids, two additional-authentication flags and a client IP. Jackson builds it through
 * the no-arg constructor and setters. toString renders it for logs.
 */
package ru.prilania.dbo.jwt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.prilania.dbo.jwt.util.HexStringUtils;

public class ExternalUserInfo extends UserInfo {

    @JsonProperty("orgId")
    private List<Long> organizations;

    /**
     * This field has no JsonProperty, so Jackson names the property after its accessors,
     * needAdditionalAuth.
     */
    private boolean needAdditionalAuth;

    @JsonProperty("add_auth")
    private boolean addAuth;

    private String ip = "0.0.0.0";


    public ExternalUserInfo() {
        super();
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // super.toString() is Object's default here (class name and hash), since UserInfo
        // overrides only toHexString and not toString.
        stringBuilder.append("ExternalUserInfo{ ")
                .append("super: ").append(super.toString())
                .append(", organizations = [").append(HexStringUtils.listToString(organizations, "org=", ", ", false)).append("]")
                .append(", needAdditionalAuth=").append(needAdditionalAuth)
                .append(", addAuth=").append(addAuth)
                .append(", ip=").append(ip)
                .append(" }");
        return stringBuilder.toString();
    }

    public void setOrganizations(List<Long> organizations) {
        this.organizations = organizations;
    }

    public void setNeedAdditionalAuth(boolean needAdditionalAuth) {
        this.needAdditionalAuth = needAdditionalAuth;
    }

    public void setAddAuth(boolean addAuth) {
        this.addAuth = addAuth;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public List<Long> getOrganizations() {
        return organizations;
    }

    public boolean isNeedAdditionalAuth() {
        return needAdditionalAuth;
    }

    public boolean isAddAuth() {
        return addAuth;
    }

    public String getIp() {
        return ip;
    }
}
