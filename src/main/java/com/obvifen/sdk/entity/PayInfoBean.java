/*
 * Holds the details of one purchase request: role, server, item name, an int price, quantity,
 * extension text, product id and an optional string map of extra pairs. The constructor fills the
 * main fields, and setters and getters read or change each one afterwards. couponId starts as an
 * empty string and type starts as a fixed tag, so neither has to be set. toString builds a log
 * line that includes the extra map through a private helper.
 */
package com.obvifen.sdk.entity;

import java.util.Map;
import java.util.Set;

public class PayInfoBean {
    private String roleId;      //角色id
    private String serverId;    //服务器id
    private String couponId = ""; //优惠劵ID（后台）

    /**
     * Amount in yuan, so 6 means 6.00 yuan; the order request sends it to the server in fen
     * (times 100).
     */
    private int money;      //价格(单位：元)
    private String item_desc; // 游戏商品名称
    private int amount;  //数量
    private String ext;

    private String productid;// 产品id

    private String type = "qsdk"; //固定标识，支付方式

    //额外参数
    private Map<String,String> extra;

    /**
     *
     * @param desc   游戏商品名称
     * @param money  实际支付金额(单位：元)
     * @param amount 数量
     * @param ext   扩展参数
     * @param productId   商品id
     * @param roleId    角色id
     * @param serverId  服务id
     */
    public PayInfoBean(int money, int amount, String desc, String ext, String productId, String roleId, String serverId) {
        // The constructor leaves couponId, type and extra at their field defaults. So extra stays
        // null until setExtra is called, and getMapToString prints that case as an empty map.
        this.roleId = roleId;
        this.serverId = serverId;

        this.money = money;
        this.amount = amount;
        this.item_desc = desc;
        this.ext = ext;

        this.productid = productId;
    }


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getamount() {
        return amount;
    }

    public void setamount(int amount) {
        this.amount = amount;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public void setItem_desc(String item_desc) {
        this.item_desc = item_desc;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    /**
     * Builds the "extra: {...}" part of toString by walking the keys in the map's own iteration
     * order. Each pair is followed by a comma, so a map {k1=v1, k2=v2} prints as "extra:
     * {k1=v1,k2=v2,}". Both a null map and an empty map print as "extra: {}".
     */
    private String getMapToString() {
        if (extra == null) {
            return "extra: {}";
        }

        StringBuilder sb = new StringBuilder();
        Set<String> set = extra.keySet();

        sb.append("extra: {");

        // Looks each value up by its key rather than iterating over entries. A key mapped to null
        // prints as "key=null".
        for(String key: set) {
            sb.append(key).append("=").append(extra.get(key)).append(",");
        }

        sb.append("}");

        return sb.toString();
    }

    @Override
    public String toString() {
        // Only for logging. amount, couponId and type are left out, and money prints in yuan.
        return "PayInfoBean{" +
                "roleId=" + roleId +
                ", serverId=" + serverId +
                ", money=" + money +
                ", item_desc='" + item_desc + '\'' +
                ", ext='" + ext + '\'' +
                ", productid='" + productid + '\'' +
                ", " + getMapToString() +
                '}';
    }
}
