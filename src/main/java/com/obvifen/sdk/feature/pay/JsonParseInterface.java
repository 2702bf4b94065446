/*
 * Contract for objects that are built from and parsed into JSON under a short name.
 */
package com.obvifen.sdk.feature.pay;

import org.json.JSONObject;

/**
 * json解析和包装接口类
 *
 */

public interface JsonParseInterface {
	JSONObject buildJson();
	String getShortName();
	void parseJson(JSONObject jsonObject);
}
