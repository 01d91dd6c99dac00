/*
 * Receives the finished publish request: description, cover image path, Facebook and Twitter share
 * flags and an evaluate flag. A second form also carries the mention list.
 */
package com.raldeza.dubbler.comment;

import com.raldeza.dubbler.model.at_list.AtItem;

import java.util.List;

public interface PublishCallback {
	
	public void onPublish(String description, String coverPath, boolean facebook, boolean twitter, boolean needEvaluate);
	public void onPublishWithAtList(String description, List<AtItem> atList, String coverPath, boolean facebook, boolean twitter, boolean needEvaluate);
	
}
