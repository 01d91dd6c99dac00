package com.raldeza.dubbler.utils;

import android.text.TextUtils;

import com.raldeza.dubbler.view.LinkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns a feed's description into the segments a LinkTextView draws: plain text (type 0) and
 * "@nickname" mentions of the friends the feed names (type 1, clickable, href = the user id).
 */
public class MentionParser {

	/** LinkInfo type of plain text. */
	static final int TYPE_TEXT = 0;

	/** LinkInfo type of a mention. */
	static final int TYPE_MENTION = 1;

	/**
	 * Reads the feed's withFriends JSON, {"nickname": userId, ...}, into a map keyed by the
	 * lower-case nickname. Null or empty text gives an empty map.
	 */
	public static Map<String, Long> parseWithFriends(String withFriends) throws JSONException {
		Map<String, Long> map = new HashMap<String, Long>();
		if (TextUtils.isEmpty(withFriends)) {
			return map;
		}
		JSONObject json = new JSONObject(withFriends);
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String nick = (String) keys.next();
			map.put(nick.toLowerCase(), Long.valueOf(json.getLong(nick)));
		}
		return map;
	}

	public static Map<String, Long> parseFriendMap(String withFriends) throws JSONException {
		return parseWithFriends(withFriends);
	}

	/**
	 * Splits the text into plain and mention segments, in order. An '@' followed by a nickname of
	 * the map (matched without case, the longest one first) becomes a mention; with no map the
	 * whole text is one plain segment.
	 */
	public static ArrayList<LinkInfo> parseLinkInfos(String text, Map<String, Long> friends) {
		ArrayList<LinkInfo> infos = new ArrayList<LinkInfo>();
		if (TextUtils.isEmpty(text)) {
			return infos;
		}
		String lower = text.toLowerCase();
		int plainStart = 0;
		int i = 0;
		while (i < text.length()) {
			String nick = text.charAt(i) == '@' ? findNickname(lower, i + 1, friends) : null;
			if (nick == null) {
				i++;
				continue;
			}
			if (i > plainStart) {
				infos.add(new LinkInfo(text.substring(plainStart, i), null, TYPE_TEXT, plainStart, i));
			}
			int end = i + 1 + nick.length();
			infos.add(new LinkInfo(text.substring(i, end), String.valueOf(friends.get(nick)),
					TYPE_MENTION, i, end));
			i = end;
			plainStart = end;
		}
		if (plainStart < text.length()) {
			infos.add(new LinkInfo(text.substring(plainStart), null, TYPE_TEXT, plainStart, text.length()));
		}
		return infos;
	}

	public static ArrayList<LinkInfo> buildLinkInfos(String text, Map<String, Long> friends) {
		return parseLinkInfos(text, friends);
	}

	private static String findNickname(String lower, int from, Map<String, Long> friends) {
		String found = null;
		if (friends == null) {
			return null;
		}
		for (String nick : friends.keySet()) {
			if (!TextUtils.isEmpty(nick) && lower.startsWith(nick, from)
					&& (found == null || nick.length() > found.length())) {
				found = nick;
			}
		}
		return found;
	}
}
