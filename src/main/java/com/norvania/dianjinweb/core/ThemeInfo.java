/*
 * Theme model decoded from the config's style string: a style id, the URL of the zip download and
 * three hex colour strings for the palette.
 */
package com.norvania.dianjinweb.core;

public class ThemeInfo extends BaseModel {
    @JsonField(name = "style_id")
    public Integer styleId;

    @JsonField(name = "theme_url")
    public String themeUrl;

    @JsonField(name = "download_button_press")
    public String downloadButtonPress;

    @JsonField(name = "back_button_press")
    public String backButtonPress;

    @JsonField(name = "title_background")
    public String titleBackground;
}
