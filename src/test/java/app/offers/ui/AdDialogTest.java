package app.offers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDialogTest {
    @Test
    public void picksEachAdOnceInOrderThenNone() {
        Context context = RuntimeEnvironment.getApplication();
        AdDialog adDialog = new AdDialog();
        ViewFlipper flipper = new ViewFlipper(context);
        List<AdInfo> ads = Arrays.asList(new AdInfo("a", null, 0), new AdInfo("b", null, 0));
        for (String id : new String[] {"a", "b"}) {
            AdInfo next = adDialog.pickNextAd(context, ads);
            assertEquals(id, next.id);
            adDialog.addAdToFlipper(next, flipper, adDialog.createLayout(next, context, null, 0, 0));
        }
        assertNull(adDialog.pickNextAd(context, ads));
        assertEquals(2, flipper.getChildCount());
        assertEquals(Arrays.asList("a", "b"), adDialog.adIds);
    }
}
