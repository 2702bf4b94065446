/*
 * Reports online time and drives the report timer from the reply. apply copies report_type from
 * extraParams into the reply as reportType, so onNext can tell an offline report from a regular
 * one. Code 1000 stops the timer. Code 1001 stops it and posts the server message with type 1. Any
 * other code saves the new token and restarts the timer with next_report. Offline reports post no
 * OnlineReportWrap and never touch the token.
 */
package com.obvifen.sdk.net;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.config.TimerConfig;
import com.obvifen.sdk.config.UserConfig;
import com.obvifen.sdk.core.config.InfoConfig;
import com.obvifen.sdk.core.config.QdSdkConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.net.BaseRequest;
import com.obvifen.sdk.core.utils.RequestUtils;
import com.obvifen.sdk.core.utils.StringUtils;
import com.obvifen.sdk.entity.eventbus.OnlineReportWrap;
import com.obvifen.sdk.entity.net.OnlineReportBean;
import com.obvifen.sdk.utils.RequestParamsUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class OnlineReport extends BaseRequest<ResponseBody, ResponseBody> {

    @Override
    protected String getURLAction() {
        return "api/online_report.php";
    }

    @Override
    public Map<String, String> getURLParam() {
        if (!StringUtils.isStringValid(QdSdkConfig.getgLoginKey())) {
            Logger.e("sdk params LoginKey is null");
            return null;
        }

        Map<String, String> common = RequestParamsUtils.getBaseCommonParams();
        SdkAccount account = UserConfig.getInstance().getCurrentAccount();

        common.put("ac", "online_report");
        // With no current account, an empty user name is sent.
        common.put("plat_user_name", account == null ? "" : account.user_name);
        common.put("device", InfoConfig.deviceId);
        // extraParams are merged after ac, plat_user_name and device, so matching keys in
        // extraParams replace those values.
        common.putAll(this.extraParams);
        // The token saved from the previous reply is sent back; it is put after extraParams, so it
        // overrides any token key they hold.
        common.put("token", UserConfig.getInstance().getOnlineToken());
        common.put("ticket", RequestUtils.buildSign(common, QdSdkConfig.getgLoginKey()));
        common.put("imei",  InfoConfig.IMEI);
        return common;
    }

    @Override
    protected void addExtraParams(Map<String, String> p) {
        super.addExtraParams(p);
    }

    @Override
    public void onNext(JSONObject data) {
        super.onNext(data);

        OnlineReportBean reportBean = (OnlineReportBean) data;

        Log.e("wutest", reportBean.toString());
        if (reportBean.getCode() == 1000) {
            //stop report
            Log.e("wutest", "停止上报");
            QdJvLog.info("OnlineReport", "停止上报");
            TimerConfig.timerOnlineReportStop();
            // For an offline report the timer still stops, but no event is posted.
            if (!reportBean.getReportType().equals("offline"))
                EventBus.getDefault().post(new OnlineReportWrap(0, ""));
        } else {
            if (reportBean.getCode() == 1001) {
                //print a message then exit game
                Log.e("wutest", "达到限制时间, 退出游戏");
                QdJvLog.info("OnlineReport", "达到限制时间, 退出游戏");
                String message = reportBean.getMessage();
                TimerConfig.timerOnlineReportStop();
                // Type 1 carries the server's message, while the other branches post type 0 with
                // empty text.
                if (!reportBean.getReportType().equals("offline"))
                    EventBus.getDefault().post(new OnlineReportWrap(1, message));
            } else {
                //continue report
                Log.e("wutest", "继续上报");

                // An offline report neither saves the token nor restarts the timer, so reporting
                // ends there.
                if (!reportBean.getReportType().equals("offline")) {
                    String token = reportBean.getData().getToken();
                    UserConfig.getInstance().setOnlineToken(token);
                    //start report
                    int reportPeriod = reportBean.getData().getNext_report();
                    // A next_report of 0 leaves the timer untouched, but the event below is still
                    // posted.
                    if (reportPeriod != 0)
                        TimerConfig.timerOnlineReportStart(reportPeriod);
                    EventBus.getDefault().post(new OnlineReportWrap(0, ""));
                } else
                    QdJvLog.info("OnlineReport", "登出不继续上报");
            }
        }
    }

    @Override
    public ResponseBody apply(ResponseBody t) throws Exception {

        String responseBody = t.string();
        Logger.d(this.getURLAction() + " 后台返回的原始数据 responseBody = " + responseBody);
        JSONObject object = new JSONObject(responseBody);
        // onNext reads this value back through getReportType to choose between the offline and
        // regular handling.
        object.put("reportType", extraParams.get("report_type"));

        responseBody = object.toString();
        return ResponseBody.create(MediaType.parse(responseBody), responseBody);
    }
}
