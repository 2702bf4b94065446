/*
 * Data holder for one falling rain image: its position, offset, bitmap and 0 to 1 scale.
 */
package com.obvifen.sdk.feature.redrainfloatwindow;

import android.graphics.Bitmap;

/*
 *@描述：红包雨的picture
 */
public class RedRainEmoje {
    /**
     * 当前X、Y所在的位置
     */
    public int x, y;
    public int offsetX, offsetY;
    /**
     * 显示的Bitmap
     */
    public Bitmap bitmap;
    /**
     * 缩放比（0 - 1）
     */
    public float scale;
}
