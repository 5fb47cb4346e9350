/*
 * Carries an action, which subscribers match on, plus typed extras kept in one Bundle per message
 * and an untyped payload. The putExtra overloads write to that Bundle and return the message so
 * calls can chain. The matching getters read from the same Bundle.
 */
package com.britenia.ability.foundation.message.eventbus;

import android.os.Bundle;

/** An event on the app's bus: an action, extras in a Bundle, and an optional object payload. */
public class EventMessage {
    private String action;
    /**
     * Created with each message and never replaced, so what getBundle returns is the live store
     * that putExtra and the getters use.
     */
    private final Bundle bundle = new Bundle();
    private Object obj;

    public EventMessage() {
    }

    public EventMessage(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    /**
     * Bundle semantics apply: putting a key again replaces the earlier value, even one of another
     * type.
     */
    public EventMessage putExtra(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public EventMessage putExtra(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public EventMessage putExtra(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public EventMessage putExtra(String key, String[] value) {
        bundle.putStringArray(key, value);
        return this;
    }

    /**
     * Returns defaultValue when the key is absent or holds a value of another type.
     */
    public int getIntExtra(String key, int defaultValue) {
        return bundle.getInt(key, defaultValue);
    }

    public boolean getBooleanExtra(String key, boolean defaultValue) {
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * Returns null when the key is absent, since no default is taken.
     */
    public String getStringExtra(String key) {
        return bundle.getString(key);
    }

    public String[] getStringArrayExtra(String key) {
        return bundle.getStringArray(key);
    }
}
