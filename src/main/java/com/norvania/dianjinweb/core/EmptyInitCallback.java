/*
 * Callback that ignores both success and failure; it only holds the ProviderCenter that created
 * it.
 */
package com.norvania.dianjinweb.core;

class EmptyInitCallback implements DataCallback<Object> {

    final ProviderCenter center;

    EmptyInitCallback(ProviderCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(DataError rc) {

    }
}
