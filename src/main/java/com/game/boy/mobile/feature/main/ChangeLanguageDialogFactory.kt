package com.game.boy.mobile.feature.main

import com.game.boy.mobile.feature.dialog.ChangeLanguageDialog

/**
 * Factory function for generating instances of [ChangeLanguageDialog].
 */

object ChangeLanguageDialogFactory : () -> ChangeLanguageDialog {

    /**
     * A new dialog on every call; instances are never reused or cached.
     */
    override fun invoke(): ChangeLanguageDialog {
        return ChangeLanguageDialog()
    }
}
