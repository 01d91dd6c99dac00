package com.raldeza.dubbler.utils;

import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads named parameter groups from an XML resource (res/xml/error_tips, res/xml/sound_effects).
 * Any element with a {@code name} attribute is a group, whatever its tag. Each other attribute of
 * it is a value under that attribute's name with code 0; each child element with a {@code key}
 * attribute (and an optional int {@code code}, 0 when absent) holds a value as its text:
 *
 * <pre>
 * &lt;params&gt;
 *   &lt;param name="error_tips" default="..."&gt;
 *     &lt;tip key="sns.connect" code="-1"&gt;...&lt;/tip&gt;
 *   &lt;/param&gt;
 *   &lt;effect name="Robot" stereo="0" tempo="0" /&gt;
 * &lt;/params&gt;
 * </pre>
 *
 * Names and keys are taken literally (no @string lookup) and trimmed; a later parse adds to
 * and replaces what an earlier one read.
 */
public class XmlParamReader {

	private static final String ATTR_NAME = "name";
	private static final String ATTR_KEY = "key";
	private static final String ATTR_CODE = "code";
	private static final String KEY_DEFAULT = "default";

	private final Map<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();

	public synchronized void parse(XmlResourceParser parser) {
		if (parser == null) {
			return;
		}
		try {
			Map<String, String> group = null;
			int groupDepth = -1;
			String key = null;
			StringBuilder text = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getAttributeValue(null, ATTR_NAME);
					if (group == null && name != null) {
						group = groups.get(name.trim());
						if (group == null) {
							group = new HashMap<String, String>();
							groups.put(name.trim(), group);
						}
						groupDepth = parser.getDepth();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String attr = parser.getAttributeName(i);
							if (!ATTR_NAME.equals(attr)) {
								group.put(slot(attr, 0), parser.getAttributeValue(i));
							}
						}
					} else if (group != null && parser.getAttributeValue(null, ATTR_KEY) != null) {
						String code = parser.getAttributeValue(null, ATTR_CODE);
						key = slot(parser.getAttributeValue(null, ATTR_KEY),
								code == null ? 0 : Integer.parseInt(code.trim()));
						text = new StringBuilder();
					}
				} else if (event == XmlPullParser.TEXT && text != null) {
					text.append(parser.getText());
				} else if (event == XmlPullParser.END_TAG) {
					if (key != null) {
						group.put(key, text.toString().trim());
						key = null;
						text = null;
					} else if (group != null && parser.getDepth() == groupDepth) {
						group = null;
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			AppLogger.error("XmlParamReader", "parse failed", e);
		} finally {
			parser.close();
		}
	}

	public void load(XmlResourceParser parser) {
		parse(parser);
	}

	private static String slot(String key, int code) {
		return key.trim() + "#" + code;
	}

	/**
	 * The names of the groups, in document order.
	 */
	public synchronized Set<String> getKeys() {
		return new java.util.LinkedHashSet<String>(groups.keySet());
	}

	/**
	 * The value of the group's key with the code, or null when either is missing.
	 */
	public synchronized String getValue(String name, String key, int code) {
		if (name == null || key == null) {
			return null;
		}
		Map<String, String> group = groups.get(name.trim());
		return group == null ? null : group.get(slot(key, code));
	}

	public synchronized void release() {
		groups.clear();
	}

	/**
	 * The group's {@code default} value.
	 */
	public String getTip(String name) {
		return getValue(name, KEY_DEFAULT, 0);
	}

	/**
	 * The group's value for the key and code, else the group's default.
	 */
	public String getTip(String name, String key, int code) {
		String tip = getValue(name, key, code);
		return tip != null ? tip : getTip(name);
	}

	public String getErrorTip(String name, String key, int code) {
		return getTip(name, key, code);
	}

	public String getDefaultErrorTip(String name) {
		return getTip(name);
	}
}
