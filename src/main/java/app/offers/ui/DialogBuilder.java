package app.offers.ui;

import android.app.Dialog;
import android.content.Context;

class DialogBuilder {
    Dialog create(Context context, AdGroup adGroup){
        return new Dialog(context);
    }
}
