package app.tutorial

/**
 * The tutorial dialog as its pages see it: a page enables or disables the dialog's Next/Done button.
 */
interface TutorialDialog {
    fun setNavigationEnabled(isActive: Boolean)
}
