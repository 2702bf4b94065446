/*
 * Keeps one process-wide IPlugin in a lazily created singleton that is not synchronized; init
 * replaces the stored plugin and getPlugin returns it.
 */
package com.obvifen.sdk;

import com.orhanobut.logger.Logger;
import com.obvifen.plugin_interface.PluginManager;
import com.obvifen.sdk.core.plugin.IPlugin;

//插件单例模式
public class Plugins {
    private static Plugins instance;
    private IPlugin mPlugin;

    protected Plugins(){}

    public static Plugins getInstance(){
        if(instance==null){
            instance=new Plugins();
        }
        return instance;
    }
    public void init(IPlugin plugin){
        this.mPlugin=plugin;
    }

    public IPlugin getPlugin(){
        if(mPlugin==null){
            //返回一个空的 IPlugin实现类
            Logger.e("sdk未初始化插件,采用空的插件");
            // The PluginManager fallback is cached, so getPlugin never returns null and later
            // calls reuse the same instance.
            mPlugin=new PluginManager();
        }
        return mPlugin;
    }
}
