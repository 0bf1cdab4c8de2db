package app.base

import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * Base of the app's fragments: a fragment that Rx streams can bind to.
 */
abstract class BaseFragment : RxFragment()
