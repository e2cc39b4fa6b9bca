/*
 * Lists, as label rows, the actions the app-details dialog offers for one app. The primary list
 * only opens the app; the secondary list hides or uninstalls it. Tapping a row runs its action and
 * then dismisses the dialog.
 */
package app.analytics

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R

/** The details dialog's lists: opening the app, or (secondary) hiding and uninstalling it. */
class DetailsAdapter(
    private val host: LauncherHost,
    private val dialog: DetailsDialog,
    args: DetailsArgs,
    secondary: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val item = args.store.item()
    private val actions: List<Pair<Int, () -> Unit>> = if (!secondary) {
        listOf(R.string.details_open to {
            // Starts the app's launcher activity by its component.
            host.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(item.component))
        })
    } else {
        listOf(
            R.string.details_hide to {
                // Adds the package to a new set, because the set SharedPreferences returns must
                // not be modified; adding an app that is already hidden changes nothing.
                val hidden = host.prefs.getStringSet("bitpit.launcher.key.HIDDEN_APPS", emptySet())!! + item.info.packageName
                host.prefs.edit().putStringSet("bitpit.launcher.key.HIDDEN_APPS", hidden).apply()
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the new set when refresh runs.
                host.config.holder.refresh()
            },
            R.string.details_uninstall to {
                // The package URI asks the system to uninstall that app.
                host.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.info.packageName)))
            },
        )
    }

    override fun getItemCount() = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_app, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (text, action) = actions[position]
        holder.itemView.findViewById<TextView>(R.id.label_view).setText(text)
        holder.itemView.setOnClickListener {
            // Every row dismisses the dialog after its action, whichever list the row is in.
            action()
            dialog.dismiss()
        }
    }
}
