/*
 * Holds one charge tier as plain fields read and written through accessors: payment method id and
 * name, game name, props id, extra data, title, item description and an integer amount. Through
 * JsonParseInterface it reports the short name "chargeLists".
 */
package com.obvifen.sdk.feature.pay;

import org.json.JSONObject;

/**
 * 充值档位返回的数据
 *
 */

public class ChargeListsResult implements JsonParseInterface{
	/**
	 * Numeric id of the payment method; paymentName carries its display name.
	 */
	private int paymentId;
	private String paymentName;
	private String gameName;
	private String propsId;
	private String ext;
	private String title;
	private String item_desc;
	private int money;

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public void setPaymentId(int paymentId) {
		this.paymentId = paymentId;
	}
	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}
	public int getPaymentId() {
		return paymentId;
	}
	public String getPaymentName() {
		return paymentName;
	}

	public String getPropsId() {
		return propsId;
	}

	public void setPropsId(String propsId) {
		this.propsId = propsId;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getItem_desc() {
		return item_desc;
	}

	public void setItem_desc(String item_desc) {
		this.item_desc = item_desc;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public JSONObject buildJson() {
		return null;
	}

	@Override
	public String getShortName() {
		// Fixed key that names this result type for JsonParseInterface users.
		return "chargeLists";
	}

	@Override
	public void parseJson(JSONObject json) {
		if (json == null) return;
	}

	@Override
	public String toString() {
		return "";
	}
}
