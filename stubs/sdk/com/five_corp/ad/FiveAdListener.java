// Stand-in for the Five ad SDK (com.five_corp.ad, not served by any reachable registry): the
// callbacks an ad slot reports to the app (the ones the app implements).
package com.five_corp.ad;

public interface FiveAdListener {
    enum ErrorCode {
        NO_CACHED_AD,
        INVALID_STATE,
        BAD_SLOT_ID
    }

    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdError(FiveAdInterface ad, ErrorCode errorCode);

    void onFiveAdClick(FiveAdInterface ad);

    void onFiveAdClose(FiveAdInterface ad);

    void onFiveAdStart(FiveAdInterface ad);

    void onFiveAdPause(FiveAdInterface ad);

    void onFiveAdResume(FiveAdInterface ad);

    void onFiveAdViewThrough(FiveAdInterface ad);

    void onFiveAdReplay(FiveAdInterface ad);
}
