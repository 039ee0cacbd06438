package com.iflytek.lib.share.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show call returns it (JSON).
 */
public class User {
	public String idstr;
	public String name;
	public String screen_name;
	public String profile_image_url;
	public String avatar_large;

	/**
	 * Null when the text is not a JSON object with an "idstr".
	 */
	public static User parse(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			User user = new User();
			user.idstr = obj.getString("idstr");
			user.name = obj.optString("name");
			user.screen_name = obj.optString("screen_name");
			user.profile_image_url = obj.optString("profile_image_url");
			user.avatar_large = obj.optString("avatar_large");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
