/*
 * Holds one link found in text: its text, href and type, and optional start and end character
 * indices. It also holds the rectangles the link covers and a list of ids. Both lists are
 * reachable only through their getters, which return the live lists. containsPoint hit-tests a
 * point against those rectangles. Equality and hashing use only href, text and type.
 */
package com.raldeza.dubbler.view;

import android.graphics.RectF;

import java.util.ArrayList;

public class LinkInfo {
	
	private String text = null;
	private String href = null;
	private int type = 0;
	
	private ArrayList<RectF> rects = new ArrayList<RectF>();
	private ArrayList<Integer> ids = new ArrayList<Integer>();
	private boolean highlighted;
	/**
	 * Both indices stay at -1 when a constructor without a range is used.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	
	public LinkInfo() {
		
	}
	
	public LinkInfo(String text, String href, int type) {
		this(text, href, type, -1, -1);
		
	}
	
	public LinkInfo(String text, String href, int type, int startIndex, int endIndex) {
		this.text = text;
		this.href = href;
		this.type = type;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public boolean containsPoint(float x, float y) {
		// With no rectangles added, the loop is skipped and the point never counts as inside.
		int N = rects.size();
		for(int i=0; i<N; i++) {
			if(rects.get(i).contains(x, y)) {
				return true;
			}
		}
		return false;
	}

	public String getText() {
		return text;
	}

	public String getHref() {
		return href;
	}

	public int getType() {
		return type;
	}

	public ArrayList<RectF> getRects() {
		return rects;
	}

	@Override
	public boolean equals(Object o) {
		// Rectangles, ids, indices and the highlight flag are ignored here and in hashCode, so two
		// links with the same text, href and type compare equal wherever they sit.
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		LinkInfo other = (LinkInfo) o;
		if (href == null) {
			if (other.href != null)
				return false;
		} else if (!href.equals(other.href))
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (type != other.type)
			return false;
		return true;
	}

	public ArrayList<Integer> getIds() {
		return ids;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((href == null) ? 0 : href.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + type;
		return result;
	}

	@Override
	public String toString() {
		return "[[KXLinkInfo]] text = " + text + " href = " + href + " type = " + type;
	}
	
}
