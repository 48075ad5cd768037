package com.norvania.dianjinweb.core;

import android.content.Context;

import java.util.List;

public class ListProvider extends BaseProvider {

    ListProvider() {

    }


    public void fetchBanners(Context context, ResultCallback<List<BannerInfo>> listener) {
        ServerApi.requestCategories(context, listener);
    }

    public void fetchAdList(Context context, ResultCallback<List<AdInfo2>> listener) {
        ServerApi.requestBanners(context, listener);
    }

}
