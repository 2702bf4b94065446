/*
 * Names the statistics event keys; each constant is the literal string for its event.
 */
package com.obvifen.sdk.config;

public class StatisticsConfig {
    public final static String CONSTANT_SERVER_Statistics_ENTER_SERVER = "enter_server";//	进入游戏服
    public final static String CONSTANT_ROLE_Statistics_CREATE_ROLE = "create_role";//	角色创建
    public final static String CONSTANT_ROLE_Statistics_USER_PAY = "user_pay";//	付费用户数
    public final static String CONSTANT_ROLE_STATISTICS_PAY_COUNT = "count";//	充值笔数
    public final static String CONSTANT_ROLE_STATISTICS_ROLE_LEVEL_UP = "role_level_up";//	升到X级
}
