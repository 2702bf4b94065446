/*
 * Gathers hardware and environment readings used for emulator detection and keeps each one as a
 * string in a private static. getSimulatorMap copies them into a map under fixed keys. init must
 * run first; otherwise every value is the empty string. The GPU value arrives through a callback.
 * Whether it is already set when init logs the map depends on when SimulatorUtils calls that
 * callback.
 */
package com.obvifen.sdk.core.config;

import android.content.Context;

import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.utils.SimulatorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟器检测相关的设备信息
 */
public class SimulatorConfig {
    // 电池
    private static String battery = "";
    //是否root
    private static String isRoot = "";
    //震动器
    private static String vibrator = "";
    //应用数量
    private static String appNum = "";
    //剩余空间
    private static String romAvailableSize = "";
    //是否充电
    private static String isCharge = "";
    // 网络类型
    private static String netType = "";
    // 传感器
    private static String sensor = "";
    // 基带版本
    private static String bandVersion = "";
    //gpu
    private static String gpu = "";
    //硬件型号
    private static String model = "";
    //手机应用商店
    private static String storeApp = "";
    //手机所有应用
    private static String allApp = "";

    public static void init(Context context) {

        // String.valueOf turns booleans into "true" or "false" and numbers into decimal text, so
        // every entry is a string.
        battery = String.valueOf(SimulatorUtils.getBattery(context));
        isRoot = String.valueOf(SimulatorUtils.isDeviceRooted());
        vibrator = String.valueOf(SimulatorUtils.hasVibrator(context));
        appNum = String.valueOf(SimulatorUtils.getAppNum(context));
        romAvailableSize = String.valueOf(SimulatorUtils.getRomAvailableSize());
        isCharge = String.valueOf(SimulatorUtils.isCharging(context));
        netType = SimulatorUtils.getNetWorkClass(context);
        sensor = SimulatorUtils.getSensor(context);
        bandVersion = SimulatorUtils.getBandVersion();
        model = SimulatorUtils.getSystemModel();
        storeApp = SimulatorUtils.getStoreApp(context);
        allApp = SimulatorUtils.getAllApp(context);
        // gpu is written whenever SimulatorUtils calls getInfo, possibly after init has returned.
        SimulatorUtils.getGpuInfo(context, new SimulatorUtils.GpuCallback() {
            @Override
            public void getInfo(String s) {
                gpu = s;
            }
        });
        // Logs the whole map at error level under the tag "SimulatorConfig".
        QdJvLog.error("SimulatorConfig",getSimulatorMap().toString());
    }

    /**
     * Builds a new HashMap on every call from the current static values, so later init runs do not
     * change a map already returned.
     */
    public static Map<String, String> getSimulatorMap() {
        Map<String, String> map = new HashMap<>();
        map.put("battery", battery);
        map.put("isRoot", isRoot);
        map.put("vibrator", vibrator);
        map.put("appNum", appNum);
        map.put("romAvailableSize", romAvailableSize);
        map.put("isCharge", isCharge);
        map.put("netType", netType);
        map.put("sensor", sensor);
        map.put("bandVersion", bandVersion);
        map.put("gpu", gpu);
        map.put("model", model);
        map.put("storeApp", storeApp);
        return map;
    }
}
