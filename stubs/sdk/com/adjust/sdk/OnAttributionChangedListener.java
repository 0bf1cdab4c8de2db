// Stand-in for the Adjust attribution SDK's listener (an ad-attribution service that can't be
// reached here).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
