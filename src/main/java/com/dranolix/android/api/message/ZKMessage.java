/*
 * Builds a request envelope: an agent string, interface version, language, system id, time zone
 * and a ZKPayload, plus an optional session id, sid and cmpId. Static values supply typical
 * contents for these slots and are computed once, when the class is first initialized. The shorter
 * constructors fill the trailing arguments with null through a chain of this(...) calls, and every
 * field stays mutable through setters afterwards.
 */
package com.dranolix.android.api.message;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.util.LocaleHelper;

public class ZKMessage {
	public static final String TIMECUBE_CLOUD_SYS_ID = "zeus-profile";
	/**
	 * Unlike the string literals, these three call helpers, so they are not compile-time
	 * constants: each is evaluated once at class initialization and keeps that value even if the
	 * device locale or time zone changes later.
	 */
	public static final String INTERFACE_VERSION = ZKTimeCubeHelper.getLatestInterfaceVersion();
	public static final String CURRENT_LANGUAGE_CODE_WITH_COUNTRY = LocaleHelper.getCurrentLanguageWithCountry();
	public static final String CURRENT_TIMEZONE_ID = LocaleHelper.getCurrentTimeZoneID();
	public static final String AGENT_MOBILE_ANDROID = "app_android";
	public static final String AGENT_IOT = "iot";

	private String agent;
	private String intfVer;
	private String lang;
	private String sys;
	private String tz;
	private ZKPayload payload;
	private String sessionId;
	private String sid;
	private long cmpId;

	/**
	 * Passes null for sid; cmpId is not touched and stays 0.
	 */
	public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId) {
		this(agent, intfVer, lang, sys, tz, payload, sessionId, null);
	}

	/**
	 * Chains through the seven-argument form, so both sessionId and sid end up null.
	 */
	public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload) {
		this(agent, intfVer, lang, sys, tz, payload, null);
	}

	public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, String sid) {
		this.agent = agent;
		this.intfVer = intfVer;
		this.lang = lang;
		this.sys = sys;
		this.tz = tz;
		this.payload = payload;
		this.sessionId = sessionId;
		this.sid = sid;
	}

	/**
	 * Sets cmpId instead of sid, which stays null. A call whose last argument is the literal null
	 * picks the String sid overload, because null cannot convert to long.
	 */
	public ZKMessage(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, long cmpId) {
		this.agent = agent;
		this.intfVer = intfVer;
		this.lang = lang;
		this.sys = sys;
		this.tz = tz;
		this.payload = payload;
		this.sessionId = sessionId;
		this.cmpId = cmpId;
	}

	public String getAgent() {
		return agent;
	}

	public String getIntfVer() {
		return intfVer;
	}

	public String getLang() {
		return lang;
	}

	public ZKPayload getPayload() {
		return payload;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSid() {
		return sid;
	}

	public String getSys() {
		return sys;
	}

	public String getTz() {
		return tz;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setIntfVer(String intfVer) {
		this.intfVer = intfVer;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setPayload(ZKPayload payload) {
		this.payload = payload;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public void setTz(String tz) {
		this.tz = tz;
	}

	public long getCmpId() {
		return cmpId;
	}

	public void setCmpId(long cmpId) {
		this.cmpId = cmpId;
	}

	@Override
	public String toString() {
		return "ZKMessage{" +
				"agent='" + agent + '\'' +
				", intfVer='" + intfVer + '\'' +
				", lang='" + lang + '\'' +
				", payload=" + payload +
				", sessionId='" + sessionId + '\'' +
				", sid='" + sid + '\'' +
				", sys='" + sys + '\'' +
				", tz='" + tz + '\'' +
				", cmpId=" + cmpId +
				'}';
	}
}
