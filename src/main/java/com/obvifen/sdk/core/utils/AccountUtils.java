/*
 * Keeps a list of locally remembered accounts in encrypted files on external storage, one at an
 * old path and one at a new path, and also reads an older single-account file. Each list is read
 * by getLocalAccountsAsArrayList, changed in memory, sorted newest login first and then rewritten
 * whole by writeConstantAccount, so every update rewrites the entire file.
 * copyOrUpdateConstantAccountFile merges the old-path list into the new one, and
 * updateLocalAccounts writes the old file only while it exists but always writes the new file.
 * getNewestAccount checks the SDK account service first, then the new local file, then the older
 * single-account file, whose account it copies into the local files. Reads and updates return
 * early or empty when external storage is not mounted.
 */
package com.obvifen.sdk.core.utils;

import android.os.Environment;
import android.util.Pair;

import com.orhanobut.logger.Logger;
import com.obvifen.sdk.core.config.StorageConfig;
import com.obvifen.sdk.core.entity.SdkAccount;
import com.obvifen.sdk.core.log.QdJvLog;
import com.obvifen.sdk.core.service.AccountService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local Account related utils
 * 
 * 该工具类处理本地账号信息的提取、持久化操作
 */
public class AccountUtils {
	/**
	 * Full class name, used as the tag for every QdJvLog error in this class.
	 */
	private static final String TAG = AccountUtils.class.getName();
	
	/**
	 * Value stored in isValid for a usable account; reads with validOnly true keep only entries
	 * equal to it.
	 */
	public static int ACCOUNT_VALID = 1;
	/**
	 * With no initializer this is 0 by Java default; it marks an entry as deleted while the entry
	 * stays in the file.
	 */
	public static int ACCOUNT_INVALID;
	
	/**
	 * 从老版本账号文件中获取最近登录的账号
	 * 
	 * @return Local_Account 读取到的用户名和密码（未读取到时为空账号）
	 */
	public static Local_Account getLatestLoginAccountFromOldSdk(){
		// Starts as an account with empty strings, valid and login time 0, so callers get a
		// non-null result when the old file is missing or unreadable.
		Local_Account localAccount = new Local_Account();
		Pair<String, String> accountPair = getAccountFromSDcard_old();
		if(accountPair != null ){
			localAccount.username = accountPair.first;
			localAccount.password = accountPair.second;
			Logger.d("getAccount(...) - ", "Account from old account file");
		}
		return localAccount;
	}
	
	/**
	 * 更新本地账号信息
	 * @param accountName 待更新的用户名
	 * @param accountPwd 待更新的密码
	 */
	public static void doUpdateLocalAccount(String accountName, String accountPwd, String accountPwdMd5){
		// The three-argument constructor stamps the current time as last login and derives the MD5
		// from the plain password when accountPwdMd5 is empty, so this account sorts first on the
		// next write.
		AccountUtils.updateLocalAccounts(new Local_Account(accountName, accountPwd, accountPwdMd5));
	}
	
	/**
	 * 删除本地的账户(更新账户的有效性-isValid=0)
	 * @param accountName 待删除的用户名
	 * @param accountPwd 待删除的密码
	 */
	public static void doDeleteAccount(String accountName, String accountPwd, String accountPwdMd5){
		Local_Account localAccount = new Local_Account(accountName, accountPwd, accountPwdMd5);
		// The constructor also stamps the current login time, so a deleted entry moves to the top
		// of the file while reads with validOnly true skip it.
		localAccount.isValid = ACCOUNT_INVALID; // 设置为无效（假删除）
		AccountUtils.updateLocalAccounts(localAccount);
	}

	/**
	 * 获取老路径下的自有账号文件路径
	 * @return
	 */
	private static String getOldConstantAccountFilePath(){
		// Plain string concatenation adds no separator between the storage root and the
		// StorageConfig constant.
		return Environment.getExternalStorageDirectory().getAbsoluteFile() + StorageConfig.CONSTANT_ACCOUNTS_PASSWORDS_FILE;
	}

	/**
	 * 获取 新路径下的自有账号文件路径
	 * @return
	 */
	private static String getNewConstantAccountFilePath(){
		return Environment.getExternalStorageDirectory().getAbsoluteFile() + StorageConfig.CONSTANT_ACCOUNTS_PASSWORDS_FILE2;
	}

	/**
	 * getAccountFromSDcard_old splits this at its last "/" into a directory and a file name under
	 * the storage root.
	 */
	public final static String OLD_ACCOUNT_PASSWORD_FILE = "/Android/data/code/obvifen/ZM.DAT";

	/**
	 * 拷贝或更新 账号信息
	 */
	public static void copyOrUpdateConstantAccountFile(){
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Logger.e("Sd Card is not present");
			return;
		}

		File oldAccountFile = new File(getOldConstantAccountFilePath());
		File newAccountFile = new File(getNewConstantAccountFilePath());
		// 设备中不存在老路径账户文件
		if( !oldAccountFile.exists() ){
			Logger.d("设备不存在旧账号文件");
			return;
		}
		try {
			// Passing false also reads invalid entries, so deletion marks carry over into the new
			// file.
			ArrayList<Local_Account> oldLocalAccounts = getOldLocalAccountsAsArrayList(false);
			if( oldLocalAccounts.size() == 0){
				Logger.d("旧路径账号信息为空");
				return;
			}else{
				if( !newAccountFile.exists() ){
					// 直接将旧路径下的账号写入到新路径
					Logger.d("将旧路径下的账号写入到新路径");
					// No merge is needed, so the old list is written in the order it was read.
					writeConstantAccount(oldLocalAccounts, newAccountFile.toString());
				}else{
					// 需要更新去重的情况
					Logger.d("新路径的账号信息已经存在 进行更新去重");
					// 旧路径和新路径的信息进行去重操作
					ArrayList<Local_Account> newLocalAccounts = getNewLocalAccountsAsArrayList(false);
					// Old entries come after new ones, and weedOutLocalAccount keeps the last
					// entry for each username. For example, if both files hold "bob", the old
					// file's password and login time win.
					newLocalAccounts.addAll(oldLocalAccounts);

					// HashMap iteration order is unspecified, so the sort and reverse below are
					// what restore newest-first order.
					ArrayList<Local_Account> weedOutAccount = weedOutLocalAccount(newLocalAccounts);
					// 将去重后的列表按登录时间倒序重写入新路径
					Collections.sort(weedOutAccount);
					Collections.reverse(weedOutAccount);
					writeConstantAccount(weedOutAccount, newAccountFile.toString());
				}
			}
		}catch (Exception e){
			// Any failure is logged and swallowed, and the new file may keep its previous content.
			printExceptionLog(e);
		}

	}

	/**
	 * 按用户名去除重复的元素 并返回
	 * @param accounts
	 * @return
	 */
	private static ArrayList<Local_Account> weedOutLocalAccount(ArrayList<Local_Account> accounts) {
		// Usernames are compared exactly and case-sensitively, so names that differ only in case
		// both survive.
		ArrayList<Local_Account> weedOutAccounts = new ArrayList<>();
		Map<String, Local_Account> accountMap = new HashMap<>();

		// 数据重新存放到Map中
		for(Local_Account account : accounts){
			accountMap.put(account.username, account);
		}

		for (Map.Entry<String, Local_Account> entry : accountMap.entrySet() ){
			weedOutAccounts.add(entry.getValue());
		}

		return weedOutAccounts;
	}

	private static void printExceptionLog(Exception e) {
		e.printStackTrace();
		QdJvLog.error(TAG, e.getMessage());
	}

	
	/**
	 * 更新本地账号信息
	 * @param localAccount Local_Account类型的账号实例
	 */
	public static void updateLocalAccounts(Local_Account localAccount){
		// The old file is kept in step only while it exists; it is never created here.
		if( new File(getOldConstantAccountFilePath()).exists() ){
			updateLocalAccounts(localAccount, getOldConstantAccountFilePath());
		}

		// writeConstantAccount creates the new file and its parent directories if they are
		// missing.
		updateLocalAccounts(localAccount, getNewConstantAccountFilePath());
	}

	public static void updateLocalAccounts(Local_Account localAccount, String outFileName){
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			Logger.e("Sd Card is not present");
			return;
		}

		// The name is lowercased with the default locale before matching and storing.
		String accountName = localAccount.username.toLowerCase(Locale.getDefault());
		String accountPwd = localAccount.password;
		String accountPwdMd5 = localAccount.password_md5;

		// password_md5 must not be null; Local_Account fields default to "".
		if( accountPwdMd5.equals("")){
			// 没有密文时 使用明文密码的md5作为密文
			accountPwdMd5 = Md5Utils.md5Digest(accountPwd);
		}

		int isValid = localAccount.isValid;
		long lastLoginTime = localAccount.last_login_time;

		// 取出所有号码
		ArrayList<Local_Account> localAccounts = getLocalAccountsAsArrayList(false, outFileName);

		boolean isAccountExist = false; // 指定的账号 是否已经存在
		for (int i = 0; i < localAccounts.size(); i++) {
			Local_Account account = localAccounts.get(i);
			// equalsIgnoreCase lets entries stored in mixed case still match; only the first match
			// is updated.
			if (account.username.equalsIgnoreCase(accountName)) {
				account.isValid = isValid;
				account.password = accountPwd;
				account.password_md5 = accountPwdMd5;
				// A time of 0 means none was given, so the stored login time is kept.
				if( lastLoginTime != 0 ){
					account.last_login_time = lastLoginTime;
				}
				isAccountExist = true;
				break;
			}
		}

		if( !isAccountExist){
			// The lowercased name is used, because the five-argument constructor does not
			// lowercase.
			Local_Account nowLocalAccount = new Local_Account(accountName, accountPwd, isValid, lastLoginTime, accountPwdMd5);
			localAccounts.add(nowLocalAccount);
		}

		// 按登录时间倒序排列，最近登录的账号在前
		Collections.sort(localAccounts);
		Collections.reverse(localAccounts);
		// 重新写入文件
		writeConstantAccount(localAccounts, outFileName);
	}

	/**
	 * Deletes and recreates the file, then writes all records; failures are only logged, so
	 * callers cannot tell whether the write happened.
	 */
	private static void writeConstantAccount(ArrayList<Local_Account> localAccounts, String outFileName) {
		try{
			File file = new File(outFileName);
			File parent = file.getParentFile();
			if (!parent.exists()) {
				parent.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			// Each record is username:password:isValid:last_login_time:password_md5:1, and records
			// are joined by commas.
			String content = "";
			for (int i = 0; i < localAccounts.size(); i++) {
				Local_Account account = localAccounts.get(i);
				// '%', ':' and ',' in a password are escaped so they cannot split the fields; the sixth
				// field marks the password as escaped (files written before have no sixth field)
				String password = String.valueOf(account.password).replace("%", "%25").replace(":", "%3A").replace(",", "%2C");
				// No comma is written after the last record.
				if (i == localAccounts.size() - 1) {
					content += account.username + ":" + password + ":" + account.isValid + ":" +
							   account.last_login_time + ":" + account.password_md5 + ":1";
				} else {
					content += account.username + ":" + password + ":" + account.isValid + ":" +
							   account.last_login_time + ":" + account.password_md5 + ":1,";
				}
			}
			// The file holds only the encrypted UTF-8 bytes, and the reader decrypts the whole
			// file before splitting.
			byte[] buff = content.getBytes("utf-8");
			// 写入文件时需要加密
			byte[] encrypt = EncryptUtils.getInstance().encrypt(buff);
			fos.write(encrypt);
			fos.flush();
			fos.close();
		}catch (Exception e){
			Logger.e(e.getLocalizedMessage());
			QdJvLog.error(TAG, "updateLocalAccounts err, msg: " + e.getMessage());
		}
	}

	public static ArrayList<Local_Account> getOldLocalAccountsAsArrayList(boolean validOnly){
		return getLocalAccountsAsArrayList(validOnly, getOldConstantAccountFilePath());
	}

	public static ArrayList<Local_Account> getNewLocalAccountsAsArrayList(boolean validOnly){
		return getLocalAccountsAsArrayList(validOnly, getNewConstantAccountFilePath());
	}
	/**
	 * 获取本地存储的自有账户列表
	 * 
	 * @param validOnly 是否只有效账号
	 * @return 自己账户列表
	 */
	private static ArrayList<Local_Account> getLocalAccountsAsArrayList(boolean validOnly, String inFileName){
		ArrayList<Local_Account> localAccounts = new ArrayList<>();

		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return localAccounts;
		}

		File accountFile = new File(inFileName);
		if (accountFile.exists()) {
			// The length is cast to int; the buffer has 10 spare bytes, one read fills it, and
			// only the len bytes actually read are decrypted.
			int size = (int) accountFile.length();
			// An empty file gives an empty list, with no decryption attempted.
			if (size == 0) {
				return localAccounts;
			}
			else {
				byte[] buff = new byte[size+10];

				try {
					FileInputStream fis = new FileInputStream(accountFile);
					int len = fis.read(buff, 0, buff.length);
					if (len != -1) {
						// 读取出来时需要解密
						buff = EncryptUtils.getInstance().decrypt(buff, 0 , len);
						String localAccountStr = new String(buff, "utf-8");
						if( localAccountStr != null && !"".equals(localAccountStr) ){
							// Records are split on commas and fields on colons; the writer's
							// escaping keeps passwords from breaking either split.
							String[] localAccountStrings = localAccountStr.split(",");
							if (localAccountStrings!=null && localAccountStrings.length>0) {
								for (int i = 0; i < localAccountStrings.length; i++) {
									try {
										// A record with fewer than four fields throws here or
										// below and is dropped by the inner catch.
										String[] singleAccountInfo = localAccountStrings[i].split(":");
										Local_Account localAccount = new Local_Account();
										localAccount.username = singleAccountInfo[0];
										localAccount.password = singleAccountInfo[1];
										// Only records with a sixth field were escaped. Unescaping
										// in reverse order turns "%252C" into "%2C", not ",".
										if (singleAccountInfo.length > 5) {
											localAccount.password = localAccount.password.replace("%2C", ",").replace("%3A", ":").replace("%25", "%");
										}
										// The writer turns a null password into the text "null",
										// which is mapped back to an empty password here.
										if (localAccount.password.trim().equals("null")) {
											localAccount.password = "";
										}
										// A non-numeric isValid or time throws, and that record is
										// skipped.
										localAccount.isValid = Integer.parseInt(singleAccountInfo[2]);
										localAccount.last_login_time = Long.parseLong(singleAccountInfo[3]);
										// 为兼容旧版本，进行判断  当前是不是密文
										if( singleAccountInfo.length > 4 ){
											localAccount.password_md5 = singleAccountInfo[4];
										}else{
											if( localAccount.password.startsWith("|<password>@")
													&& localAccount.password.length() > 32){
												localAccount.password_md5 = localAccount.password.replace("|<password>@", "");
												localAccount.password = "";
											}
										}

										// 若有明文password而没有密文 则更新密文
										if( localAccount.password_md5.equals("") && !localAccount.password.equals("") ){
											localAccount.password_md5 = Md5Utils.md5Digest(localAccount.password);
										}

										// validOnly drops entries whose isValid is not
										// ACCOUNT_VALID, such as deleted ones.
										if( validOnly ){
											if(localAccount.isValid == ACCOUNT_VALID ) {
												localAccounts.add(localAccount);
											}
										}else{
											localAccounts.add(localAccount);
										}
									} catch (Exception e) {
										// a malformed entry is skipped, so the others are still listed and kept on the next write
										printExceptionLog(e);
									}
								}
							}
						}
					}
					fis.close();
				} catch (Exception e) {
					// A failure to open or decrypt the file leaves the list with whatever was
					// parsed before the failure, which may be nothing.
					e.printStackTrace();
					QdJvLog.error(TAG, "getLocalAccountsAsArrayList error:");
					QdJvLog.error(TAG, e.getMessage());
				}
			}
		}
		return localAccounts;
	}
	
	// 定义正则表达式对象，匹配文本中的数字序列
	private static final Pattern PATTERN = Pattern.compile("\\d+");
	/**
	 * 读取老版本的历史账号文件
	 * @return
	 */
	public static Pair<String, String> getAccountFromSDcard_old() {
		// Returns null when storage is not mounted, the file is missing or empty, or the content
		// does not decode to exactly a name and a password.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return null;
		}
		File savedFileRootDir = Environment.getExternalStorageDirectory();
		// The constant's path is split into a directory under the storage root and a file name.
		int lastIndex = OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/");
		String subPath = OLD_ACCOUNT_PASSWORD_FILE.substring(0, lastIndex);
		File dir = new File(savedFileRootDir, subPath);
		File file = new File(dir, OLD_ACCOUNT_PASSWORD_FILE.substring(OLD_ACCOUNT_PASSWORD_FILE.lastIndexOf("/") + 1,
				OLD_ACCOUNT_PASSWORD_FILE.length()));

		if (!file.exists()) {
			return null;
		}

		InputStream in = null;
		try {
			in = new FileInputStream(file);
			int size = (int) file.length();
			if (size == 0) {
				return null;
			} else {
				byte[] buff = new byte[size];
				// One read call fills the buffer, and the bytes are decoded with the platform
				// default charset.
				in.read(buff);
				String str = new String(buff);
				str = decode_old(str);
				// The content is split on the literal "||"; exactly two parts, name then password,
				// are required.
				String[] account = str.split("\\|\\|");
				if( account.length != 2){
					return null;
				}
				return new Pair<String, String>(account[0], account[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			QdJvLog.error(TAG, "getAccountFromSDcard_old error:");
			QdJvLog.error(TAG, e.getMessage());
			// Any read or decode failure is logged and reported as no account.
			return null;
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
					QdJvLog.error(TAG, "getAccountFromSDcard_old error:");
					QdJvLog.error(TAG, e.getMessage());
				}
			}
		}
	}

	/**
	 * 老的SD卡账号信息的解密操作 包含在此类中
	 *
	 * @param srcString
	 * @return
	 */
	  public static String decode_old(String srcString) {		
		// Null or empty input is returned unchanged.
		if(srcString==null||srcString.length()==0){
			return srcString;
		}
		// Every run of digits in the input is one encoded byte, and any other characters only
		// separate the runs.
		Matcher m = PATTERN.matcher(srcString);
		List<Integer> list = new ArrayList<Integer>();
		while (m.find()) {
			String group = m.group();
			try {

				// A digit run too large for an int throws, and the input is then returned
				// unchanged.
				int parse = Integer.parseInt(group);
				list.add(parse);
			} catch (Exception e) {
				e.printStackTrace();
				QdJvLog.error(TAG, "decode_old error:");
				QdJvLog.error(TAG, e.getMessage());
				return srcString;
			}

		}	
		// Input with no digits is returned unchanged.
		if(list.size()>0){
			try	{
				byte[] bytes=new byte[list.size()];
				String key="key";
				byte[] srcBytes=key.getBytes();
				for (int i = 0; i < bytes.length; i++) {
					// Each number has the key byte at position i % 3 subtracted, so the fourth
					// number reuses the first key byte; the byte cast keeps only the low 8 bits.
					bytes[i]=(byte) (list.get(i)-(0xff&srcBytes[i%srcBytes.length]));
					
				}
				// The resulting bytes are read as UTF-8 text.
				srcString =new String(bytes,"utf-8");			
			}catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				QdJvLog.error(TAG, "decode_old error:");
				QdJvLog.error(TAG, e.getMessage());
				return srcString;
			}
		}
		return srcString;
	}

	/**
	 * Account的POJO类
	 */
	public static class Local_Account implements Comparable<Local_Account>{
		/**
		 * Fields default to empty, valid and time 0 so records that skip parts of the parsing
		 * still hold non-null values.
		 */
		public String username = "";
		public String password = "";
		public int isValid = 1; // 默认为有效的账户
		public long last_login_time = 0;
		public String password_md5 = "";

		public Local_Account() { }

		public Local_Account(String name, String pwd){
			// The two-, three- and four-argument constructors lowercase the name; the five- and
			// three-string constructors keep it as given.
			this.username = name.toLowerCase(Locale.getDefault());
			this.password = pwd;
		}

		public Local_Account(String name, String pwd, int isValidAccount){
			this.username = name.toLowerCase(Locale.getDefault());
			this.password = pwd;
			this.isValid = isValidAccount;
		}

		public Local_Account(String name, String pwd, int isValidAccount, long lastLoginTime){
			this.username = name.toLowerCase(Locale.getDefault());
			this.password = pwd;
			this.isValid = isValidAccount;
			this.last_login_time = lastLoginTime;
		}

		public Local_Account(String username, String password, int isValid, long last_login_time,
							 String pwdMd5){
			this.username = username;
			this.password = password;
			this.isValid = isValid;
			this.last_login_time = last_login_time;
			this.password_md5 = pwdMd5;
		}

		/**
		 * pwdMd5 must not be null; an empty value means the MD5 is derived from the plain
		 * password. The login time is set to now.
		 */
		public Local_Account(String username, String password, String pwdMd5){
			this.username = username;
			this.password = password;
			if( pwdMd5.equals("")){
				this.password_md5 = Md5Utils.md5Digest(password);
			}else{
				this.password_md5 = pwdMd5;
			}
			this.last_login_time = System.currentTimeMillis();
		}

		@Override
		public String toString() {
			return "username=" + username + ","
					+ "password=" + password + "," 
					+ "valid=" + isValid + "," 
					+ "last_login_time=" + last_login_time + ","
					+ "password_md5=" + password_md5;
		}

		@Override
		public int compareTo(Local_Account o) {
			// Orders by last login ascending; callers reverse the sorted list to get newest first.
			return Long.compare( last_login_time, o.last_login_time);
		}
		
		/**
		 * True when either field is an empty string; null fields give false.
		 */
		public boolean isEmpty() {
			return "".equals(username) || "".equals(password);
		}
	}
	
	/**
	 * 获取最新（登录）的账号信息
	 * 
	 * 先检查SDK的账号池是否有值，并取出第一个账号
	 * 再顺位检查本地账号文件和老版本的账号文件，老版本账号会更新到本地账号文件中进行管理
	 * @return
	 */
	public static String[] getNewestAccount(){
		// 1、从正式账号库中取第一个有效账号
		ArrayList<SdkAccount> gAccounts = AccountService.getInstance().getAllAccounts(true);
		// Element 0 is taken as the account service returns it, and the local files are not
		// consulted.
		if( gAccounts.size() > 0 ){
			SdkAccount latestAccount = gAccounts.get(0);
			return new String[]{latestAccount.user_name, latestAccount.user_password, latestAccount.user_password_md5};
		}

		// 2、如果本地账号池存在有效账号,则返回本地账号池最后一个账号
		ArrayList<Local_Account> validAccounts = getNewLocalAccountsAsArrayList( true );
		if( validAccounts.size() > 0 ){
			// Takes the last element in the order the list was read from the new file.
			Local_Account lastLoginAccount = validAccounts.get( validAccounts.size()-1 );
			return new String[]{ lastLoginAccount.username, lastLoginAccount.password, lastLoginAccount.password_md5 };
		}

		// 3、查看SD卡上老版本的明文账号,此账号如果有效，则加入到本地账号池
		Local_Account oldSdkAccount = getLatestLoginAccountFromOldSdk();
		// The old account is used only when both the name and the password pass
		// StringUtils.isStringValid.
		if(StringUtils.isStringValid(oldSdkAccount.username)
				&& StringUtils.isStringValid(oldSdkAccount.password)) {
			// 此时再将拿出来的明文账号密文化，并更新到本地账号池
			oldSdkAccount.last_login_time = System.currentTimeMillis();
			oldSdkAccount.isValid = ACCOUNT_VALID;
			oldSdkAccount.password_md5 = Md5Utils.md5Digest(oldSdkAccount.password);
			updateLocalAccounts(oldSdkAccount);
			// If neither check passes, execution falls through to a two-element array of empty
			// strings that has no MD5 element.
			return new String[]{ oldSdkAccount.username, oldSdkAccount.password, oldSdkAccount.password_md5 };
		}

		// 无账号数据
		return new String[]{"",""};
	}
}
