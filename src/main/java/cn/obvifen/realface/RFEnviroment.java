/*
 * Holds the two endpoint URLs. RFRequestImpl posts to the debug one only when the environment
 * string is "debug".
 */
package cn.obvifen.realface;

public class RFEnviroment {
    //测试地址
    public static String postUrlDebug = "https://sdktest.sdkhost.example/comsdk/face_identity.php";
    //正式地址
    public static String postUrlRelease = "https://sdk.sdkhost.example/comsdk/face_identity.php";
}
