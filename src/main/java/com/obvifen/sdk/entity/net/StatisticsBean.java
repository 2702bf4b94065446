package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/statistics.php; the reply is not read.
 */
public class StatisticsBean extends JSONObject {
}
