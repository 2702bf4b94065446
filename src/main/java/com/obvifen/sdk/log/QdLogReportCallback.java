/*
 * Single-method callback: the crash handler's reportFinish marks the crash report as sent in
 * preferences.
 */
package com.obvifen.sdk.log;

public interface QdLogReportCallback {
	void reportFinish();
}
