package app.offers.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

// the rotating pop-up ad dialog
class AdDialog {
    // the ads to rotate through
    static List<AdInfo> ads = new ArrayList<AdInfo>();
    static Handler handler = new Handler(Looper.getMainLooper());

    Context context;
    ViewFlipper flipper;
    // ids of the ads added to the flipper, in order
    List<String> adIds = new ArrayList<String>();
    List<Bitmap> bitmaps;
    String lastId;
    String appId;
    String userId;
    String extraParams;
    // "0": a click opens the ad, "1": a click asks first, else ask only off Wi-Fi
    String mode;
    ReportSender reportSender = new ReportSender();
    float downX;
    float upX;

    // opens the clicked ad's url and closes the dialog
    void openAd(String url, Dialog dialog){
        if (Strings.isNullOrEmpty(url))
            return;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dialog.isShowing())
            dialog.cancel();
    }

    // the next ad not yet added to the flipper, null when all are
    AdInfo pickNextAd(Context context, List<AdInfo> list){
        if (list == null)
            return null;
        for (AdInfo adInfo : list) {
            if (!this.adIds.contains(adInfo.id))
                return adInfo;
        }
        return null;
    }

    // the ad's page: an image view that cancels the dialog when it cannot draw
    LinearLayout createLayout(AdInfo adInfo, Context context, Dialog dialog, int firstIndex, int secondIndex){
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new SafeImageView(this, context, dialog));
        return layout;
    }

    void addAdToFlipper(AdInfo adInfo, ViewFlipper flipper, LinearLayout layout){
        flipper.addView(layout);
        this.adIds.add(adInfo.id);
    }
}
