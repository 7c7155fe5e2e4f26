/*
 * Keeps at most one LocationInfo as Gson JSON under the key "location" in private
 * SharedPreferences, so the last fix survives a process restart.
 */
package com.lorvelia.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class LocationStorage {

	private Context context;

	public LocationStorage(Context context) {
		this.context = context;
	}
	
	
	public void clear() {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		// Putting null removes the key, so getLocation returns null afterwards. commit writes
		// synchronously.
		editor.putString("location", null);
		editor.commit();
	}

	public void save(LocationInfo location) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putString("location", new Gson().toJson(location));
		editor.commit();
	}


	public SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("to8tolocation", Context.MODE_PRIVATE);
	}



	public LocationInfo getLocation() {
		LocationInfo location = null;
		SharedPreferences preferences = getPreferences(context);
		String json = preferences.getString("location", null);
		// A missing key gives null instead of an empty LocationInfo.
		if (json != null) location = new Gson().fromJson(
				json, new TypeToken<LocationInfo>() {}.getType());
		return location;
	}

}
