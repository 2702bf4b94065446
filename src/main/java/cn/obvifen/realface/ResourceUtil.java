/*
 * Static helpers that read a string or a color from a Context's resources by resource id.
 */
package cn.obvifen.realface;

import android.content.Context;

public class ResourceUtil {

    public static String getStringFromRes(Context cxt, int rid){
        return cxt.getString(rid);
    }

    public static int getColorFromRes(Context cxt, int rid){
        return cxt.getResources().getColor(rid);
    }
}
