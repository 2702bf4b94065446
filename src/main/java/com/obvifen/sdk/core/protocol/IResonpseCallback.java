/*
 * Response callback typed to JSONObject, with success, fail and raw-body hooks.
 */
package com.obvifen.sdk.core.protocol;

import org.json.JSONObject;

public interface IResonpseCallback<T extends JSONObject> {

    void success(T model);

    void fail(T model);

    void body(String model);

}
