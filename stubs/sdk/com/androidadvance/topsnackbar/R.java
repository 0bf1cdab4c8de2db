// Stand-in for the resource class of TopSnackbar (com.androidadvance.topsnackbar, not served by the
// package registry): its snackbar_text id is the app's (res/values/ids.xml).
package com.androidadvance.topsnackbar;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int snackbar_text = com.solbevex.pecoapp.R.id.snackbar_text;

        private id() {
        }
    }
}
