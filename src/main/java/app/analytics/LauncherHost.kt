/*
 * Runs the home screen. onCreate takes the shared DialogConfig from the application and claims the
 * dialog manager. It then builds the feed list with swipe and fling handling, registers the prompt
 * presenter and adapter with config.holder, refreshes the feed and listens for a recreate event.
 * onDestroy undoes the claim only if no newer activity has taken it, and permission results are
 * passed on to the PermissionManager from the service locator.
 */
package app.analytics

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.appbar.AppBarLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bitpit.launcher.R
import bitpit.launcher.core.LauncherApplication
import bitpit.launcher.dialog.DialogManager
import kotlinx.coroutines.launch

/** The home activity: the home feed with its cards, notification rows and apps, and the settings opener. */
class LauncherHost : ScopedActivity() {
    /**
     * These lateinit fields are set only in onCreate; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: DialogConfig
    lateinit var prefs: SharedPreferences
    lateinit var promptPresenter: PromptPresenter
    lateinit var dialogManager: DialogManager
    lateinit var analytics: AnalyticsTracker
    lateinit var remoteConfig: RemoteConfig
    lateinit var layoutHelper: LayoutHelper
    lateinit var prompts: OnboardingPrompts
    lateinit var style: Fonts
    val selection = Selection()
    val iconEditor = IconEditor(this)

    class Selection {
        val items = mutableListOf<AppItem>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = (application as LauncherApplication).config
        prefs = config.prefs
        dialogManager = config.dialogManager
        analytics = config.analytics
        remoteConfig = config.remoteConfig
        style = config.fonts
        layoutHelper = LayoutHelper(this)
        // The manager is claimed before any dialog can show, so dialogs attach to this activity;
        // onDestroy checks this claim.
        dialogManager.activity = this
        permissionManager().activityProvider.attach(this)
        setContentView(R.layout.activity_home)
        val adapter = ContentAdapter()
        val list = findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@LauncherHost)
            this.adapter = adapter
        }
        // A swiped row that can be dismissed is asked to dismiss its notification.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            // Rows whose content is not an ItemChangeCallback get no swipe directions, so the cast
            // in onSwiped holds.
            override fun getSwipeDirs(list: RecyclerView, holder: RecyclerView.ViewHolder) =
                if ((holder as ContentAdapter.ItemHolder).content is ItemChangeCallback) super.getSwipeDirs(list, holder) else 0

            // Drag directions are 0 and moves are refused, so rows cannot be reordered.
            override fun onMove(list: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder) = false

            override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
                ((holder as ContentAdapter.ItemHolder).content as ItemChangeCallback).notifyItemRangeChanged(holder.bindingAdapterPosition, 1)
            }
        }).attachToRecyclerView(list)
        // A fling moves the app bar first, while it can still move that way.
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        val behavior = (appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        list.onFlingListener = object : RecyclerView.OnFlingListener() {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                val offset = behavior.topAndBottomOffset
                // The offset is 0 when the bar is fully open and -totalScrollRange when it is
                // collapsed. Example: with range 200, offset -200 and a forward fling at velocityY
                // 3000, the bar cannot collapse further, so false lets the list fling on its own.
                if (if (velocityY > 0) offset <= -appBar.totalScrollRange else offset >= 0) return false
                return AppBarFlingListener(behavior, findViewById(R.id.coordinator), appBar, list, velocityY)
                    .onFling(list, OffsetCallback.FlingInfo(velocityX.toFloat(), velocityY.toFloat()))
            }
        }
        findViewById<android.view.View>(R.id.settings_button).setOnClickListener {
            DialogManager.show(dialogManager, SettingsDialog(SettingsHomePage.INSTANCE), false, 2)
        }
        promptPresenter = PromptPresenter(config)
        // The presenter and adapter go into config.holder before refresh, so that refresh can
        // reach them.
        config.holder.prompts = promptPresenter
        config.holder.adapter = adapter
        prompts = OnboardingPrompts(this, FeatureState(config.repository, promptPresenter))
        config.holder.refresh()
        // The collection ends with the lifecycle scope when the activity is destroyed.
        lifecycleScope.launch {
            config.launcher.eventBus.holder.events.launcherEvents.collect {
                if (it == LauncherEvent.RECREATE_HOME_ACTIVITY) recreate()
            }
        }
    }

    override fun onDestroy() {
        // After a recreate, a newer instance may own the manager; in that case its dialogs and
        // adapter are left alone.
        if (dialogManager.activity === this) {
            dialogManager.dismissAll()
            config.holder.adapter = null
        }
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionManager().onRequestPermissionsResult(permissions, grantResults)
    }

    /**
     * The manager is looked up on each call rather than kept.
     */
    private fun permissionManager() = config.serviceLocator.get(PermissionManager::class.java) as PermissionManager

    fun hostActivity(): Activity = this

    fun inputMethodManager(): InputMethodManager = getSystemService(InputMethodManager::class.java)
}
