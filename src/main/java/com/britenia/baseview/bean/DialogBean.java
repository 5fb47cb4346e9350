package com.britenia.baseview.bean;

import java.io.Serializable;

/** What a choice dialog shows; handed over in the dialog's arguments. */
public class DialogBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
