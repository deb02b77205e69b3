/*
 * Role and account data for TwAPI.submitExtendData, flattened by Gson into the form of the
 * role_report call, with the field names as keys.
 */
package com.eltator.game.sdk;

/**
 * Sent to the SDK server field by field, under these names.
 */
public class TWUserExtraData {

    /**
     * Every field is optional in the same way. Null Strings are left out of the form by Gson's
     * default, while ints and longs are always sent, as 0 when never set.
     */
    private int data_type;
    private String additional_parameters;
    private String event_type;
    /**
     * An int here, while TWPayParams keeps user_id as a String. Both reach the form as text, since
     * PostFormV2Builder.addBean calls getAsString on each value, so 123 is sent as "123".
     */
    private int user_id;
    private String server_id;
    private String server_name;
    private String role_name;
    /**
     * A String, unlike the int role_level of TWPayParams, so any text the game passes, not only
     * digits, goes out as is.
     */
    private String role_level;
    private String role_id;
    private String money_num;
    /**
     * The three long times are sent as plain numbers with no conversion, so whatever unit the
     * caller uses arrives unchanged.
     */
    private long role_create_time;
    private long role_grade_utime;
    private long total_online_time;
    private String guild_id;
    private String guild_name;
    private String guild_level;
    private String guild_leader;
    private int power;
    /**
     * These keys have no underscores, unlike most others, and the server sees them spelled exactly
     * so; setters such as setProfessionid follow that spelling.
     */
    private int professionid;
    private String profession;
    private int role_gender;
    private int professionroleid;
    private String professionrolename;
    /**
     * An int, while TWPayParams sends vip as a String.
     */
    private int vip;
    private String role_grade_desc;
    private String balance;
    private String total_pay_amount;

    public void setDataType(int data_type) {
        this.data_type = data_type;
    }

    public void setAdditionalParameters(String additional_parameters) {
        this.additional_parameters = additional_parameters;
    }

    public void setEventType(String event_type) {
        this.event_type = event_type;
    }

    public void setUserID(int user_id) {
        this.user_id = user_id;
    }

    public void setServerID(String server_id) {
        this.server_id = server_id;
    }

    public void setServerName(String server_name) {
        this.server_name = server_name;
    }

    public void setRoleName(String role_name) {
        this.role_name = role_name;
    }

    public void setRoleLevel(String role_level) {
        this.role_level = role_level;
    }

    public void setRoleID(String role_id) {
        this.role_id = role_id;
    }

    public void setMoneyNum(String money_num) {
        this.money_num = money_num;
    }

    public void setRoleCreateTime(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public void setRoleGradeUTime(long role_grade_utime) {
        this.role_grade_utime = role_grade_utime;
    }

    public void setTotalOnlineTime(long total_online_time) {
        this.total_online_time = total_online_time;
    }

    public void setGuildId(String guild_id) {
        this.guild_id = guild_id;
    }

    public void setGuildName(String guild_name) {
        this.guild_name = guild_name;
    }

    public void setGuildLevel(String guild_level) {
        this.guild_level = guild_level;
    }

    public void setGuildLeader(String guild_leader) {
        this.guild_leader = guild_leader;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProfessionid(int professionid) {
        this.professionid = professionid;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRoleGender(int role_gender) {
        this.role_gender = role_gender;
    }

    public void setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
    }

    public void setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setRoleGradeDesc(String role_grade_desc) {
        this.role_grade_desc = role_grade_desc;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String total_pay_amount) {
        this.total_pay_amount = total_pay_amount;
    }
}
