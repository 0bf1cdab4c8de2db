package com.solbevex.pecoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's manifest and linked resources as Robolectric loads them; pinned resource ids keep their values. */
@RunWith(RobolectricTestRunner.class)
// reading resources needs no app start (no server, no SDKs)
@Config(application = android.app.Application.class)
public class ResourcesTest {

    @Test
    public void layoutInflatedByItsPinnedNumberHoldsItsPinnedViews() {
        Context context = RuntimeEnvironment.getApplication();
        // ThreeTextRowBinding's layout and its three text views keep their pinned numbers
        View row = LayoutInflater.from(context).inflate(2131558470, null);
        for (int id : new int[] {0x7f0a0091, 0x7f0a00eb, 0x7f0a038a}) {
            assertNotNull(Integer.toHexString(id), (TextView) row.findViewById(id));
        }
        assertEquals("com.solbevex.PECOapp", context.getPackageName());
        assertEquals("yyyy-MM-dd", context.getString(2131886532));
        assertEquals(0x7f0a037e, R.id.textureView);
        assertEquals(0x7f0d008d, R.layout.item_selectable);
    }
}
