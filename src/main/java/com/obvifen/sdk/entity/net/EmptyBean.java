package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean for requests whose reply is not read (ads/activate.php).
 */
public class EmptyBean extends JSONObject {
}
