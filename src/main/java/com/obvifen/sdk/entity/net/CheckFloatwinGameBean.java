/*
 * Subclass of JSONObject that adds no fields or methods of its own.
 */
package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

public class CheckFloatwinGameBean extends JSONObject {
}
