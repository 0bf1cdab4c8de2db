// Stand-in for the Five ad SDK (com.five_corp.ad, not served by any reachable registry; the ad
// service is not rebuilt): an ad slot of the given width. loadAdAsync fills it with a plain
// placeholder view (a grey 16:9 box) and reports load and start to the listener, or reports an
// error when the SDK was not initialised or loading is not enabled. A tap on the placeholder
// reports a click.
package com.five_corp.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class FiveAdCustomLayout extends FrameLayout implements FiveAdInterface {
    private final String slotId;
    private final int width;
    private FiveAdListener listener;

    public FiveAdCustomLayout(Context context, String slotId, int width) {
        super(context);
        this.slotId = slotId;
        this.width = width;
        setLayoutParams(new LayoutParams(width, width * 9 / 16));
    }

    public void setListener(FiveAdListener listener) {
        this.listener = listener;
    }

    public void loadAdAsync() {
        new Handler(Looper.getMainLooper()).post(this::load);
    }

    private void load() {
        if (!FiveAd.isInitialized()) {
            report(FiveAdListener.ErrorCode.INVALID_STATE);
            return;
        }
        if (!FiveAd.getSingleton().isLoadingEnabled()) {
            report(FiveAdListener.ErrorCode.NO_CACHED_AD);
            return;
        }
        if (slotId == null || slotId.isEmpty()) {
            report(FiveAdListener.ErrorCode.BAD_SLOT_ID);
            return;
        }
        View placeholder = new View(getContext());
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setContentDescription("ad " + slotId);
        placeholder.setOnClickListener(v -> {
            if (listener != null) listener.onFiveAdClick(this);
        });
        removeAllViews();
        addView(placeholder, new LayoutParams(width, width * 9 / 16));
        if (listener != null) {
            listener.onFiveAdLoad(this);
            listener.onFiveAdStart(this);
        }
    }

    private void report(FiveAdListener.ErrorCode code) {
        if (listener != null) listener.onFiveAdError(this, code);
    }
}
