/*
 * Builds the same request envelope as ZKMessage but with no cmpId field: agent, interface version,
 * language, system id, time zone, a ZKPayload, and an optional session id and sid. Its static
 * values are computed once, in this class's own initializer, from the same helpers, and it offers
 * a web agent value in place of the Android one. Shorter constructors chain to the eight-argument
 * one, passing nulls.
 */
package com.dranolix.android.api.message;

import com.dranolix.android.api.ZKTimeCubeHelper;
import com.dranolix.android.api.util.LocaleHelper;

public class ZKMessageWithoutCmpId {
	public static final String TIMECUBE_CLOUD_SYS_ID = "zeus-profile";
	/**
	 * This value is resolved at class initialization, not at compile time, so it stays fixed for
	 * the process even if the locale changes.
	 */
	public static final String INTERFACE_VERSION = ZKTimeCubeHelper.getLatestInterfaceVersion();
	public static final String CURRENT_LANGUAGE_CODE_WITH_COUNTRY = LocaleHelper.getCurrentLanguageWithCountry();
	public static final String CURRENT_TIMEZONE_ID = LocaleHelper.getCurrentTimeZoneID();
	public static final String AGENT_IOT = "iot";
	public static final String AGENT_WEB_ATT = "webatt";

	private String agent;
	private String intfVer;
	private String lang;
	private String sys;
	private String tz;
	private ZKPayload payload;
	private String sessionId;
	private String sid;

	public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId) {
		// sid is left null.
		this(agent, intfVer, lang, sys, tz, payload, sessionId, null);
	}

	public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload) {
		// Both sessionId and sid are left null.
		this(agent, intfVer, lang, sys, tz, payload, null);
	}

	public ZKMessageWithoutCmpId(String agent, String intfVer, String lang, String sys, String tz, ZKPayload payload, String sessionId, String sid) {
		this.agent = agent;
		this.intfVer = intfVer;
		this.lang = lang;
		this.sys = sys;
		this.tz = tz;
		this.payload = payload;
		this.sessionId = sessionId;
		this.sid = sid;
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

	@Override
	public String toString() {
		// The text starts with the same ZKMessage label as the other envelope class, so in logs
		// the two types differ only in this one having no cmpId entry.
		return "ZKMessage{" +
				"agent='" + agent + '\'' +
				", intfVer='" + intfVer + '\'' +
				", lang='" + lang + '\'' +
				", payload=" + payload +
				", sessionId='" + sessionId + '\'' +
				", sid='" + sid + '\'' +
				", sys='" + sys + '\'' +
				", tz='" + tz + '\'' +
				'}';
	}
}
