package app.offers.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class SDKUtils {
    final Context context;

    SDKUtils(Context context){
        this.context = context;
    }

    // true when the active network is Wi-Fi
    boolean isWifi(){
        ConnectivityManager manager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) && (info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
