/*
 * Empty supertype that the JSON-mapped model classes extend.
 */
package com.norvania.dianjinweb.core;

public class BaseModel {

}
