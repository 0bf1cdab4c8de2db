package app.events

class RequestTabHolder(val requestTab: RequestTab) {
    /**
     * INSURANCE is the only value, so every instance carries it.
     */
    enum class RequestTab {
        INSURANCE
    }
}
