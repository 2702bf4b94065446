/*
 * Callback with one hook signalling that a tip dialog has finished.
 */
package com.obvifen.sdk.core.protocol;

/**
 * 提示对话框结束回调
 *
 */

public interface IQdTipDialogCallback {

    void dialogFinish();
}
