/*
 * Holds, in one process-wide instance, the login, registration, password-reset and real-name state
 * that server responses fill in for the current account. The two updateUserConfig overloads copy
 * fields from a register or user-center response. The plain setters let other code write single
 * values. The is... methods turn the stored int codes into yes/no answers by comparing them with
 * the CONSTANT_* values. Until something writes them, the int states keep Java's default 0, which
 * each check reads as not required, not bound or not verified; nothing here persists the values
 * beyond the instance.
 */
package com.obvifen.sdk.config;

import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.entity.net.CouponBean;
import com.obvifen.sdk.entity.net.RegisterBean;
import com.obvifen.sdk.entity.net.UserCenterBean;
import com.obvifen.sdk.log.QdLogcatCrashHandler;

/**
 * 登录信息保存
 */
@SuppressWarnings("unused")
public class UserConfig {
	/**
	 * Created lazily by getInstance on its first call and then reused, so every caller reads and
	 * writes the same field values.
	 */
	private static UserConfig sUserConfig;
	
	private SdkAccount currentAccount;//当前账号信息
	private int mLoginNeedBindPhoneState;//登录是否需要绑定手机标签（0-不强制，1-强制，2-跳过）；接口返回字段名称：need_bind
	private int mNeedRealAuthState;//是否需要实名认证（0-不强制，1-强制，2-跳过）；接口返回字段名称：authenticate
	private int mAntiAddictionState;//是否成年人防沉迷（0-否，1-是，2-未成年）；接口返回字段名称：cm
	private int mBindPhoneState;//判断当前东家账号是否已经绑定手机（0-未绑定，1-已经绑定）；接口返回字段名称：bind_cellphone
	private String mAuid;//当前游戏应用id；接口返回字段名称：auid
	private String mUid;//当前东家id；接口返回字段名称：uid

	private String mRegisterUsername;//普通注册返回用户名
	private String mRegisterPassword;//普通注册返回密码
	/**
	 * Unlike the login flags, this holds CONSTANT_REGISTER_BIND_PHONE_YES or _NO rather than 0, 1
	 * or 2; neither update method writes it, so it changes only through its setter.
	 */
	private int mRegisterNeedBindPhoneState;//注册时是否需要绑定手机号码
	
	private String mOneKeyRegisterUsername;//一键注册返回用户名
	private String mOneKeyRegisterPassword;//一键注册返回密码（老方式）
	private String mOneKeyRegisterMd5Password;//一键注册返回密码（新方式）
	private String mPayRealNameAuthStatus;//充值是否需要实名认证（0-否，1-是，2-已认证）；接口返回字段名称：is_min
	
	private String mFindPasswordAccounts;//当前设备所绑定的账号信息；接口返回字段名称：accounts
	private String mResetPasswordAccount;//修改密码时所选择的实际账号；接口返回字段名称：accounts
	private String mResetPasswordPhone;//修改密码时绑定的手机号码；接口返回字段名称：phone
	/**
	 * Stays true once set until setResetPasswordSuccess(false) is called; isAlreadyResetPassword
	 * simply returns it.
	 */
	private boolean isResetPasswordSuccess = false;//修改密码结果
	private String mResetPasswordPassword;//未登录修改密码 密码保存
	private String mResetPasswordVCode;//未登录修改密码 验证码保存
	
	private String mRealNameType;//实名认证类型（login-登录认证，register-注册认证，charge-充值认证）

	private CouponBean mCouponList;

	public static final String CONSTANT_REAN_NAME_AUTH_LOGIN = "login";
	public static final String CONSTANT_REAN_NAME_AUTH_REGISTER = "register";
	public static final String CONSTANT_REAN_NAME_AUTH_CHARGE = "charge";
	public static final String CONSTANT_REAN_NAME_AUTH_COMMON = "common";
	
	public static final int CONSTANT_BIND_PHONE_YES = 1;//当前东家账号是否已经绑定手机（是）
	public static final int CONSTANT_BIND_PHONE_NO = 0;//（否）

	public static final int CONSTANT_REAL_AUTH_UNWANTED = 0;//实名认证（不强制）
	public static final int CONSTANT_REAL_AUTH_FORCE = 1;//实名认证（强制）
	public static final int CONSTANT_REAL_AUTH_SKIP = 2;//实名认证（跳过）
	
	public static final int CONSTANT_LOGIN_BIND_PHONE_UNWANTED = 0;//登录手机绑定（不绑定）
	public static final int CONSTANT_LOGIN_BIND_PHONE_FORCE = 1;//（强制绑定）
	public static final int CONSTANT_LOGIN_BIND_PHONE_SKIP = 2;//（跳过绑定）

	/**
	 * These two codes are compared only against mRegisterNeedBindPhoneState and lie outside the 0
	 * to 2 range used by the other state constants.
	 */
	public static final int CONSTANT_REGISTER_BIND_PHONE_YES = 1010;//注册时所需要填写的手机号码（需要）
	public static final int CONSTANT_REGISTER_BIND_PHONE_NO = 1000;//（不需要）
	
	public static final int CONSTANT_ANTI_ADDICTION_NOREAL = 0;//成年人防沉迷（否）
	public static final int CONSTANT_ANTI_ADDICTION_PASS = 1;//（是）
	public static final int CONSTANT_ANTI_ADDICTION_UNDERAGE = 2;//（未成年）
	
	public static final int CONSTANT_AUTH_NO = 0;//实名认证（否）
	public static final int CONSTANT_AUTH_YES = 1;//（是）

	public static final String CONSTANT_SPEED_REGISTER="speed_register";//快速注册账号类型标识
	public static final String CONSTANT_PHONE_SPEED_REGISTER="phone_speed_register";//手机快速注册标识

	private UserConfig() {
		
	}
	
	/**
	 * The first call builds the instance and later calls return that same object, so state written
	 * by one caller is seen by all.
	 */
	public static UserConfig getInstance(){
		if(sUserConfig == null){
			sUserConfig = new UserConfig();
		}
		return sUserConfig;
	}

	private String onlineToken;

	/**
	 * Null or empty input is ignored, so an earlier token survives, and this setter offers no way
	 * to clear a stored token.
	 */
	public void setOnlineToken(String onlineToken) {
		if(onlineToken != null && !onlineToken.equals("")){
			this.onlineToken = onlineToken;
		}
	}
	/**
	 * Callers get an empty string instead of null before any non-empty token has been stored.
	 */
	public String getOnlineToken() {
		if(onlineToken == null){
			return "";
		}
		return onlineToken;
	}
	
	/**
	 * True for any anti-addiction state other than 0, so both 1 (adult) and 2 (underage) count as
	 * authenticated; for example, cm = 2 gives true here.
	 */
	public boolean isAuth(){
		return mAntiAddictionState != CONSTANT_ANTI_ADDICTION_NOREAL;
	}
	
	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public int getmNeedRealAuthState() {
		return mNeedRealAuthState;
	}

	public void setmNeedRealAuthState(int mNeedRealAuthState) {
		this.mNeedRealAuthState = mNeedRealAuthState;
	}

	public String getmAuid() {
		return mAuid;
	}

	public void setmAuid(String mAuid) {
		this.mAuid = mAuid;
	}

	public int getmLoginNeedBindPhoneState() {
		return mLoginNeedBindPhoneState;
	}

	public void setmLoginNeedBindPhoneState(int mLoginNeedBindPhoneState) {
		this.mLoginNeedBindPhoneState = mLoginNeedBindPhoneState;
	}

	public int getmAntiAddictionState() {
		return mAntiAddictionState;
	}

	public void setmAntiAddictionState(int mAntiAddictionState) {
		this.mAntiAddictionState = mAntiAddictionState;
	}

	public int getmBindPhoneState() {
		return mBindPhoneState;
	}

	public void setmBindPhoneState(int mBindPhoneState) {
		this.mBindPhoneState = mBindPhoneState;
	}

	public String getmRegisterUsername() {
		return mRegisterUsername;
	}

	public void setmRegisterUsername(String mRegisterUsername) {
		this.mRegisterUsername = mRegisterUsername;
	}

	public String getmRegisterPassword() {
		return mRegisterPassword;
	}

	public void setmRegisterPassword(String mRegisterPassword) {
		this.mRegisterPassword = mRegisterPassword;
	}

	public int getmRegisterNeedBindPhoneState() {
		return mRegisterNeedBindPhoneState;
	}

	public void setmRegisterNeedBindPhoneState(int mRegisterNeedBindPhoneState) {
		this.mRegisterNeedBindPhoneState = mRegisterNeedBindPhoneState;
	}

	public String getmOneKeyRegisterUsername() {
		return mOneKeyRegisterUsername;
	}

	public void setmOneKeyRegisterUsername(String mOneKeyRegisterUsername) {
		this.mOneKeyRegisterUsername = mOneKeyRegisterUsername;
	}

	public String getmOneKeyRegisterPassword() {
		return mOneKeyRegisterPassword;
	}

	public void setmOneKeyRegisterPassword(String mOneKeyRegisterPassword) {
		this.mOneKeyRegisterPassword = mOneKeyRegisterPassword;
	}

	public String getmOneKeyRegisterMd5Password() {
		return mOneKeyRegisterMd5Password;
	}

	public void setmOneKeyRegisterMd5Password(String mOneKeyRegisterMd5Password) {
		this.mOneKeyRegisterMd5Password = mOneKeyRegisterMd5Password;
	}

	public String getmPayRealNameAuthStatus() {
		return mPayRealNameAuthStatus;
	}

	public void setmPayRealNameAuthStatus(String mPayRealNameAuthStatus) {
		this.mPayRealNameAuthStatus = mPayRealNameAuthStatus;
	}

	public String getmFindPasswordAccounts() {
		return mFindPasswordAccounts;
	}

	public void setmFindPasswordAccounts(String mFindPasswordAccounts) {
		this.mFindPasswordAccounts = mFindPasswordAccounts;
	}

	public String getmResetPasswordAccount() {
		return mResetPasswordAccount;
	}

	public void setmResetPasswordAccount(String mResetPasswordAccount) {
		this.mResetPasswordAccount = mResetPasswordAccount;
	}

	public String getmResetPasswordPhone() {
		return mResetPasswordPhone;
	}

	public void setmResetPasswordPhone(String mResetPasswordPhone) {
		this.mResetPasswordPhone = mResetPasswordPhone;
	}

	public void setResetPasswordSuccess(boolean resetPasswordSuccess) {
		isResetPasswordSuccess = resetPasswordSuccess;
	}

	public String getmResetPasswordPassword() {
		return mResetPasswordPassword;
	}

	public void setmResetPasswordPassword(String mResetPasswordPassword) {
		this.mResetPasswordPassword = mResetPasswordPassword;
	}

	public String getmResetPasswordVCode() {
		return mResetPasswordVCode;
	}

	public void setmResetPasswordVCode(String mResetPasswordVCode) {
		this.mResetPasswordVCode = mResetPasswordVCode;
	}

	public String getmRealNameType() {
		return mRealNameType;
	}

	public void setmRealNameType(String mRealNameType) {
		this.mRealNameType = mRealNameType;
	}
	public boolean isAlreadyResetPassword(){
		return  isResetPasswordSuccess;
	}
	/**
	 * True for both 1 (force) and 2 (skip); only 0, including the default before any update, gives
	 * false.
	 */
	public boolean isNeedRealAuth(){
		return mNeedRealAuthState != CONSTANT_REAL_AUTH_UNWANTED;
	}
	/**
	 * True only for state 1: state 2 makes isNeedRealAuth true but this false, and state 0 makes
	 * both false.
	 */
	public boolean isNeedRealAuthForce(){
		return mNeedRealAuthState != CONSTANT_REAL_AUTH_UNWANTED && mNeedRealAuthState == CONSTANT_REAL_AUTH_FORCE;
	}
	/**
	 * True for both 1 (force) and 2 (skip); only 0 gives false.
	 */
	public boolean isLoginNeedBindPhone(){
		return mLoginNeedBindPhoneState != CONSTANT_LOGIN_BIND_PHONE_UNWANTED;
	}
	/**
	 * True only for state 1, so a skip value of 2 passes isLoginNeedBindPhone but fails this
	 * check.
	 */
	public boolean isLoginNeedBindPhoneForce(){
		return mLoginNeedBindPhoneState != CONSTANT_LOGIN_BIND_PHONE_UNWANTED && mLoginNeedBindPhoneState == CONSTANT_LOGIN_BIND_PHONE_FORCE;
	}
	/**
	 * Compares against CONSTANT_REGISTER_BIND_PHONE_YES alone, so 1000 and the default 0 both give
	 * false.
	 */
	public boolean isRegisterNeedBindPhoneForce(){
		return mRegisterNeedBindPhoneState == CONSTANT_REGISTER_BIND_PHONE_YES;
	}
	/**
	 * Only 1 counts as bound; any other code, including the default 0, gives false.
	 */
	public boolean isAlreadyBindPhone(){
		return mBindPhoneState == CONSTANT_BIND_PHONE_YES;
	}
	/**
	 * Copies the one-key account, ids and the four state codes from a register response. Every
	 * field except the old-style password is overwritten unconditionally, so null values in the
	 * response replace earlier ones. A null bean throws NullPointerException before any field is
	 * written.
	 */
	public void updateUserConfig(RegisterBean bean){
		this.mOneKeyRegisterMd5Password = bean.getMessage().getPassword();
		this.mOneKeyRegisterUsername = bean.getMessage().getPlat_user_name();
		// The old-style password keeps its earlier value when the response has no pwd, so a
		// response carrying only the new-style password leaves it in place.
		if(bean.getMessage().getPwd()!=null){
			this.mOneKeyRegisterPassword = bean.getMessage().getPwd();
		}
		this.mUid = bean.getMessage().getUid();
		this.mAuid = bean.getMessage().getAuid();
		this.mAntiAddictionState = bean.getMessage().getCm();
		this.mLoginNeedBindPhoneState = bean.getMessage().getNeed_bind();
		this.mNeedRealAuthState = bean.getMessage().getAuthenticate();
		this.mBindPhoneState = bean.getMessage().getBind_cellphone();
	}

	/**
	 * Refreshes the ids and the four state codes from a user-center response, leaving the
	 * registration, one-key and reset fields untouched.
	 */
	public void updateUserConfig(UserCenterBean bean){
		this.mUid = bean.getMessage().getUid();
		this.mAuid = bean.getMessage().getAuid();
		// cm arrives as text here and is parsed. A non-numeric value throws NumberFormatException,
		// leaving mUid and mAuid already updated but the later states and the crash-handler call
		// skipped.
		this.mAntiAddictionState = Integer.parseInt(bean.getMessage().getCm());
		this.mLoginNeedBindPhoneState = bean.getMessage().getNeed_bind();
		this.mNeedRealAuthState = bean.getMessage().getAuthenticate();
		this.mBindPhoneState = bean.getMessage().getBind_cellphone();
		// Runs after mUid is assigned, so the crash handler receives the uid from this same
		// response.
		QdLogcatCrashHandler.getInstance().savePlatUserName(mUid);
	}

	public String getmPasswordInRemoteDB() {
		return mPasswordInRemoteDB;
	}

	public void setmPasswordInRemoteDB(String mPasswordInRemoteDB) {
		this.mPasswordInRemoteDB = mPasswordInRemoteDB;
	}

	public String getmSpeedRegisterType() {
		return mSpeedRegisterType;
	}

	public void setmSpeedRegisterType(String mSpeedRegisterType) {
		this.mSpeedRegisterType = mSpeedRegisterType;
	}

	/**
	 * Reached only through its getter and setter; neither update method writes it.
	 */
	private  String mPasswordInRemoteDB;

	//快速注册类型
	private String mSpeedRegisterType;
	//当前登录状态标识
    private boolean loginState = false;

	public SdkAccount getCurrentAccount() {
		return currentAccount;
	}

	public void setCurrentAccount(SdkAccount currentAccount) {
		this.currentAccount = currentAccount;
	}

	public boolean isLoginState() {
		return loginState;
	}

	/**
	 * Set only from outside; the update methods above do not change it, so it stays false until a
	 * caller sets it.
	 */
	public void setLoginState(boolean loginState) {
		this.loginState = loginState;
	}
}
