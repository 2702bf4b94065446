/*
 * Posts to api/log.php exactly the entries given through addExtraParams. It then publishes each
 * reply on the default EventBus as a ReportWrap tagged with that request's "type" value. Its apply
 * step reads the raw body as JSON and rewraps it as a new ResponseBody.
 */
package com.obvifen.sdk.core.net;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.entity.ReportBean;
import com.obvifen.sdk.core.entity.eventbus.ReportWrap;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class Report extends BaseRequest{

    @Override
    protected String getURLAction() {
        return "api/log.php";
    }

    @Override
    public void addExtraParams(Map extraParams) {
        super.addExtraParams(extraParams);
    }

    @Override
    public Map<String, String> getURLParam() {
        Map<String, String> map = new HashMap<>();
        // Copies into a fresh map so the fields sent are a snapshot of extraParams; if
        // addExtraParams was never called the map is empty.
        map.putAll(extraParams);
        return map;
    }

    @Override
    public void onNext(JSONObject t) {
        super.onNext(t);
        // The cast throws ClassCastException unless the delivered object is a ReportBean, whatever
        // the declared JSONObject type.
        ReportBean reportBean = (ReportBean) t;
        String type = (String) extraParams.get("type");
        ReportWrap reportWrap = new ReportWrap();
        reportWrap.setReportBean(reportBean);
        reportWrap.setReportType(type);
        EventBus.getDefault().post(reportWrap);
    }

    @Override
    public ResponseBody apply(ResponseBody responseBody) throws Exception {
        String json = responseBody.string();
        Logger.d("后台返回的原始数据 responseBody = " + json);
        // Throws JSONException if the body is not a JSON object.
        JSONObject object = new JSONObject(json);
        ResponseBody body = ResponseBody.create(MediaType.parse(object.toString()),object.toString());
        return body;
    }
}
