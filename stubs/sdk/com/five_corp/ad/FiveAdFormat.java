// Stand-in for the Five ad SDK (com.five_corp.ad, not served by any reachable registry): the ad
// formats an app enables in its FiveAdConfig.
package com.five_corp.ad;

public enum FiveAdFormat {
    CUSTOM_LAYOUT,
    IN_FEED
}
