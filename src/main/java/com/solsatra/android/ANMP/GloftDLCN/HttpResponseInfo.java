package com.solsatra.android.ANMP.GloftDLCN;

/**
 * No setter exists for location, so getLocation always returns null.
 */
public class HttpResponseInfo {
    private String description = null;
    private String text = null;
    private String location = null;
    private int statusCode = 404;

    public String getLocation() {
        return this.location;
    }

    public String getText() {
        return this.text;
    }

    public void setStatusCode(int i) {
        this.statusCode = i;
    }

    public void setText(String str) {
        this.text = str;
    }
}
