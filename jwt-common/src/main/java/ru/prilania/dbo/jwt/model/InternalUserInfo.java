/*
 * Holds the claims of an internal user's JWT that go beyond the shared UserInfo fields: role names
 * and branch ids, which Jackson reads from the roles and branchIds keys. toString appends both
 * lists after the parent's default Object text.
 */
package ru.prilania.dbo.jwt.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import ru.prilania.dbo.jwt.util.HexStringUtils;

public class InternalUserInfo extends UserInfo {

    public InternalUserInfo() {
        super();
    }

    @JsonProperty("roles")
    private List<String> roles;

    @JsonProperty("branchIds")
    private List<Long> branchIds;

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Either list is null when its claim is absent. It is passed to HexStringUtils as is, with
        // role= or branchId= as the label argument.
        stringBuilder.append("InternalUserInfo{ ")
                .append("super: ").append(super.toString())
                .append(", roles = [").append(HexStringUtils.listToString(roles, "role=", ", ", false)).append("]")
                .append(", branchIds = [").append(HexStringUtils.listToString(branchIds, "branchId=", ", ", false)).append("]")
                .append(" }");
        return stringBuilder.toString();
    }

    public List<String> getRoles() {
        return roles;
    }

    public List<Long> getBranchIds() {
        return branchIds;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setBranchIds(List<Long> branchIds) {
        this.branchIds = branchIds;
    }
}
