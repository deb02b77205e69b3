/*
 * Order details for TwAPI.payV2, which flattens the object into form fields with
 * PostFormV2Builder.addBean.
 */
package com.eltator.game.sdk;

/**
 * Sent to the SDK server field by field, under these names.
 */
public class TWPayParams {

    /**
     * Gson reads these fields directly, not the setters, so the field names are the keys the
     * server sees, and a setter name may differ, as setOrderID does. Unset String fields are null
     * and Gson omits them by default, while unset int fields still go out as 0.
     */
    private String user_id;
    private int buy_num;
    private int coin_num;
    private String extension;
    /**
     * Plain int, sent as written; no unit conversion happens on the way out.
     */
    private int price;
    private String product_id;
    private String product_name;
    private String product_desc;
    private String role_id;
    private int role_level;
    private String role_name;
    private String server_id;
    private String server_name;
    private String vip;
    /**
     * Optional like every String field here: if it is never set, it is not sent at all.
     */
    private String order_id;

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }

    public void setBuyNum(int buy_num) {
        this.buy_num = buy_num;
    }

    public void setCoinNum(int coin_num) {
        this.coin_num = coin_num;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String product_id) {
        this.product_id = product_id;
    }

    public void setProductName(String product_name) {
        this.product_name = product_name;
    }

    public void setProductDesc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setRoleId(String role_id) {
        this.role_id = role_id;
    }

    public void setRoleLevel(int role_level) {
        this.role_level = role_level;
    }

    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    public void setServerId(String server_id) {
        this.server_id = server_id;
    }

    public void setServerName(String server_name) {
        this.server_name = server_name;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setOrderID(String order_id) {
        this.order_id = order_id;
    }
}
