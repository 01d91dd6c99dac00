/*
 * Holds one user entry (id, name, head URL and gender) for an @ list and carries it across Parcels
 * inside a Bundle keyed by field name. Identity is the user id alone: equals and hashCode ignore
 * the other fields, so two entries with the same id but different names count as one.
 */
package com.raldeza.dubbler.model.at_list;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class AtItem implements Parcelable
{
    long userId = 0;

    String userName = "";

    String headUrl = null;

    int gender = 0;

    public AtItem(long userId, String userName, String headUrl, int gender)
    {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.gender = gender;
    }

    public long getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public int getGender()
    {
        return gender;
    }

    /**
     * Android reads this static field to rebuild instances; it delegates to AtItemCreator, which
     * calls the Parcel constructor.
     */
    public static final Creator<AtItem> CREATOR = new AtItemCreator();

    /**
     * A null parcel leaves the defaults: id 0, name "" and head URL null. Id, name, head URL and
     * gender are read.
     */
    AtItem(Parcel source)
    {
        if (source != null)
        {
            final Bundle bundle = source.readBundle();
            userId = bundle.getLong("user_id");
            userName = bundle.getString("user_name");
            headUrl = bundle.getString("head_url");
            gender = bundle.getInt("gender");
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        // Starts true so the same-reference case falls through with no work.
        boolean ret = true;
        if (this == o)
        {
        }
        else
        {
            if (o != null && (o instanceof AtItem))
            {
                // Only the id is compared, e.g. (7, "amy") equals (7, "bob").
                ret = (userId == ((AtItem)o).userId);
            }
            else
            {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public int hashCode()
    {
        // Hashes the id the same way equals compares it, so equal items always share a hash.
        return (Long.valueOf(userId).hashCode());
    }

    @Override
    public String toString()
    {
        // Yields the mention text, e.g. name "amy" gives "@amy" and a null name gives "@".
        String ret = "@";
        ret += (userName == null ? "" : userName);
        return ret;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (dest != null)
        {
            final Bundle bundle = new Bundle();
            bundle.putLong("user_id", userId);
            bundle.putString("user_name", userName);
            bundle.putInt("gender", gender);
            // The key is left out when the URL is null; reading it back with Bundle.getString then
            // yields null again.
            if (headUrl != null)
            {
                bundle.putString("head_url", headUrl);
            }
            dest.writeBundle(bundle);
        }
    }
}
