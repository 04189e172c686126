/*
 * Loads the event-to-token map on the first read of params, using App2.instance as the context.
 */
package core

import app.base.App2
import app.config.AdjustTrackingLoader

/**
 * Where the app's Adjust event tokens come from: a raw JSON resource of event name to token.
 */
class AdjustEventConfig(rawRes: Int) {
    val params: HashMap<String, String> by lazy { AdjustTrackingLoader(App2.instance, rawRes).values }
}
