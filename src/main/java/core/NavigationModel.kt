package core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.solbevex.pecoapp.App

/**
 * The device's network state.
 */
object NavigationModel {

    /**
     * True when no network with internet access is active.
     */
    fun isOffline(): Boolean {
        val connectivity = App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) != true
    }
}
