package cn.obvifen.realface;

import com.obvifen.sdk.core.utils.RequestUtils;

import java.util.Map;

/** The face server's ticket: the SDK's one request signature, RequestUtils.buildSign. */
public class RFMd5 {
    /**
     * Delegates wholly, so the face ticket always matches request signatures.
     */
    public static String buildSign(Map<String, String> params, String key) {
        return RequestUtils.buildSign(params, key);
    }
}
