/*
 * Declares the listener contract for the real-name face flow: one generic callBack taking a
 * numeric code, plus one method per outcome, each receiving an info map and a message. The integer
 * codes 8000 to 8009 come in groups for token fetch, the edit form, the face step and init. In the
 * shown code, the token and edit-cancel methods are invoked by name on
 * RFSDKManager.getInstance().self().
 */
package cn.obvifen.realface;

import java.util.Map;

public interface RFCallback {

    //获取token
  public static final int Do_Get_Token_Success = 8000;
  public static final int Do_Get_Token_Fail =8001;
    //编辑界面的结果
    public static final int Do_Real_Face_Edit_Cancel = 8002;
    public static final int Do_Real_Face_Edit_Error = 8003;
    public static final int Do_Real_Face_Ali_Cancel = 8004;
    public static final int Do_Real_Face_Success = 8005;
    public static final int Do_Real_Face_Fail = 8006;
    public static final int Do_Real_Face_Ali_Error = 8007;
    //初始化
    public static final int Do_Init_Success = 8008;
    public static final int Do_Init_Fail = 8009;

    /**
     * The generic entry carries one of the codes above in errCode. The per-outcome methods below
     * take the same info map and message.
     */
    public void callBack(int errCode, Map<String,Object> info, String errMsg);
    public void getTokenSuccess(Map<String,Object> info, String errMsg);
    public void getTokenFail(Map<String,Object> info, String errMsg);
    public void editCancel(Map<String,Object> info, String errMsg);
    public void editError(Map<String,Object> info, String errMsg);
    public void realFaceCancel(Map<String,Object> info, String errMsg);
    public void realFaceSuccess(Map<String,Object> info, String errMsg);
    public void realFaceFail(Map<String,Object> info, String errMsg);
    public void realFaceError(Map<String,Object> info, String errMsg);
    //初始化
    public void initSuccess(Map<String,Object> info, String errMsg);
    public void initFail(Map<String,Object> info, String errMsg);
}
