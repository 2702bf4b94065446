// Stand-in for com.obvifen.commonsdk.BinderLayer of the host program com.obvifen.commonsdk:
// the channel through which a plug-in reports results back to the host.
package com.obvifen.commonsdk;

import java.util.Map;

public class BinderLayer {
    /** The host's result receiver; the host sets it before handing the binder to a plug-in. */
    public Callback callback;

    public interface Callback {
        void commonCallFunc(int code, int status, String msg, Map<String, Object> data);
    }
}
