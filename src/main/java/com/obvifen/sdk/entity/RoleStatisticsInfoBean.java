package com.obvifen.sdk.entity;

/**
 * Role data the game passes to SdkManager.setUserInfo and uploadRoleInfo.
 */
public class RoleStatisticsInfoBean {
    /**
     * Every field is null until the game sets it. The empty constructor leaves them unset.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * May be non-numeric. Only numeric levels go on to LevelEvent.
     */
    private String roleLevel;
    /**
     * Text, not a number; it is sent as it is.
     */
    private String payCount;

    public RoleStatisticsInfoBean() {
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * A number as text; numeric levels are also passed to the plugin's LevelEvent.
     */
    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * Sent as "count" with the user_pay event.
     */
    public String getPayCount() {
        return payCount;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }
}
