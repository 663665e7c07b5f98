/*
 * Parcelable value with no fields: writing adds nothing to the parcel, and reading builds a fresh
 * instance without consuming any data, so instances carry no state through a parcel.
 */
package com.mivorio.dev750372.app866353;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem
  implements Parcelable
{
  public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>()
  {
    public final AudioItem createFromParcel(Parcel parcel)
    {
      return new AudioItem();
    }
    
    public final AudioItem[] newArray(int size)
    {
      return new AudioItem[size];
    }
  };
  
  private AudioItem() {}
  
  public final int describeContents()
  {
    return 0;
  }
  
  public final void writeToParcel(Parcel parcel, int flags) {}
}
