/*
 * Model carrying the show_channel boolean from the JSON response.
 */
package com.norvania.dianjinweb.core;

public class ChannelInfo extends BaseModel{

    @JsonField(name = "show_channel")
    public boolean showChannel;

}
