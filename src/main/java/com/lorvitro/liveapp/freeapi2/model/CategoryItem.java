package com.lorvitro.liveapp.freeapi2.model;

/**
 * One entry of the home list: a category id, its name, and a url that is empty for a plain
 * category or an external address.
 */
public class CategoryItem {
    private final String cid;
    private final String name;
    private final String url;

    public CategoryItem(String cid, String name, String url) {
        this.cid = cid;
        this.name = name;
        this.url = url;
    }

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
