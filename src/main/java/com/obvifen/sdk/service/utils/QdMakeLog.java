/*
 * Wraps android.util.Log at five levels and logs every message under one fixed tag, with the
 * caller's tag in brackets before the text, so all SDK output can be filtered by one tag.
 */
package com.obvifen.sdk.service.utils;

import android.util.Log;

public class QdMakeLog {

	public static void d(String setTag,String setText){
		Log.d("QdsdkWebus","["+setTag+"] "+setText);
	}
	
	public static void w(String setTag,String setText){
		Log.w("QdsdkWebus","["+setTag+"] "+setText);
	}
	
	public static void e(String setTag,String setText){
		Log.e("QdsdkWebus","["+setTag+"] "+setText);
	}
	
	public static void i(String setTag,String setText){
		Log.i("QdsdkWebus","["+setTag+"] "+setText);
	}
	
	public static void v(String setTag,String setText){
		Log.v("QdsdkWebus","["+setTag+"] "+setText);
	}
}
