/*
 * Stores the player's name and other small values in the app's private SharedPreferences file
 * "Bula", and turns a list of high-score maps into one JSON string and back so the list can be
 * kept under a single key. save and load move only the name; saveValue and loadValue read and
 * write any key, and the JSON methods are built on them.
 */
package com.pelnorix.bula.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.andengine.ui.activity.BaseGameActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerObject {
	private static final String PREF_NAME = "Bula";
	/**
	 * Default name, kept until load finds a stored one.
	 */
	private String mPlayerName = "PLAYER";
	private BaseGameActivity mApplication;

	public PlayerObject(BaseGameActivity theApp) {
		this.mApplication = theApp;
	}

	public void setPlayerName(String playerName) {
		this.mPlayerName = playerName;
	}

	public String getPlayerName() {
		return this.mPlayerName;
	}

	public void save() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("PlayerName", this.mPlayerName);
		// commit writes synchronously before returning, so a load right after sees the new name.
		editor.commit();
	}

	public void load() {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// The current name is the fallback, so a missing key leaves it unchanged.
		this.mPlayerName = settings.getString("PlayerName", this.mPlayerName);
	}
	
	public void saveValue(final String aKey, final String aValue) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(aKey, aValue);
		editor.commit();
	}
	
	public void saveValue(final String aKey, final int aValue) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(aKey, aValue);
		editor.commit();
	}	
	
	public String loadValue(final String aKey) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// A missing key gives "" here and 0 in loadValueInt, so callers cannot tell an absent key
		// from a stored empty string or zero.
		return settings.getString(aKey, "");
	}
	
	public int loadValueInt(final String aKey) {
		SharedPreferences settings = mApplication.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return settings.getInt(aKey, 0);
	}
	
	public void saveJSONValue(final String aKey, final ArrayList<HashMap<String,String>> aValue) {
		try {
			saveValue(aKey, ArrayToJSONString(aValue));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<HashMap<String,String>> loadJSONValue(final String aKey) {
		ArrayList<HashMap<String,String>> r = null;
		try {
			r = JSONStringToArray(loadValue(aKey));
			
		} catch (JSONException e) {
			e.printStackTrace();
			r = new ArrayList<HashMap<String,String>>();
		}
		return r;
	}

	public  ArrayList<HashMap<String,String>> JSONStringToArray(String sParse) throws JSONException {
  		ArrayList<HashMap<String,String>> mylist = new ArrayList<HashMap<String,String>>();
  		
 		JSONObject jObject = new JSONObject(sParse);
 		// Expects {"scores":[{"score":...}]}; each "score" is read as a string and parsed again,
 		// which accepts either a nested object or an object encoded as a string.
 		JSONArray jArray = jObject.getJSONArray("scores");
        for(int i=0; i < jArray.length(); i++) {
            		HashMap<String,String> map = new HashMap<String,String>();
            		String s = jArray.getJSONObject(i).getString("score");
            		JSONObject jObject1 = new JSONObject(s);
            		
            		// process the key
            		String rank = jObject1.getString("rank");
            		// All three fields are required; if any element lacks one, the whole parse
            		// throws.
            		map.put("rank",rank);
            		String gamer_name = jObject1.getString("gamer_name");
            		map.put("gamer_name",gamer_name);
            		String level = jObject1.getString("level");
            		map.put("level",level);
            		
            		mylist.add(map);
            }
 
            return mylist;
    }
	
	public String ArrayToJSONString(ArrayList<HashMap<String,String>> highs) throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jArray = new JSONArray() ;
		JSONObject jsonElement = null;
		HashMap<String,String> map = null;
		
		for (int i=0; i<highs.size(); i++) {
			jsonElement = new JSONObject();
			map = highs.get(i);
			JSONObject jObject = new JSONObject();
			// Rank is rewritten from list position, so any rank already in the map is ignored; a
			// list of two maps gets ranks 1 and 2.
			jsonElement.put("rank", i+1);
			String gamer_name = map.get("gamer_name");
			jsonElement.put("gamer_name", gamer_name);
			String level = map.get("level");
			jsonElement.put("level", level);
			jObject.put("score", jsonElement);
			jArray.put(i, jObject);			
		}

		json.put("scores", jArray);
		
		return json.toString();
	}

}
