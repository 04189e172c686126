package app.config

interface BaseScreen {
    /**
     * Each screen supplies the key that its bus subscriptions are kept under.
     */
    val eventKey: Int
}
