/*
 * Pairs a report kind, REGISTER or LOGIN, with a string map of parameters. Both are fixed at
 * construction, and getParams returns the same map reference it was given.
 */
package com.obvifen.sdk.entity.eventbus;

import java.util.Map;

public class PluginReportWrap {

    public enum Type {
        REGISTER, LOGIN
    }

    private Type reportType;
    private Map<String, String> params;

    public PluginReportWrap(Type reportType, Map<String, String> params) {
        this.reportType = reportType;
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Type getReportType() {
        return reportType;
    }
}
