/*
 * Base for app activities that routes view inflation through ViewPump and, between onCreate and
 * onDestroy, listens on the default EventBus for InvalidGrantEvent, answering each one with an
 * error dialog.
 */
package app.ui

import base.BaseCoreActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import android.content.Context
import android.os.Bundle
import app.core.ErrorDialogs
import com.solbevex.pecoapp.R
import app.events.InvalidGrantEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : BaseCoreActivity() {

    /**
     * Wrapping the base context lets ViewPump's interceptors (the default font set up in App) take
     * part in inflating this activity's views.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unregistering in onDestroy is the counterpart to this call; without it, the bus keeps a
        // reference to the destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN delivers the event on the UI thread even when it is posted from a background thread,
     * which showing a dialog requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: InvalidGrantEvent) {
        val message = getString(R.string.error_message_invalid_token)
        ErrorDialogs.showErrorDialog(
            this,
            message,
            getString(R.string.error_system)
        )
    }
}
