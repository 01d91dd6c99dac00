package com.raldeza.dubbler.ugcpublish;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a UgcItem with its Parcel constructor; newArray returns an
 * array of the requested size with every slot null.
 */
final class UgcItemCreator implements Parcelable.Creator<UgcItem>
{	
	@Override
	public UgcItem createFromParcel(Parcel in) 
	{
		return createItem(in);
	}
	
	public UgcItem createItem(Parcel in)
	{
		return new UgcItem(in);
	}
	
	@Override
	public UgcItem[] newArray(int size) 
	{
		return newItemArray(size);
	}
	
	public UgcItem[] newItemArray(int size)
	{
		return new UgcItem[size];
	}
}
