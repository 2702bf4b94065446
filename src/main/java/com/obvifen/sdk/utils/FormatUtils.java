/*
 * Validates account, contact and profile input before it is sent. The checks that take a Context
 * return either IS_OK or a user-facing message from string resources or TipMessConfig, so callers
 * compare the result with IS_OK. The boolean checks only say pass or fail, with no reason.
 */
package com.obvifen.sdk.utils;

import android.content.Context;

import com.obvifen.obvifen_sdk_lib.R;
import com.obvifen.sdk.core.config.TipMessConfig;
import com.obvifen.sdk.core.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * Success sentinel; every String-returning check here returns either this value or a message.
     */
    public static String IS_OK = "OK";

    /**
     * 校检用户名           为null，检查6位到20位大小写字母
     *
     * @param username
     * @return 出错返回错误提示，否则返回IS_OK值表示正常
     */
    public static String checkUsername(String username, Context context) {
        if (username == null || username.equals("")) {
            return context.getString(R.string.obvifen_username_empty_error);
        }
        // Letters and digits only, 6 to 20 long: "abc12" fails on length, while "abc123" passes.
        if (!username.matches("[a-zA-Z0-9]{6,20}")) {
            return context.getString(R.string.obvifen_username_cons_error);
        }
        return IS_OK;
    }

    /**
     * 校检密码，      null，检查6到32位大小写字母加数字
     *
     * @param password
     * @return 出错返回错误提示，否则返回IS_OK值表示正常
     */
    public static String checkPassword(String password, Context context) {
        if (password == null || password.equals("")) return context.getString(R.string.obvifen_password_empty_error);
        if (!password.matches("[a-zA-Z0-9]{6,32}")) return context.getString(R.string.obvifen_password_cons_error);
        // Runs only after the pattern matched; a true result from isTruePWChar is turned into a
        // rejection message.
        if (StringUtils.isTruePWChar(password)) return TipMessConfig.CONSTANT_ERROR_PWCHAR;
        return IS_OK;
    }

    public static String checkPhoneNumber(String phonenum, Context context) {
        if ((phonenum == null) || (phonenum.equals(""))) {
            return context.getString(R.string.obvifen_input_phone_null);
        }
        // The empty case has already returned, so this rejects only non-digit characters. Length
        // is checked separately, so a 10-digit string like "1380013800" gets the length message
        // instead.
        if (!phonenum.matches("[0-9]*")) {
            return context.getString(R.string.obvifen_input_phone_error);
        }
        if (phonenum.length() != 11) {
            return TipMessConfig.CONSTANT_FIVE_MOBILENIL;
        }

        return IS_OK;
    }

    /**
     * Same rules as the String version, but all three failures collapse into false.
     */
    public static boolean checkPhoneNumber(String phonenum) {
        if ((phonenum == null) || (phonenum.equals("")))
            return false;
        if (!phonenum.matches("[0-9]*"))
            return false;
        if (phonenum.length() != 11)
            return false;
        return true;
    }


    public static boolean checkPUsername(String pusername) {
        if ((pusername == null) || (pusername.equals(""))) {
            return false;
        }
        // After the empty check, this accepts 1 to 32 characters of any kind.
        if ((pusername.length() > 0) && (pusername.length() < 33)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkPPeopleSign(String ppeoplesign) {
        if ((ppeoplesign == null) || (ppeoplesign.equals(""))) {
            return false;
        }
        // Accepts 1 to 18 characters with no check on content.
        if ((ppeoplesign.length() > 0) && (ppeoplesign.length() < 19)) {
            return true;
        } else {
            return false;
        }
    }

    public static String checkVerifyCode(String code, Context context) {
        // Only presence is checked; format and length are not.
        if ((code == null) || (code.equals("")))
            return context.getString(R.string.obvifen_input_vcode_null);
        return IS_OK;
    }

    public static String CheckEmail(String email, Context context) {
        if ((email == null) || (email.equals(""))) {
            return context.getString(R.string.obvifen_input_email_null);
        }
        Pattern p;
        Matcher m;
        boolean flag = false;
        p = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        m = p.matcher(email);
        flag = m.matches();
        if (!flag) {
            return context.getString(R.string.obvifen_input_email_error);
        }
        return IS_OK;
    }

    public static boolean isAvailName(String account) {
        if (!StringUtils.isStringValid(account)) {
            return false;
        }

        // The lookahead rejects the whole string if any character falls in the listed punctuation
        // and symbol blocks; the rest must be CJK characters, ASCII letters, digits, '.', '`' or
        // '·'. "张三abc" matches; "张三。" fails because 。 (U+3002) lies in the excluded 3000–303F
        // block.
        Pattern p = Pattern.compile("^(?!.*?[\\u3000-\\u303F\\u4DC0-\\u4DFF\\u2800-\\u28FF\\u3200-\\u32FF\\u3300-\\u33FF\\u2700-\\u27BF\\u2600-\\u26FF\\uFE10-\\uFE1F\\uFE30-\\uFE4F])[\\u4e00-\\u9fbb\\u2E80-\\uFE4Fa-zA-Z0-9.`·]+$");
        Matcher m = p.matcher(account);
        return m.matches();
    }

}
