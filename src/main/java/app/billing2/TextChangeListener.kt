/*
 * Narrows TextWatcher to a single callback. The before and after hooks do nothing, and each text
 * change is passed on as a String, or null when the text is null.
 */
package app.billing2

import android.text.Editable
import android.text.TextWatcher

interface TextChangeListener : TextWatcher {
    override fun afterTextChanged(p0: Editable?) {
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        onTextValueChanged(text?.toString())
    }

    fun onTextValueChanged(textValue: String?)
}
