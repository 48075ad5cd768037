/*
 * Subclass whose fixed generic argument gives ConfigCallback the ThemeInfo Type for JsonCodec
 * decoding.
 */
package com.norvania.dianjinweb.core;

class ThemeTypeToken extends JsonCodec.TypeResolver<ThemeInfo> {
    final ConfigCallback callback;

    ThemeTypeToken(ConfigCallback callback) {
        this.callback = callback;
    }
}
