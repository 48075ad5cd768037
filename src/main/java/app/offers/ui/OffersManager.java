package app.offers.ui;

import android.content.SharedPreferences;
import android.os.Handler;

import java.util.List;

// the offers page shown in a WebView dialog
class OffersManager {
    // the page now open, null once it is closed
    static OffersManager activeOffers;

    List<AppListener> listeners;
    // the listener (and close callback) of this page, -1 for none
    int listenerIndex = -1;
    Handler handler;
    List<Runnable> closeCallbacks;
    // back key walks back in the page's history instead of closing it
    boolean webNavigationEnabled;
    SharedPreferences prefs;
}
