/*
 * Mutable holder that pairs a ReportBean with a report type string through plain getters and
 * setters. Both fields stay null until they are set.
 */
package com.obvifen.sdk.core.entity.eventbus;

import com.obvifen.sdk.core.entity.ReportBean;

public class ReportWrap {
    private ReportBean reportBean;
    private String reportType;

    public void setReportBean(ReportBean reportBean) {
        this.reportBean = reportBean;
    }

    public ReportBean getReportBean() {
        return reportBean;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }
}
