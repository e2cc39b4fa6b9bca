package app.analytics

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import bitpit.launcher.ui.MaxLinearLayout
import kotlinx.coroutines.launch

/**
 * Dialog that shows an item's icon, an editable name header and two detail lists, and applies a
 * rename when it closes if the header text no longer matches the item's label.
 */
class DetailsDialog(
    activity: LauncherHost,
    args: DetailsArgs,
) : BaseDialog<DetailsArgs>(activity, args, R.layout.details_dialog) {

    val iconImageView = dialogView.findViewById<ImageView>(R.id.icon_image_view)
    val headerText = dialogView.findViewById<EditText>(R.id.header_text_view)
    val infoButton = dialogView.findViewById<View>(R.id.info_button)
    val restoreButton = dialogView.findViewById<View>(R.id.restore_button)

    val store = args.store
    val item = store.item()
    /**
     * Captured once at construction and never updated here; refreshButtons compares the header
     * text against this value, not against item.label.
     */
    var originalName = item.label
    /**
     * Records which button state was last applied, so refreshButtons animates only when the
     * changed/unchanged state actually flips.
     */
    var nameChanged = false

    /**
     * Set on the header's first focus; besides preventing duplicate listeners, it gates the rename
     * in dismiss, so a header that was never focused is never renamed.
     */
    var textWatcherAttached = false

    init {
        rootView.findViewById<RecyclerView>(R.id.recycler_view).apply {
            // Both lists use the same adapter type and arguments, differing only in the final
            // boolean flag.
            adapter = DetailsAdapter(activity, this@DetailsDialog, args, false)
            layoutManager = LinearLayoutManager(context)
        }

        rootView.findViewById<RecyclerView>(R.id.recycler_view_2).apply {
            adapter = DetailsAdapter(activity, this@DetailsDialog, args, true)
            layoutManager = LinearLayoutManager(context)
        }

        rootView.visibility = View.VISIBLE
        dialogView.visibility = View.VISIBLE

        // Local cast that shadows the property; it throws if the dialog layout's root view is not
        // a MaxLinearLayout.
        val dialogView = dialogView as MaxLinearLayout
        dialogView.setMaxHeight(activity.layoutHelper.maxDialogHeight())

        val editable = item.isEditable()

        // The icon loads asynchronously in the activity's coroutine scope, so the image view stays
        // empty until loadDrawable returns.
        activity.launch {
            val drawable = item.loadDrawable()
            iconImageView.setImageDrawable(drawable)
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout; the click listener is
        // attached only for AppItem, where the smart cast allows showInfo.
        infoButton.visibility = if (item !is AppItem) View.INVISIBLE else View.VISIBLE
        if (item is AppItem) {
            infoButton.setOnClickListener {
                item.showInfo(activity, getScreenBounds(it), Animations.launchOptions(it))
            }
        }

        if (editable) {
            // Only editable items react to icon taps: the current selection is cleared before the
            // icon editor opens.
            iconImageView.setOnClickListener {
                activity.selection.items.clear()
                activity.iconEditor.open(item)

                activity.analytics.logEvent("details_edit_icon")
            }
        }

        // After every layout pass the vertical position is recomputed from the anchor y and the
        // dialog's current height, so height changes re-place the dialog.
        dialogView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val y = activity.layoutHelper.dialogY(args.anchor.y, (this@DetailsDialog.dialogView as MaxLinearLayout).height)
            (this@DetailsDialog.dialogView as MaxLinearLayout).y = y.toFloat()
        }

        headerText.setText(item.label)
        headerText.typeface = activity.style.fonts.typeface(true, true)
        // For items that are not editable the header cannot take focus, so the focus listener
        // never runs, textWatcherAttached stays false and dismiss never renames.
        headerText.isClickable = editable
        headerText.isFocusable = editable
        headerText.setRawInputType(InputType.TYPE_CLASS_TEXT)
        headerText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Editing listeners are attached only once, on first focus
                if (!textWatcherAttached) {
                    // Set before attaching the listeners, so later focus gains skip this block
                    // instead of stacking extra watchers.
                    textWatcherAttached = true

                    headerText.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(s: Editable?) {
                            // Every edit re-evaluates which of the info or restore buttons should
                            // be shown.
                            refreshButtons()
                        }
                    })
                    headerText.setOnImeAction(EditorInfo.IME_ACTION_DONE) {
                        // Clearing focus triggers the else branch below, which hides the keyboard.
                        headerText.clearFocus()
                    }

                    restoreButton.setOnClickListener {
                        // Restores the item's current label; the resulting text change calls
                        // refreshButtons, which swaps the buttons back if the label equals
                        // originalName.
                        headerText.setText(item.label)
                        headerText.clearFocus()
                    }

                    scope.launch {
                        val text = headerText.text.toString()
                        if (text != item.label) {
                            val name = text.takeIf { it.isNotEmpty() && it != headerText.hint }
                            RenameItem(activity, item, name)

                            activity.analytics.logEvent("details_rename")
                        }
                    }
                }
            }
            else {
                // When focus is lost, the keyboard is hidden using the decor view's window token;
                // if the decor view or its token is null, nothing happens.
                val window = activity.hostActivity().window
                window.peekDecorView()?.windowToken?.also {
                    val imm = activity.inputMethodManager()
                    imm.hideSoftInputFromWindow(it, 0)
                }
            }
        }
    }

    override fun dismiss() {
        // For example, with the label "Mail" and the header cleared to "", the name becomes null
        // and RenameItem receives null; if the text still equals "Mail", no rename is issued.
        if (textWatcherAttached) {
            val text = headerText.text.toString()
            if (text != item.label) {
                // Empty text or the hint clears the custom name
                val name = if (text.isEmpty() || text == headerText.hint) null else text
                RenameItem(activity, item, name)

                activity.analytics.logEvent("details_rename")
            }
        }

        dialogLayout?.also {
            // Shrinks the panel to 0.9 scale and fades it out over 100 ms, in parallel with the
            // background fade below.
            it.animate()
                .alpha(0f)
                .scaleY(0.9f)
                .scaleX(0.9f)
                .setInterpolator(Animations.defaultInterpolator)
                .setDuration(100)
        }

        isDismissing = true
        // The dismissal flag is set and this dialog is unregistered from the layout's listeners
        // before the fade starts.
        dialogLayout?.listeners?.remove(this)

        Animations.fadeOut(backgroundView)
            .withEndAction {
                (rootView.parent as? ViewGroup)?.removeView(rootView)
            }
    }

    override fun onDisplayChanged(state: DisplayState) {
        val dialogView = dialogView as MaxLinearLayout
        dialogView.setMaxHeight(activity.layoutHelper.maxDialogHeight())
        // Uses the height from before any relayout caused by the new max height; the layout-change
        // listener repositions the dialog again afterwards.
        dialogView.y = activity.layoutHelper.dialogY(data.anchor.y, dialogView.height).toFloat()
    }

    override fun onGlobalLayout() {
        super.onGlobalLayout()

        val y = activity.layoutHelper.dialogY(data.anchor.y, this.dialogView.height)
        this.dialogView.y = y.toFloat()

        dialogLayout?.also {
            // Each call restarts the enter animation from 0.8 scale and zero alpha, then grows to
            // full size over 300 ms.
            it.scaleX = 0.8f
            it.scaleY = 0.8f
            it.alpha = 0f

            it.pivotX = it.width / 2f
            // The pivot is at the horizontal centre and at the anchor's y, so the panel appears to
            // grow out of the anchor point.
            it.pivotY = data.anchor.y.toFloat()

            it.animate()
                .scaleY(1f)
                .scaleX(1f)
                .alpha(1f)
                .setInterpolator(Animations.enterInterpolator)
                .setDuration(300)
        }
    }

    // Swaps the info and restore buttons when the name differs from the original one
    private fun refreshButtons() {
        val changed = headerText.text.toString() != originalName
        if (nameChanged != changed) {
            nameChanged = changed
            if (changed) {
                // Clickability switches immediately, while the visual swap takes two chained 250
                // ms animations (500 ms in total).
                infoButton.isClickable = false
                restoreButton.isClickable = true

                infoButton.animate()
                    .alpha(0f)
                    .setDuration(250)
                    .setInterpolator(Animations.defaultInterpolator)
                    .withEndAction {
                        // The restore button fades in only after the info button has fully faded
                        // out, and rotates back to 0.
                        restoreButton.animate()
                            .alpha(1f)
                            .rotation(0f)
                            .setDuration(250)
                            .setInterpolator(Animations.defaultInterpolator)
                    }
            }
            else {
                infoButton.isClickable = true
                restoreButton.isClickable = false

                // Spins the restore button to -360 while fading it out; the next show rotates it
                // back to 0.
                restoreButton.animate()
                    .setDuration(250)
                    .alpha(0f)
                    .rotation(-360f)
                    .setInterpolator(Animations.defaultInterpolator)
                    .withEndAction {
                        infoButton.animate()
                            .alpha(1f)
                            .setDuration(250)
                            .setInterpolator(Animations.defaultInterpolator)
                    }
            }
        }
    }
}
