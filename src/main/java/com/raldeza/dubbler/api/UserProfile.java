/*
 * Holds profile data built directly in code rather than from JSON. Its two constructors fill
 * different field sets: the first sets isFB and isTW, while the second sets gender,
 * snsBindingType, desc and largeUrl. Whatever a constructor leaves out stays 0, false or null.
 */
package com.raldeza.dubbler.api;

public class UserProfile {

	public String nickName;
	
	public long userId;

	public String photoUrl;
	
	public int  viewerRelation;

	public int gender; //1 male, 2, female
	
	public int voiceCount; 
	
	public int followers; 
	
	public int followings; 
	
	public SnsBindingType snsBindingType; 
	
	public boolean isFB;
	
	public boolean isTW;
	
	

	public String desc; 
	
	public String largeUrl;

	public UserProfile(){}	
	
	/**
	 * Argument order is followers, voiceCount, followings. The second constructor takes voiceCount
	 * first, so swapped calls still compile.
	 */
	public UserProfile(long userId, String nickName, String photoUrl, int relation, boolean isFB, boolean isTW, int followers, int voiceCount, int followings) {
		this.nickName = nickName;
		this.userId = userId;
		this.photoUrl = photoUrl;
		this.viewerRelation = relation;
		this.voiceCount = voiceCount;
		this.followers = followers;
		this.isFB = isFB;
		this.isTW = isTW;
		this.followings = followings;
	}
	
	/**
	 * isFB and isTW stay false here; linked-account state comes only through snsBindingType.
	 */
	public UserProfile(long userId, String nickName, String photoUrl, int relation, int gender,SnsBindingType snsBindingType, int voiceCount, int followers, int followings,  String desc, String largeUrl) {
		this.nickName = nickName;
		this.userId = userId;
		this.photoUrl = photoUrl;
		this.viewerRelation = relation;
		this.snsBindingType = snsBindingType;		
		this.voiceCount = voiceCount;
		this.followers = followers;
		this.followings = followings;
		this.desc = desc;
		this.largeUrl = largeUrl;
		this.gender = gender;
	}
}
