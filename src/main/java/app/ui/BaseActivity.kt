package app.ui

import base.BaseCoreActivity
import locale.LocaleContextHelper
import android.content.Context
import android.os.Bundle
import android.os.PersistableBundle
import app.core.ErrorDialogs
import app.events.InvalidGrantEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : BaseCoreActivity() {

    /**
     * Wrapping the base context makes resources, including the strings read in onEvent, resolve
     * with the helper's locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        EventBus.getDefault().register(this)
    }

    /**
     * MAIN delivery keeps the dialog on the UI thread, whichever thread posts the event.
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
