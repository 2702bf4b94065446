/*
 * Callback that receives the oaid, vaid and aaid identifier strings together.
 */
package com.obvifen.sdk.core.msa;

public interface AppIdsUpdater {
    void OnIdsAvalid(String oaid, String vaid, String aaid);
}
