/*
 * Turns a list of ids into one bracketed, comma-separated string on a MsgDeleteNewListRequest.
 */
package com.raldeza.dubbler.api.msg;

import java.util.ArrayList;

public class MsgDeleteNewListBuilder {
	
	private MsgDeleteNewListRequest request = new MsgDeleteNewListRequest();
	public MsgDeleteNewListBuilder (ArrayList<Long> deleteList) {
		
		// A null or empty list leaves mDeleteList unset, and a null element throws while unboxing.
		if(deleteList != null && deleteList.size() > 0) {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for(long i : deleteList) {
				sb.append(i).append(",");
			}
			// Drops the trailing comma, so the ids 4 and 9 become "[4,9]".
			sb.deleteCharAt(sb.length()-1);
			sb.append("]");
			request.mDeleteList = sb.toString();
		}
	}
	
	public MsgDeleteNewListRequest getRequest() {
		return request;
	}

}
