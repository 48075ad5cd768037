/*
 * Server configuration model with defaults for showChannel (false), requestTime (60) and
 * devIsReward ("2"); installedCallback and style start null.
 */
package com.norvania.dianjinweb.core;

public class ConfigInfo extends BaseModel {
    @JsonField(name = "show_channel")
    public Boolean showChannel = false;

    @JsonField(name = "installed_callback")
    public String installedCallback;

    @JsonField(name = "style")
    public String style;

    @JsonField(name = "request_time")
    public int requestTime = 60;

    @JsonField(name = "dev_is_reward")
    public String devIsReward = "2"; // 2 by default
}
