/*
 * Base class for plugins. Every lifecycle, login, role, level, register and order-check hook
 * either does nothing or writes one debug log line, so a subclass overrides only the hooks it
 * needs. The name, version and description getters return empty strings unless they are
 * overridden.
 */
package com.obvifen.sdk.core.plugin;

import android.content.Context;

import com.orhanobut.logger.Logger;

import java.util.Map;

public class IPlugin {
    /**
     * The base ignores the context and params; only overriding plugins use them.
     */
    public void onCreate(Context context, Map<String, String> params){ }
    public void onResume(){ }
    public void onPause() { }
    public void onDestroy() { }

    public String getName(){
        return "";
    };
    public String getVersion(){
        return "";
    };
    public String getDescription(){
        return "";
    };
    //登录
    public void login(Map<String,String> data){
        Logger.d(this +" plugin use login");
    }
    //登出
    public void logout(){
        Logger.d(this +" plugin use logout");
    }
    //角色事件
    public void RoleEvent(){
        Logger.d(this +" plugin use RoleEvent");
    }
    //vip事件
    public void LevelEvent(int roleLevel){
        // roleLevel is ignored here; only subclasses act on it.
        Logger.d(this +" plugin use LevelEvent");
    }
    // 游戏内角色注册事件
    public void register(Map<String,String> data){
        Logger.d(this +" plugin use register");
    }
    // 检测订单状态
    public void checkOrderStatus(Map<String, String> data){
        Logger.d(this +" plugin use checkOrderStatus ");
    }
    public void onStart() { }
    public void onStop() { }
    public void onRestart() { }
}
