/*
 * Thin pass-through that fetches the banner and mini-banner lists through ServerApi and hands the
 * results straight to the caller's callback; its package-private constructor leaves creation to
 * ProviderFactory.
 */
package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.List;

public class ListProvider extends BaseProvider {

    ListProvider() {

    }


    public void fetchBanners(Context context, DataCallback<List<BannerInfo>> listener) {
        ServerApi.requestBanners(context, listener);
    }

    public void fetchAdList(Context context, DataCallback<List<MiniBannerInfo>> listener) {
        ServerApi.requestMiniBanners(context, listener);
    }

}
