/*
 * Describes one runtime permission request: the permission name, a display label, a request code,
 * whether the request is forced or may send the user to settings, and callbacks for grant and
 * denial. The constructor derives both the label and the prompt text from the given description.
 * After construction, each setter changes only its own field.
 */
package com.obvifen.sdk.entity;

public class PermissionBean {
    //权限名称
    private String name;
    //显示的权限名称
    private String desc = "";
    private boolean isForce = false;
    //true表示可以跳转系统设置的权限 ; false表示全屏申请且不能取消的权限
    private boolean isNeedGoSetting = false;
    private int requestCode;

    //true代表已经申请过了
    private boolean isAlreadyRequest = false;

    //应用请求弹框弹框提示
    private String reason = "";
    //业务逻辑处理回调
    private Runnable grantCallback = new Runnable() { public void run() { } };
    //权限拒绝后业务逻辑处理回调（注意：权限拒绝仅对非强制性权限生效）
    private Runnable denyCallback = new Runnable() { public void run() { } };

    public PermissionBean(String name, String desc, int requestCode) {
        this.name = name;
        // Appends the suffix to form the label, so desc "A" becomes "A权限" and reason then becomes
        // "应用请求A权限". setDesc stores its argument as is, adds no suffix and does not rebuild
        // reason.
        this.desc = desc + "权限";
        this.requestCode = requestCode;

        this.reason = "应用请求" + this.desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public boolean isNeedGoSetting() {
        return isNeedGoSetting;
    }

    public void setNeedGoSetting(boolean needGoSetting) {
        isNeedGoSetting = needGoSetting;
    }

    /**
     * Both callbacks start as no-op Runnables, so run() can be called without a null check unless
     * a setter has passed null.
     */
    public Runnable getGrantCallback() {
        return grantCallback;
    }

    public void setGrantCallback(Runnable grantCallback) {
        this.grantCallback = grantCallback;
    }

    public Runnable getDenyCallback() {
        return denyCallback;
    }

    public void setDenyCallback(Runnable denyCallback) {
        this.denyCallback = denyCallback;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
