package base

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Base of the app's activities: an AppCompat activity that Rx streams can bind to.
 */
abstract class BaseCoreActivity : RxAppCompatActivity()
