// Stand-in for Firebase Dynamic Links' short link result (the service can't be reached here).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
