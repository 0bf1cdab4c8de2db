package base

import android.app.Application

/**
 * Base of the app's Application.
 */
abstract class BaseApplication : Application()
