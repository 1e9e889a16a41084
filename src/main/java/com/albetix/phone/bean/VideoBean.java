/*
 * Holds one short video with its skit id, like flag and favourite flag. equals and hashCode use
 * only id, so lists and sets treat two beans with the same id as one video, whatever their other
 * fields say.
 */
package com.albetix.phone.bean;

import java.util.Objects;

/**
 * A short video; two beans of the same id are the same video.
 */
public class VideoBean {
    private String id;
    private String skit_id;
    private String title;
    private String thumb;
    private String href;
    /**
     * is_like and is_favorite are ints; nothing here limits them to 0 and 1.
     */
    private int is_like;
    private int is_favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkit_id() {
        return skit_id;
    }

    public void setSkit_id(String skit_id) {
        this.skit_id = skit_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    @Override
    public boolean equals(Object o) {
        // Two beans whose ids are both null also count as equal. Because instanceof is used, a
        // subclass instance can equal a VideoBean.
        return o instanceof VideoBean && Objects.equals(id, ((VideoBean) o).id);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal beans hash alike; a null id hashes to 0.
        // Changing id while the bean is in a HashSet or is a HashMap key loses it there.
        return Objects.hashCode(id);
    }
}
