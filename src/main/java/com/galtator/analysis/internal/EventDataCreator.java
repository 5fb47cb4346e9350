package com.galtator.analysis.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.galtator.analysis.model.EventData;

/**
 * Parcelable creator for EventData. The actual reading is done by the EventData(Parcel)
 * constructor.
 */
public final class EventDataCreator implements Parcelable.Creator {

    @Override
    public EventData createFromParcel(Parcel source) {
        EventData eventData = new EventData(source);
        return eventData;
    }

    @Override
    public EventData[] newArray(int size) {
        EventData[] eventDatas = new EventData[size];
        return eventDatas;
    }
}
