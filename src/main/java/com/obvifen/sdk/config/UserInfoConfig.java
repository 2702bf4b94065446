/*
 * Keeps the current user, server and role details as process-wide static strings that start empty,
 * with clear() resetting all six back to empty.
 */
package com.obvifen.sdk.config;

/**
 * @desc 用户信息
 */
public class UserInfoConfig {

	/**
	 * 用户Id
	 */
	public static String userId = "";
	/**
	 * 服务器Id
	 */
	public static String serverId = "";
	/**
	 * 角色Id
	 */
	public static String roleId = "";
	/**
	 * 角色名称
	 */
	public static String roleName = "";
	/**
	 * 服务器名称
	 */
	public static String serverName = "";
	/**
	 *  角色等级
	 */
	public static String roleLevel = "";
	
	/**
	 * 清除数据
	 */
	public static void clear() {
		userId = "";
		serverId = "";
		roleId = "";
		roleName = "";
		serverName = "";
		roleLevel = "";
	}
}
