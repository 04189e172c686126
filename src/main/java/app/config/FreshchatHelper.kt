/*
 * Sets up the Freshchat support-chat SDK when an instance is built, then wraps three of its calls:
 * sending a message under a topic tag, opening the conversation list filtered by tags, and setting
 * the user's first and last name. The SDK is configured in init, so all three methods run only
 * after the constructor has passed it the app id, key and domain.
 */
package app.config

import android.content.Context
import com.freshchat.consumer.sdk.ConversationOptions
import com.freshchat.consumer.sdk.Freshchat
import com.freshchat.consumer.sdk.FreshchatConfig
import com.freshchat.consumer.sdk.FreshchatMessage

open class FreshchatHelper(
    private val applicationContext: Context,
    private val appId: String,
    private val apiKey: String,
    private val domain: String
) {
    private val freshchat = Freshchat.getInstance(applicationContext)

    init {
        val freshConfig = FreshchatConfig(appId, apiKey)
        freshConfig.domain = domain
        freshConfig.isCameraCaptureEnabled = true
        freshConfig.isGallerySelectionEnabled = true
        freshConfig.isResponseExpectationEnabled = true
        freshchat.init(freshConfig)
    }

    fun sendTopicMessage(
        topicTag: String,
        message: String
    ) {
        val freshchatMessage = FreshchatMessage()
            .setTag(topicTag)
            .setMessage(message)
        Freshchat.sendMessage(applicationContext, freshchatMessage)
    }

    fun showTopicConversations(topicTitle: String, filterTag: List<String>) {
        val options = ConversationOptions()
            .filterByTags(filterTag, topicTitle)
        Freshchat.showConversations(applicationContext, options)
    }

    fun updateUserName(firstName: String, lastName: String) {
        // The names are set on the user object read from freshchat, then assigned back to
        // freshchat.user.
        val user = freshchat.user
        user.firstName = firstName
        user.lastName = lastName
        freshchat.user = user
    }
}
