/*
 * Sizes and places dialogs using BackendFactory's screen height.
 */
package app.analytics

/** Places dialogs on the home screen: at most 80% of the screen high, centred on their anchor. */
class LayoutHelper(private val host: LauncherHost) {
    private fun screenHeight() =
        (host.config.serviceLocator.get(BackendFactory::class.java) as BackendFactory).screenHeight()

    fun maxDialogHeight(): Int = screenHeight() * 4 / 5

    fun dialogY(anchorY: Int, height: Int): Int =
        (anchorY - height / 2).coerceIn(0, (screenHeight() - height).coerceAtLeast(0))
}
