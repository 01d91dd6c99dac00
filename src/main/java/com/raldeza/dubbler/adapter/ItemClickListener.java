/*
 * Opens a user profile when a link in a row's text is tapped, or sends trial users to login.
 */
package com.raldeza.dubbler.adapter;

import android.view.View;

import com.raldeza.dubbler.view.LinkClickListener;
import com.raldeza.dubbler.view.LinkInfo;

import java.util.Map;

class ItemClickListener implements LinkClickListener
{
	private final FeedListAdapter adapter;
	private final Map userIdMap;
	
	ItemClickListener(FeedListAdapter adapter, Map userIdMap)
	{
		this.adapter = adapter;
		this.userIdMap = userIdMap;
	}
	
	@Override
	public void onLinkClick(View v, LinkInfo linkInfo)
	{
		if(adapter.isTrial)
		{
			adapter.openLogin();
		}
		else
		{
			String text = linkInfo.getText();
			
			// The first character is dropped and the rest is looked up lowercased. For example,
			// "#Ana" looks up "ana" but passes "Ana" as the name. Text of one character or less,
			// or an unknown name, does nothing.
			if(text.length() > 1)
			{
				String name = text.substring(1);
				
				if(userIdMap.containsKey(name.toLowerCase()))
				{
					// The map's values must be Long, or this cast throws.
					long userId = (Long) userIdMap.get(name.toLowerCase());
					
					adapter.openProfile(userId, name, "");
				}
			}
		}
	}
}
