/*
 * Event object carrying which request tab to show, currently only INSURANCE.
 */
package app.events

class RequestTabEvent(val requestTab: RequestTab) {
    enum class RequestTab {
        INSURANCE
    }
}
