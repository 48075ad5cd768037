/*
 * Holds one mini banner entry; each public field maps to the JSON key named in its JsonField
 * annotation.
 */
package com.norvania.dianjinweb.core;

public class MiniBannerInfo extends BaseModel {
    @JsonField(name = "app_key")
    public String appKey;

    @JsonField(name = "detail_url")
    public String detailUrl;

    @JsonField(name = "icon")
    public String icon;

    @JsonField(name = "description")
    public String description;
}
