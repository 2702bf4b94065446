/*
 * Computes the bounds x to maxX and y to maxY within which a floating view may be placed, and
 * keeps them current as the display rotates. The constructor creates and enables an
 * OrientationEventListener; on each sensor event it compares the display rotation with the last
 * one seen and, on a change, recomputes the bounds through setLimitXY and then notifies the
 * SensorCallback. setLimitXY reads the real display size and asks NotchScreenManager for notch
 * info, and sets the bounds, notch side and navigation bar side inside that callback. Callers
 * clamp coordinates with getRealX/getRealY and pick the nearest edge with getViewDirection.
 */
package com.obvifen.sdk.feature.floatwindow.orientation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.obvifen.sdk.core.utils.ScreenUtils;
import com.obvifen.sdk.feature.floatwindow.notch.INotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.NotchScreenManager;

import java.lang.reflect.Method;

/**
 * 管理 float_icon 的位置边界
 * 1，根据屏幕方向（OrientationEventListener）设置正确边界值
 * 2，管理悬浮球边界
 */
public class FloatViewLimit {

    private static final String TAG = "FloatViewLimit";

    /**
     * setLimitXY casts this to Activity, so the context given to the constructor has to be an
     * Activity.
     */
    private Context mContext;
    private WindowManager mWindowManager;

    /**
     * Notified after each recomputation caused by a rotation change; the constructor's direct call
     * to setLimitXY does not notify it.
     */
    private SensorCallback mSensorCallback;
    private OrientationEventListener mOrientationEventListener;

    /**
     * Edge returned by getViewDirection for the edge nearest to a view's centre.
     */
    public static enum Direction {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    /**
     * 刘海位置
     */
    public static enum ScreenNotch {
        /**
         * Assigned in setLimitXY from the rotation, and only when a notch is reported.
         */
        NotchLEFT,
        NotchRIGHT,
        NotchTOP,
        NotchBOTTOM
    }

    /**
     * 虚拟键盘位置
     */
    public static enum NavigationBarDirection {
        NavigationBarLeft,
        NavigationBarRight,
        NavigationBarTop,
        NavigationBarBottom
    }

    // 去掉刘海屏长度的宽高
    public int x, y;
    /**
     * Upper edges: getRealX/getRealY place a view of width w no further than maxX - w, so its far
     * side touches maxX.
     */
    public int maxX, maxY;
    /**
     * Starts at 0 and is overwritten only when the notch callback reports a notch; used as the
     * inset on the notch side of the current rotation.
     */
    private int mNotchLength = 0;

    // 当前旋转屏幕的角度
    private int mRotation = Integer.MAX_VALUE;

    // 刘海位置
    public ScreenNotch screenNotch;

    // 导航键位置
    public NavigationBarDirection navigationBarDirection;

    /**
     * The listener is enabled before the first setLimitXY; because mRotation starts at
     * Integer.MAX_VALUE, the first sensor event differs from any real rotation, so it recomputes
     * the bounds again and notifies the callback.
     */
    public FloatViewLimit(Context context, WindowManager windowManager, SensorCallback sensorCallback) {
        this.mContext = context;
        this.mWindowManager = windowManager;
        this.mSensorCallback = sensorCallback;
        initOrientationEventListener();
        startOrientationListener();
        setLimitXY();
    }


    /**
     * Stops sensor events, after which the bounds no longer follow rotation; it does nothing when
     * no listener exists.
     */
    public void stopOrientationListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    private void startOrientationListener() {
        // Enabling is skipped when the device cannot detect orientation; the bounds then stay as
        // computed in the constructor.
        if (mOrientationEventListener != null && mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            Log.e(TAG, "startOrientationListener fail");
        }
    }

    /**
     * 监听屏幕旋转，旋转角度变化时重新计算边界
     */
    private void initOrientationEventListener() {
        mOrientationEventListener = new OrientationEventListener(mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            /**
             * 
             * @param orientation The orientation of the device in degrees in the plane
             *            of the device. This value is
             *            in the range [0, 359], with 0 degrees being the natural
             *            orientation of the device, 90 degrees being the
             *            device standing on its right side (i.e. the user
             *            rotates the device anti-clockwise), 180 degrees being
             *            upside down, and 270 degrees being on its left side
             *            (i.e. the user rotates the device clockwise).
             */
            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor angle is ignored; only the display rotation (Surface.ROTATION_*)
                // decides, so tilting within one rotation does no work.
                int rotation = mWindowManager.getDefaultDisplay().getRotation();

                if (rotation != mRotation) {
                    setLimitXY();
                    // mRotation is updated after setLimitXY, so later events with the same
                    // rotation are skipped.
                    mRotation = rotation;

                    // 根据新方向，切换 原点 的位置
                    mSensorCallback.changeOrientation();
                }
            }
        };
    }

    /**
     * 将坐标限制在边界内
     */
    public int getRealX(int x1, int viewWidth) {
        // The lower bound is checked first, so if maxX - viewWidth < x the result is x and the
        // view may pass the right limit.
        if (x1 < x) {
            return x;
        } else if (x1 > maxX - viewWidth) {
            // Example: x = 0, maxX = 1080, viewWidth = 100 gives x1 = -20 → 0, x1 = 1000 → 980, x1
            // = 500 → 500.
            return maxX - viewWidth;
        } else {
            return x1;
        }
    }

    /**
     * Same clamping as getRealX on the vertical axis; e.g. with y = 80 a view at y1 = 10 is pushed
     * down to 80.
     */
    public int getRealY(int y1, int viewHeight) {
        if (y1 < y) {
            return y;
        } else if (y1 > maxY - viewHeight) {
            return maxY - viewHeight;
        } else {
            return y1;
        }
    }

    /***********************************/

    @SuppressLint("PrivateApi")
    private static String getNavBarOverride() {
        // Reads the system property qemu.hw.mainkeys through the hidden SystemProperties.get via
        // reflection; any failure, or an SDK below KitKat, leaves null, meaning no override.
        String override = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                override = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return override;
    }

    public static boolean hasNavBar(Context context) {
        // Looks up the framework boolean by name; id 0 means the platform does not define it.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = context.getResources().getBoolean(id);
            String sNavBarOverride = getNavBarOverride();
            // The property overrides the framework value: "1" means no navigation bar, "0" forces
            // one, and anything else, null included, keeps the framework value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // 不知道虚拟按键的情况下，根据是否有实体按键来判断是否有虚拟按键
            // Without the framework flag, a device lacking a permanent menu key is taken to show a
            // navigation bar.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * @param context Context
     * @return 虚拟键盘的高/宽
     */
    public static int getNavigationBarHeight(Context context) {
        // Stays 0 when hasNavBar reports no bar or the dimension resource is missing; otherwise it
        // is the framework navigation_bar_height in pixels plus 50, e.g. 126 + 50 = 176.
        int result = 0;
        if (hasNavBar(context)) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId) + 50;
            }
        }
        return result;
    }


    /*********************************/

    private void setLimitXY() {
        Log.e(TAG, "setLimitXY");
        // getRealMetrics includes the system bars, so sWidth/sHeight are the full panel size in
        // the current rotation; older SDKs fall back to getMetrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 获取包含系统装饰在内的真实屏幕宽高
            mWindowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        final int sWidth = displayMetrics.widthPixels;
        final int sHeight = displayMetrics.heightPixels;

        // Read once here and captured by the callback, so the bounds follow the rotation at the
        // time of this call.
        final int rotation = mWindowManager.getDefaultDisplay().getRotation();

        // 设置刘海屏信息回调
        NotchScreenManager.getInstance().setDisplayInNotch((Activity) mContext);
        
        // The bounds, screenNotch and navigationBarDirection are assigned only inside this
        // callback, so until it runs they keep their previous values (0 and null at first).
        NotchScreenManager.getInstance().getNotchInfo((Activity) mContext, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                // 检测是否有刘海
                if (notchScreenInfo.hasNotch) {
                    mNotchLength = notchScreenInfo.len;
                    Log.e(TAG, "setLimitXY 存在刘海：" + mNotchLength);
                } else {
                    Log.e(TAG, "setLimitXY 不存在刘海");
                }
                // In ROTATION_0 and ROTATION_90 the notch length raises a lower bound (y or x); in
                // ROTATION_180 and ROTATION_270 it lowers an upper bound instead.
                switch (rotation) {
                    case Surface.ROTATION_0:// 手机底部在下面
                        Log.e(TAG, "setLimitXY 竖屏");
                        x = 0;
                        y = mNotchLength;
                        maxX = sWidth;
                        // 底部预留高度
                        maxY = ScreenUtils.getScreenContentHeight(mContext);
                        // 设置刘海位置
                        if (notchScreenInfo.hasNotch) {
                            screenNotch = ScreenNotch.NotchTOP;
                        }
                        // 设置导航键位置
                        navigationBarDirection = NavigationBarDirection.NavigationBarBottom;
                        break;
                    case Surface.ROTATION_90:// 手机底部在左边
                        Log.e(TAG, "setLimitXY 左横屏");
                        // With the notch on the left the notch length becomes the minimum x, while
                        // the content width from ScreenUtils bounds the right side, where the
                        // navigation bar is recorded.
                        x = mNotchLength;
                        y = 0;
                        // 右边预留高度
                        maxX = ScreenUtils.getScreenContentWidth(mContext);
                        maxY = sHeight;
                        // 设置刘海位置
                        if (notchScreenInfo.hasNotch) {
                            screenNotch = ScreenNotch.NotchLEFT;
                        }
                        // 设置导航键位置
                        navigationBarDirection = NavigationBarDirection.NavigationBarRight;
                        break;
                    case Surface.ROTATION_180:// 手机底部在上边
                        // The origin stays at 0,0 and maxY is the smaller of the content height
                        // and sHeight - notch; e.g. sHeight = 2340 and notch 80 give 2260 unless
                        // the content height is smaller.
                        Log.e(TAG, "setLimitXY 反向竖屏");
                        x = 0;
                        y = 0;
                        maxX = sWidth;
                        // 底部预留高度,顶部留处刘海空间
                        maxY = Math.min(ScreenUtils.getScreenContentHeight(mContext), sHeight - mNotchLength);
                        // 设置刘海位置
                        if (notchScreenInfo.hasNotch) {
                            screenNotch = ScreenNotch.NotchBOTTOM;
                        }
                        // 设置导航键位置
                        navigationBarDirection = NavigationBarDirection.NavigationBarTop;
                        break;
                    case Surface.ROTATION_270:// 手机底部在右边
                        Log.e(TAG, "setLimitXY 右横屏");
                        x = 0;
                        y = 0;
                        // Mirror of ROTATION_180 on the horizontal axis: maxX is the smaller of
                        // the content width and sWidth - notch, e.g. 2340 - 80 = 2260.
                        maxX = Math.min(ScreenUtils.getScreenContentWidth(mContext), sWidth - mNotchLength);
                        maxY = sHeight;
                        // 设置刘海位置
                        if (notchScreenInfo.hasNotch) {
                            screenNotch = ScreenNotch.NotchRIGHT;
                        }
                        // 设置导航键位置
                        navigationBarDirection = NavigationBarDirection.NavigationBarLeft;
                        break;
                }
            }
        });
    }

    @NonNull
    @Override
    public String toString() {
        // Lists only the four bound fields; the notch and navigation bar sides are left out.
        return "x: " + x + " y: " + y + " maxX: " + maxX + " maxY: " + maxY;
    }

    /**
     * @return 悬浮球最佳区域
     */
    public Direction getViewDirection(int centerX, int centerY) {
        // Squared distances order the same as plain distances and make a centre outside the bounds
        // compare by magnitude.
        int leftDistance = (centerX - x) * (centerX - x);
        int topDistance = (centerY - y) * (centerY - y);
        int rightDistance = (maxX - centerX) * (maxX - centerX);
        int bottomDistance = (maxY - centerY) * (maxY - centerY);
        int min = Integer.MAX_VALUE;
        for (int distance : new int[]{leftDistance, topDistance, rightDistance, bottomDistance}) {
            if (distance < min) {
                min = distance;
            }
        }
        // Ties resolve in the order LEFT, TOP, RIGHT, BOTTOM. Example with x = 0, y = 80, maxX =
        // 1080, maxY = 2200 and centre (100, 1000): 10000, 846400, 960400, 1440000, so LEFT.
        if (min == leftDistance) {
            return Direction.LEFT;
        } else if (min == topDistance) {
            return Direction.TOP;
        } else if (min == rightDistance) {
            return Direction.RIGHT;
        } else if (min == bottomDistance) {
            return Direction.BOTTOM;
        }
        // Not reached in practice, since min is always one of the four distances.
        return Direction.LEFT;
    }
}
