// Stand-in for com.obvifen.commonsdk.IPlugin, the plug-in base class of the host program
// com.obvifen.commonsdk, which cannot be had here. The host creates the plug-in and calls these.
package com.obvifen.commonsdk;

import android.app.Activity;

import java.util.Map;

public abstract class IPlugin {
    public abstract String getVersion();

    public abstract String getName();

    public abstract String getDescription();

    public abstract int getType();

    public abstract void onCreate(Activity context, BinderLayer binder, Map<String, String> params);

    public abstract void onEnterServer(Map<String, Object> params);

    public abstract void onCreateRole(Map<String, Object> params);

    public abstract void onLevelUp(Map<String, Object> params);

    public abstract void onDestroy();

    public abstract void logout();

    public abstract void faceRecognition(Map<String, Object> params);
}
