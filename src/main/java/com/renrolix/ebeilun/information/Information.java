/*
 * Data model for one news item. Only id and title can be set after creation; the other fields are
 * read-only. NoticeMF shows the title in the home marquee.
 */
package com.renrolix.ebeilun.information;

import com.renrolix.backbone.network.BaseEntity;

/**
 * 资讯
 */
public class Information extends BaseEntity {
    private String id;
    private String title;
    private String brief;
    private String catalog;
    /**
     * The publish date is kept as the raw string and is never parsed here.
     */
    private String publishdate;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public String getPic() {
        return pic;
    }
}
