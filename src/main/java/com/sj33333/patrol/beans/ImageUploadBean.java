package com.sj33333.patrol.beans;

import java.util.List;

/**
 * The reply to an image upload: the stored images' URLs and file names.
 */
public class ImageUploadBean {
    private List<String> url;
    private List<String> name;

    public List<String> getUrl() {
        return url;
    }

    public List<String> getName() {
        return name;
    }
}
