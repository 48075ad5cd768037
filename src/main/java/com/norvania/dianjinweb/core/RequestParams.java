package com.norvania.dianjinweb.core;

public class RequestParams {
    @JsonField(name = "package")
    public String packageName; // package (string) 包名
    @JsonField(name = "secret_id")
    public int secretId; // secret_id (int) 媒体id
    @JsonField(name = "secret_key")
    public String secretKey;// secret_key (string) 媒体key
    @JsonField(name = "channel_id")
    public int channelId; // channel_id (int) 推广渠道
    @JsonField(name = "identifier")
    public String identifier; // identifier (string) 自定义唯一标识
    @JsonField(name = "imei")
    public String imei; // imei (string) 设备号
    @JsonField(name = "mac")
    public String mac; // mac (string) mac地址
    @JsonField(name = "os")
    public int os; // os (int) 平台, (Android默认4)
    @JsonField(name = "model")
    public String model; // model (string) 设备型号
    @JsonField(name = "version")
    public String version; // version (string) 系统版本
    @JsonField(name = "network")
    public int network; // network (int) 网络环境
    @JsonField(name = "country")
    public String country; // country (string) 国家编码
    @JsonField(name = "language")
    public String language;// language (string) 语言
    @JsonField(name = "dianjin_channel")
    public String dianjinChannel; // dianjin_channel (string)
    @JsonField(name = "web_version")
    public int webVersion; // web_version (int)

}
