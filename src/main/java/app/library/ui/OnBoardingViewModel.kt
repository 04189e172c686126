/*
 * A DialogViewModel subclass that adds no members of its own.
 */
package app.library.ui

import viewmodel.DialogViewModel

class OnBoardingViewModel : DialogViewModel() {
}
