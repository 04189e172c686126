package network

/**
 * Posted on the event bus by the app's network watch when the user may go on: the network is
 * back, or a premium user needs none. The no-network screens close on it.
 */
object NetworkState
