package com.solsatra.android.ANMP.GloftDLCN;

/**
 * location holds the response's ETag, or null when it had none.
 */
public class HttpResponseInfo {
    private String description = null;
    private String text = null;
    private String location = null;
    private int statusCode = 404;

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String str) {
        this.location = str;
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
