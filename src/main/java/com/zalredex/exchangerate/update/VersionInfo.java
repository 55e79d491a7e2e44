/*
 * Holds one parsed version record. It is Serializable so it can travel in intent extras between
 * the service, its broadcasts and the download thread.
 */
package com.zalredex.exchangerate.update;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionInfo implements Serializable{

	public String version;
	public boolean forceUpdate;
	public String url;

	/**
	 * Requires the version, forceupdate and url keys, since getString throws if any is missing.
	 * forceUpdate is true only for the text "1". A null object gives null.
	 */
	public static VersionInfo fromJson(JSONObject obj) throws JSONException{
		VersionInfo info= null;
		if (obj == null) {
			return info;
		}
		info = new VersionInfo();
		info.version = obj.getString("version");
		info.forceUpdate = (obj.getString("forceupdate").equals("1"));
		info.url = obj.getString("url");
		return info;
	}
}
