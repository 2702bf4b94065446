/*
 * A process-wide singleton that holds the state of a red envelope rain activity: timestamps, a
 * minute and second count, a token, a join message, a gain interval, an amount, a list and a poll
 * interval. Values are kept exactly as given, with no parsing or checks. Each getter returns null
 * or 0 until its setter has run, and the rain bean and the list are held by reference.
 */
package com.obvifen.sdk.config;

import com.obvifen.sdk.entity.net.CheckListRedRainApiBean;
import com.obvifen.sdk.entity.net.RedEnvelopeApiBean;

import java.util.List;

public class RedConfig {
    private String currentactivitytime;//当前时间戳
    private String activitytime;//活动时间的时间戳
    /**
     * Stored as given; nothing here ties min and second to the timestamps above.
     */
    private long min;
    private long second;
    private String activitytoken;//随机值，用于验证
    private String message;//加入提示信息
    private String usergaininterval;//用户获取红包间隔
    private RedEnvelopeApiBean.DataBean.RainBean bean;
    private String price;//服务端回调用户红包定额
    private List<CheckListRedRainApiBean.DataBean> redrainlist;//游戏币列表
    /**
     * No unit is fixed here; the setter's value is returned unchanged.
     */
    private int interval; //请求服务器间隔

    private static RedConfig sRedConfig;

    private RedConfig() {

    }

    /**
     * Creates the instance on the first call and returns the same object afterwards, so a value
     * set anywhere is seen by all later readers.
     */
    public static RedConfig getInstance() {
        if (sRedConfig == null) {
            sRedConfig = new RedConfig();
        }
        return sRedConfig;
    }

    public void setRedEnvelopeBean(RedEnvelopeApiBean.DataBean.RainBean bean) {
        this.bean = bean;
    }

    public RedEnvelopeApiBean.DataBean.RainBean getRedEnvelopeBean() {
        return bean;
    }

    public String getCurrentActivityTime() {
        return currentactivitytime;
    }

    public void setCurrentActivityTime(String currentactivitytime) {
        this.currentactivitytime = currentactivitytime;
    }

    public String getActivityTime() {
        return activitytime;
    }

    public void setActivityTime(String time) {
        activitytime = time;
    }
    public void setMin(long min) {
        this.min = min;
    }

    public long getMin() {
        return min;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public long getSecond() {
        return second;
    }

    public void setActivityToken(String token) {
        this.activitytoken = token;
    }

    public String getActivityToken() {
        return this.activitytoken;
    }

    public void setJoinMessage(String message) {
        this.message = message;
    }

    public String getJoinMessage() {
        return this.message;
    }

    public void setUserGainInterval(String gain_interval) {
        this.usergaininterval = gain_interval;
    }

    public String getUserGainInterval() {
        return this.usergaininterval;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setRedRainList(List<CheckListRedRainApiBean.DataBean> list) {
        this.redrainlist = list;
    }

    public List<CheckListRedRainApiBean.DataBean> getRedRainList() {
        return this.redrainlist;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return this.interval;
    }
}
