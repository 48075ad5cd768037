/*
 * Callback that ignores both the result and any error of the installed-app report; it only holds
 * its provider.
 */
package com.norvania.dianjinweb.core;

class EmptyReportCallback implements DataCallback<Object> {
    final InstalledAppProvider provider;

    EmptyReportCallback(InstalledAppProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(DataError rc) {

    }
}
