package com.brametra.model;

/**
 * One status of a list, or an ad row when adType is set (an ad row holds no status text).
 */
public class StatusDo {

    private String id;
    private String status;
    private String hinglsh;
    private String like;
    private String count;
    private String language;
    private boolean adType;
    private boolean translate;
    private boolean fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHinglsh() {
        return hinglsh;
    }

    public void setHinglsh(String hinglsh) {
        this.hinglsh = hinglsh;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isAdType() {
        return adType;
    }

    public void setAdType(boolean adType) {
        this.adType = adType;
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /**
     * Holds neither id nor text: StatusFragment skips a loaded status when the list's text contains
     * its id, so any digits here could hide a status whose id they happen to contain.
     */
    @Override
    public String toString() {
        return "StatusDo";
    }
}
