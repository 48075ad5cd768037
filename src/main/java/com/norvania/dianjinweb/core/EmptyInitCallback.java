package com.norvania.dianjinweb.core;

class EmptyInitCallback implements ResultCallback<Object> {

    final ProviderCenter center;

    EmptyInitCallback(ProviderCenter center) {
        this.center = center;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(ResultCode rc) {

    }
}
