/*
 * Stand-in for the channel SDK's role report: keeps the values its setters are given.
 */
package com.ywsdk.android.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class YWSdkRole {

	public enum Event {
		create, online
	}

	public enum Gender {
		unknown
	}

	private final Map<String, Object> values = new LinkedHashMap<>();

	private YWSdkRole put(String key, Object value) {
		values.put(key, value);
		return this;
	}

	public YWSdkRole setRoleId(String roleId) {
		return put("roleId", roleId);
	}

	public YWSdkRole setRoleName(String roleName) {
		return put("roleName", roleName);
	}

	public YWSdkRole setRoleLevel(String roleLevel) {
		return put("roleLevel", roleLevel);
	}

	public YWSdkRole setServerId(String serverId) {
		return put("serverId", serverId);
	}

	public YWSdkRole setServerName(String serverName) {
		return put("serverName", serverName);
	}

	public YWSdkRole setBalance(String balance) {
		return put("balance", balance);
	}

	public YWSdkRole setPartyId(String partyId) {
		return put("partyId", partyId);
	}

	public YWSdkRole setPartyName(String partyName) {
		return put("partyName", partyName);
	}

	public YWSdkRole setVipLevel(String vipLevel) {
		return put("vipLevel", vipLevel);
	}

	public YWSdkRole setCreateTime(String createTime) {
		return put("createTime", createTime);
	}

	public YWSdkRole setRolePower(String rolePower) {
		return put("rolePower", rolePower);
	}

	public YWSdkRole setRoleEvent(Event roleEvent) {
		return put("roleEvent", roleEvent);
	}

	public YWSdkRole setReincarnation(String reincarnation) {
		return put("reincarnation", reincarnation);
	}

	public YWSdkRole setProfession(String profession) {
		return put("profession", profession);
	}

	public YWSdkRole setGender(Gender gender) {
		return put("gender", gender);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
