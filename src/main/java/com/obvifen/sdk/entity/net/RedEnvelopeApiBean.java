/*
 * Holds a red-envelope rain interface response: an integer code, a String message and a DataBean
 * that wraps one RainBean of activity settings and an activity_time list. Like the other beans in
 * this package it extends JSONObject but keeps values only in its own fields through setters, so
 * its setters never fill the inherited JSON map. Data flows from the caller through the setters to
 * the getters, and toString produces a debug string of the tree.
 */
package com.obvifen.sdk.entity.net;

import java.util.List;

import org.json.JSONObject;

/**
 * 红包雨接口请求bean
 */

public class RedEnvelopeApiBean extends JSONObject{

    private int code;
    private String message;
    /**
     * May stay null. toString concatenates it without dereferencing it, so a missing data prints
     * as null instead of throwing.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // DataBean has no toString override, so this shows data in Object's default
        // class-name@hash form, not the RainBean fields inside it.
        return "RedEnvelopeApiBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private RainBean rain;

        public RainBean getRain() {
            return rain;
        }

        public void setRain(RainBean rain) {
            this.rain = rain;
        }

        public static class RainBean {
            private int activity_id;
            private int icon_change_before;
            private int icon_vibrate_before;
            private int join_total_time;
            private String foot_tip;
            private int get_interval;
            /**
             * The getter and setter pass this list reference straight through without copying. A
             * caller's later changes to the list it passed to setActivity_time, or to the list
             * returned by getActivity_time, are therefore seen by this bean.
             */
            private List<Integer> activity_time;

            public int getActivity_id() {
                return activity_id;
            }

            public void setActivity_id(int activity_id) {
                this.activity_id = activity_id;
            }

            public int getIcon_change_before() {
                return icon_change_before;
            }

            public void setIcon_change_before(int icon_change_before) {
                this.icon_change_before = icon_change_before;
            }

            public int getIcon_vibrate_before() {
                return icon_vibrate_before;
            }

            public void setIcon_vibrate_before(int icon_vibrate_before) {
                this.icon_vibrate_before = icon_vibrate_before;
            }

            public int getJoin_total_time() {
                return join_total_time;
            }

            public void setJoin_total_time(int join_total_time) {
                this.join_total_time = join_total_time;
            }

            public String getFoot_tip() {
                return foot_tip;
            }

            public void setFoot_tip(String foot_tip) {
                this.foot_tip = foot_tip;
            }

            public int getGet_interval() {
                return get_interval;
            }

            public void setGet_interval(int get_interval) {
                this.get_interval = get_interval;
            }

            public List<Integer> getActivity_time() {
                return activity_time;
            }

            public void setActivity_time(List<Integer> activity_time) {
                this.activity_time = activity_time;
            }

            @Override
            public String toString() {
                // activity_time is rendered by the List's own toString, for example [10, 20], or
                // as null when unset.
                return "RainBean{" +
                        "activity_id=" + activity_id +
                        ", icon_change_before=" + icon_change_before +
                        ", icon_vibrate_before=" + icon_vibrate_before +
                        ", join_total_time=" + join_total_time +
                        ", foot_tip='" + foot_tip + '\'' +
                        ", get_interval=" + get_interval +
                        ", activity_time=" + activity_time +
                        '}';
            }
        }
    }
}
