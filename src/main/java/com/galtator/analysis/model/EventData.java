/*
 * Carries one analytics event: a key, string params, ids, a timestamp and app version data, with
 * chained setters that return this. It is Parcelable: fields are written in a fixed order, and the
 * Parcel constructor reads them back in that same order. It prints itself as JSON through the
 * shared Gson instance.
 */
package com.galtator.analysis.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galtator.analysis.internal.EventDataCreator;
import com.galtator.analysis.internal.GsonHolder;

import java.util.HashMap;
import java.util.Map;

public class EventData implements Parcelable {
	/**
	 * Used by the Parcelable framework to rebuild instances from a Parcel.
	 */
	public static final Creator<EventData> CREATOR = new EventDataCreator();
	private String key = "";
	/**
	 * Only the Parcel constructor replaces this map; setParams refills it in place, so a map
	 * handed to setParams is copied rather than kept.
	 */
	private Map<String, String> params = new HashMap<>();
	private String eventId;
	private String eventUid;
	private long timestamp;
	private int versionCode;
	private String versionName;
	private String channel;
	private boolean isDebug;

	public EventData() {
	}

	/**
	 * A null or empty channel reads back as an empty string; getEventUid does the same for the
	 * uid.
	 */
	public String getChannel() {
		return TextUtils.isEmpty(channel) ? "" : channel;
	}

	public EventData setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public String getEventId() {
		return eventId;
	}

	public EventData setEventId(String eventId) {
		this.eventId = eventId;
		return this;
	}

	public String getEventUid() {
		return TextUtils.isEmpty(eventUid) ? "" : eventUid;
	}

	public EventData setEventUid(String eventUid) {
		this.eventUid = eventUid;
		return this;
	}

	public String getKey() {
		return key;
	}

	public EventData setKey(String key) {
		this.key = key;
		return this;
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * Clears first, so passing null leaves the event with no params.
	 */
	public EventData setParams(Map<String, String> params) {
		this.params.clear();
		if (params != null) {
			this.params.putAll(params);
		}
		return this;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public EventData setTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public EventData setVersionCode(int versionCode) {
		this.versionCode = versionCode;
		return this;
	}

	public String getVersionName() {
		return versionName;
	}

	public EventData setVersionName(String versionName) {
		this.versionName = versionName;
		return this;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public EventData setDebug(boolean debug) {
		isDebug = debug;
		return this;
	}

	@Override
	public String toString() {
		// Gson output is used when it is non-null; otherwise the fields are listed by hand.
		String json = GsonHolder.gson.toJson(this);
		if (json == null) {
			StringBuilder sb = new StringBuilder("EventData{");
			sb.append("key='").append(key).append('\'');
			sb.append(", params=").append(params);
			sb.append(", eventId='").append(eventId).append('\'');
			sb.append(", eventUid='").append(eventUid).append('\'');
			sb.append(", timestamp=").append(timestamp);
			sb.append(", versionCode=").append(versionCode);
			sb.append(", versionName='").append(versionName).append('\'');
			sb.append(", channel='").append(channel).append('\'');
			sb.append(", isDebug=").append(isDebug);
			sb.append('}');
			return sb.toString();
		}
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(key);
		// Params are written as a count followed by key/value pairs; the Parcel constructor reads
		// this exact layout, so any change must be mirrored there.
		dest.writeInt(params.size());
		for (Map.Entry<String, String> entry : this.params.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeString(entry.getValue());
		}
		dest.writeString(eventId);
		dest.writeString(eventUid);
		dest.writeLong(timestamp);
		dest.writeInt(versionCode);
		dest.writeString(versionName);
		dest.writeString(channel);
		// The boolean is stored as a single byte, 1 or 0.
		dest.writeByte((byte) (isDebug ? 1 : 0));
	}

	public EventData(Parcel in) {
		this.key = in.readString();
		int paramsSize = in.readInt();
		// Sized from the count just read; each pair is read key first, then value.
		this.params = new HashMap<>(paramsSize);
		for (int i = 0; i < paramsSize; i++) {
			this.params.put(in.readString(), in.readString());
		}
		this.eventId = in.readString();
		this.eventUid = in.readString();
		this.timestamp = in.readLong();
		this.versionCode = in.readInt();
		this.versionName = in.readString();
		this.channel = in.readString();
		// Any nonzero byte reads as true.
		this.isDebug = in.readByte() != 0;
	}
}
