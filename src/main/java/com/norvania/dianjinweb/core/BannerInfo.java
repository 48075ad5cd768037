/*
 * Model for one banner entry, mapping the JSON keys app_key, banner and detail_url onto its three
 * fields.
 */
package com.norvania.dianjinweb.core;

public class BannerInfo extends BaseModel {

    @JsonField(name = "app_key")
    public String appKey;

    @JsonField(name = "banner")
    public String bannerUrl;

    @JsonField(name = "detail_url")
    public String detailUrl;
}
