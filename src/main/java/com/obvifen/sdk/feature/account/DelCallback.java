/*
 * Receives the result of a delete-confirmation dialog: the account to delete, or a cancel.
 */
package com.obvifen.sdk.feature.account;

import com.obvifen.sdk.core.entity.SdkAccount;

public interface DelCallback {
    void onDel(SdkAccount sdkAccount);
    void onCancel();
}
