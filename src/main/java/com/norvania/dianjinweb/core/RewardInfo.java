/*
 * Model holding the money amount from the account summary response.
 */
package com.norvania.dianjinweb.core;

public class RewardInfo extends BaseModel {

    @JsonField(name = "money")
    public int money;
}
