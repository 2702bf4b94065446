package com.obvifen.sdk.core.entity;

import org.json.JSONObject;

/**
 * Response bean of api/log.php (core/net/Report); the reply is not read.
 */
public class ReportBean extends JSONObject {
}
