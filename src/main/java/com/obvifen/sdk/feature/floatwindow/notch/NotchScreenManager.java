/*
 * Picks one vendor implementation when the class loads, by matching substrings of the lower-cased
 * manufacturer name; the first match in the listed order wins. setDisplayInNotch does nothing on
 * unlisted makers. getNotchInfo hands back a NotchScreenInfo through the callback. When there is
 * no implementation or no notch it answers at once with hasNotch false and the default len.
 * Otherwise it answers only after the implementation reports the notch length, which may come
 * later.
 */
package com.obvifen.sdk.feature.floatwindow.notch;

import android.app.Activity;
import android.os.Build;

import com.obvifen.sdk.feature.floatwindow.notch.impl.LenovoNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.MeizuNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.MotorolaNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.NubiaNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.OneplusNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.SamsungNotchScreen;
import com.obvifen.sdk.feature.floatwindow.notch.impl.SmartisanNotchScreen;

import java.util.Locale;

/** Chooses the vendor notch implementation by Build.MANUFACTURER; other devices report no notch. */
public class NotchScreenManager {
    private static final NotchScreenManager instance = new NotchScreenManager();
    /**
     * Built together with the eager singleton, so the manufacturer is checked only once per
     * process.
     */
    private final INotchScreen notchScreen = createNotchScreen();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return instance;
    }

    public void setDisplayInNotch(Activity activity) {
        if (notchScreen != null) {
            notchScreen.setDisplayInNotch(activity);
        }
    }

    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        // The info object is shared with the inner callback, which fills in len before passing it
        // on.
        final INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        if (notchScreen != null && notchScreen.hasNotch(activity)) {
            info.hasNotch = true;
            notchScreen.getNotchRect(activity, new INotchScreen.NotchSizeCallback() {
                @Override
                public void onResult(int len) {
                    info.len = len;
                    callback.onResult(info);
                }
            });
        } else {
            callback.onResult(info);
        }
    }

    private static INotchScreen createNotchScreen() {
        // Locale.ROOT keeps lower-casing independent of the device language, so the name matches
        // the same way under any locale.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (manufacturer.contains("lenovo")) {
            return new LenovoNotchScreen();
        } else if (manufacturer.contains("meizu")) {
            return new MeizuNotchScreen();
        } else if (manufacturer.contains("motorola")) {
            return new MotorolaNotchScreen();
        } else if (manufacturer.contains("nubia")) {
            return new NubiaNotchScreen();
        } else if (manufacturer.contains("oneplus")) {
            return new OneplusNotchScreen();
        } else if (manufacturer.contains("samsung")) {
            return new SamsungNotchScreen();
        } else if (manufacturer.contains("smartisan")) {
            return new SmartisanNotchScreen();
        }
        return null;
    }
}
