// Stand-in for the Five ad SDK (com.five_corp.ad, not served by any reachable registry): the ad
// object handed to every FiveAdListener callback.
package com.five_corp.ad;

public interface FiveAdInterface {
}
