package app.config

interface BaseScreen {
    /**
     * Each screen supplies an integer version.
     */
    fun getVersion(): Int
}
