package com.sj33333.patrol.beans;

/**
 * A web page's request to open another page.
 */
public class WebData {
    private String module;
    private String url;
    private String title;

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
