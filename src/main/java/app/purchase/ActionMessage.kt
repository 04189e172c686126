/*
 * Holds one result for App2.checkEvents: an action type with a title and content. The one-argument
 * constructor leaves title and content as empty strings, so the getters never return null.
 */
package app.purchase

class ActionMessage {
    private var type: ActionType
    private var title: String = ""
    private var content: String = ""


    constructor(type: ActionType) {
        this.type = type
    }

    constructor(type: ActionType, title: String, content: String) {
        this.type = type
        this.title = title
        this.content = content
    }

    fun getContent(): String {
        return content
    }

    fun getTitle(): String {
        return title
    }

    fun getType(): ActionType {
        return type
    }
}
