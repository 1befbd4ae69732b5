/*
 * Stand-in for the channel SDK's payment order: keeps the values its setters are given.
 */
package com.ywsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class YWSdkPay {

	private final Map<String, String> values = new LinkedHashMap<>();

	private YWSdkPay put(String key, String value) {
		values.put(key, value);
		return this;
	}

	public YWSdkPay setProductId(String productId) {
		return put("productId", productId);
	}

	public YWSdkPay setProductName(String productName) {
		return put("productName", productName);
	}

	public YWSdkPay setProductDesc(String productDesc) {
		return put("productDesc", productDesc);
	}

	public YWSdkPay setProductCount(String productCount) {
		return put("productCount", productCount);
	}

	public YWSdkPay setProductPrice(String productPrice) {
		return put("productPrice", productPrice);
	}

	public YWSdkPay setCurrencyName(String currencyName) {
		return put("currencyName", currencyName);
	}

	public YWSdkPay setExchangeRate(String exchangeRate) {
		return put("exchangeRate", exchangeRate);
	}

	public YWSdkPay setExtInfo(String extInfo) {
		return put("extInfo", extInfo);
	}

	public YWSdkPay setExtSign(String extSign) {
		return put("extSign", extSign);
	}

	public YWSdkPay setRoleId(String roleId) {
		return put("roleId", roleId);
	}

	public YWSdkPay setRoleName(String roleName) {
		return put("roleName", roleName);
	}

	public YWSdkPay setServerId(String serverId) {
		return put("serverId", serverId);
	}

	public YWSdkPay setServerName(String serverName) {
		return put("serverName", serverName);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
