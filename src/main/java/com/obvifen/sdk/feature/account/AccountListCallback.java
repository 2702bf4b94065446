/*
 * Receives events from the saved-account dropdown: row picks, deletions, and popup show and
 * dismiss.
 */
package com.obvifen.sdk.feature.account;

import com.obvifen.sdk.core.entity.SdkAccount;

public interface AccountListCallback {
    void onItemClick(SdkAccount sdkAccount);
    void onClickDel(SdkAccount sdkAccount);
    void onPopShow();
    void onPopDismiss();
}
