/*
 * Routes Handler messages by their what code to one of two static UPTsmAddon calls and reports
 * whether the code was handled.
 */
package com.unionpay.tsmservice.mi;

import android.os.Handler;
import android.os.Message;

final class UPTsmAddonCallback implements Handler.Callback {

    final UPTsmAddon addon;

    UPTsmAddonCallback(UPTsmAddon addon) {
        this.addon = addon;
    }

    @Override
    public final boolean handleMessage(Message message) {
        synchronized (this) {
            switch (message.what) {
                case 0:
                    UPTsmAddon.access$7700();
                    return true;

                case 1:
                    UPTsmAddon.access$8200();
                    return true;

                // Returning false for other codes makes the Handler fall back to its own
                // handleMessage.
                default:
                    return false;
            }
        }
    }
}
