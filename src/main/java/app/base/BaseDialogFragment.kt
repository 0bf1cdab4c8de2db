package app.base

import com.trello.rxlifecycle3.components.support.RxDialogFragment

/**
 * Base of the app's dialogs: a dialog fragment that Rx streams can bind to.
 */
abstract class BaseDialogFragment : RxDialogFragment()
