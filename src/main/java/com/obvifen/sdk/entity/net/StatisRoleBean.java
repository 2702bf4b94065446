package com.obvifen.sdk.entity.net;

import org.json.JSONObject;

/**
 * Response bean of api/statis_role.php; the reply is not read.
 */
public class StatisRoleBean extends JSONObject {
}
