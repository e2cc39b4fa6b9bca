/*
 * Builds the launcher's object graph in one constructor and is itself the app-wide coroutine
 * scope, running on the main dispatcher under a supervisor job so one failed child does not cancel
 * the rest. Several fields are second names for one object, such as tracker for analytics and
 * dialogHost for dialogManager. Each service is created after the ones it takes.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import bitpit.launcher.dialog.DialogManager;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.serialization.json.Json;

/** The launcher's object graph, built once by the application and handed to the screens, rows and dialogs. */
public final class DialogConfig implements CoroutineScope {
    public final Application context;
    public final SharedPreferences prefs;
    public final AnalyticsTracker analytics = new AnalyticsTracker();
    public final AnalyticsTracker tracker = analytics;
    public final RemoteConfig remoteConfig;
    public final Json json = Json.Default;
    /**
     * Field initializers run in declaration order before the constructor body, so DialogManager,
     * HomeFeed, Navigator and IconScope receive this while context, prefs, launcher and the later
     * coroutineContext are still null; their constructors must not read them.
     */
    public final DialogManager dialogManager = new DialogManager(this);
    public final DialogManager dialogHost = dialogManager;
    public final Fonts fonts = new Fonts();
    public final Fonts fontStyles = fonts;
    public final Launcher launcher;
    public final Launcher target;
    public final HomeFeed holder = new HomeFeed(this);
    public final HomeFeed itemCallbacks = holder;
    public final Navigator navigator = new Navigator(this);
    public final IntentResolver intentResolver;
    public final NetworkMonitor networkMonitor;
    public final BillingRepository repository;
    public final AppState appState;
    public final Database database;
    public final IconScope iconScope = new IconScope(this);
    public final IconPackManager iconPackManager;
    public final ServiceLocator serviceLocator;
    public final CoroutineContext coroutineContext = SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain());

    public DialogConfig(Application application) {
        context = application;
        prefs = application.getSharedPreferences("launcher", Context.MODE_PRIVATE);
        remoteConfig = new RemoteConfig(application);
        // Assigned before Launcher and the other services are built, so FeatureFlags can be read
        // from their constructors.
        FeatureFlags.config = remoteConfig;
        launcher = new Launcher(this);
        target = launcher;
        intentResolver = new IntentResolver(application);
        networkMonitor = new NetworkMonitor(application);
        repository = new BillingRepository(this);
        appState = new AppState(repository);
        database = Database.open(application);
        iconPackManager = new IconPackManager(application, prefs, iconScope);
        // Created last, so it receives a graph whose other fields are all assigned.
        serviceLocator = ServiceLocator.create(this);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
