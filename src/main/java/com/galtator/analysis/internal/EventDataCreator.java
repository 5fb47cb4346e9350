/*
 * Parcelable creator that rebuilds an EventData through its Parcel constructor and allocates typed
 * arrays of the requested size.
 */
package com.galtator.analysis.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.analysis.model.EventData;

public final class EventDataCreator implements Parcelable.Creator {

    @Override
    public EventData createFromParcel(Parcel source) {
        return new EventData(source);
    }

    @Override
    public EventData[] newArray(int size) {
        return new EventData[size];
    }
}
