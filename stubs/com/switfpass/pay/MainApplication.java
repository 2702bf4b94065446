// Stand-in for com.switfpass.pay.MainApplication of the SwiftPass payment SDK, which no registry serves.
package com.switfpass.pay;

public class MainApplication {
    /** Trade type of a WeChat wap (H5) payment (stand-in value). */
    public static final String PAY_WX_WAP = "wx_wap";
}
