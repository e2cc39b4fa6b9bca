/*
 * Assembles the root settings screen. The constructor creates four child sections.
 * buildPreferences then fills one nested preference screen: the general and appearance sections go
 * first, then an optional yearly usage stats entry, an offer entry and a help entry, then the
 * advanced and about sections. The nested screen is both added to the caller's builder and
 * returned. getChildren exposes the same four section instances that build the preferences.
 */
package app.analytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.view.View;

import bitpit.launcher.R;

import java.util.List;

public final class RootSettingsScreen extends BaseSettingsScreen {
    public static final Companion Companion = new Companion(null);
    public final GeneralSection generalSection;
    public final AppearanceSection appearanceSection;
    public final CommunityPreferences advancedSection;
    public final AboutSection aboutSection;
    public final List<BaseSettingsScreen> children;

    @Override
    public CategoryScreen createScreen(ScreenArgs args, CategoryScreen.Params params) {
        CategoryScreen screen = new CategoryScreen(args, params, 0, true, 4);
        return screen;
    }

    @Override // app.analytics.BaseSettingsScreen
    public PreferenceScreen buildPreferences(PreferenceScreen.Builder builder) {
        // The nested builder reuses the parent's context but this screen's key, so every entry
        // below lands inside this screen rather than directly in the parent.
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.context, this.screenKey);
        String string = this.context.getString(R.string.pref_title);
        // When the subscription status is not pro, the title becomes the free-version name and the
        // plain title joined through the newline concatenation resource; otherwise it is the plain
        // title alone.
        screenBuilder.title = this.config.repository.getSubscriptionStatus().pro ? string : AndroidUtilsKt.getStringWithDefaults(this.context, R.string.concatenation_newline, 0, R.string.free_version_name, string, null, 18);
        screenBuilder.visible = false;
        // All sections and entries append to the same builder, so the order of these calls is the
        // order shown on screen.
        this.generalSection.buildPreferences(screenBuilder);
        this.appearanceSection.buildPreferences(screenBuilder);
        // With no stored first-start time, the default is the current time, which is past the
        // cutoff below, so the stats entry stays hidden.
        long firstStartTime = this.prefs.getLong("bitpit.launcher.key.FIRST_START_TIME", System.currentTimeMillis());
        // Yearly usage stats are offered only to users who started before the end of 2020
        if (firstStartTime < 1609459199000L && !ObjectUtils.equal(FeatureFlags.getBoolean("show_yearly_usage_stats"), Boolean.FALSE)) {
            Preference usageStats = new Preference("KEY_USAGE_STATS");
            usageStats.title = this.context.getString(R.string.pref_yearly_usage_stats, 2020);
            usageStats.icon = R.drawable.ic_fireworks_24dp;
            usageStats.onClickListener = new Preference.ClickListener() {
                @Override // app.analytics.Preference.ClickListener
                public final boolean onClick(Preference preference, ClickEvent event) {
                    UsageRepository repository = new UsageRepository(RootSettingsScreen.this.config);
                    // The usage stats work is launched asynchronously, and the click handler
                    // returns false without waiting for it.
                    CoroutineLauncher.launch(RootSettingsScreen.this.config, null, 0, new UsageState(repository, null), 3, null);
                    return false;
                }
            };
            screenBuilder.addPreference(usageStats);
        }
        Preference offerPreference = new Preference("KEY_NIAGARA_PRO");
        // The offer is fetched once per build and captured by the click listener, so a purchase
        // goes through the same offer whose title and summary are displayed.
        final Offers.Offer offer = this.config.repository.getNiagaraOffer(true, 3);
        offerPreference.title = offer.title;
        offerPreference.summary = offer.summary;
        offerPreference.icon = R.drawable.ic_niagara_outlined_with_spark;
        offerPreference.onClickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, ClickEvent event) {
                View view = event.view;
                // The clicked view is handed to the offer's presenter to start the purchase from.
                offer.presenter.purchase(view);
                return false;
            }
        };
        screenBuilder.addPreference(offerPreference);
        Preference helpPreference = new Preference("KEY_HELP");
        helpPreference.titleRes = R.string.pref_category_help;
        helpPreference.icon = R.drawable.ic_help_24dp;
        helpPreference.onClickListener = new Preference.ClickListener() {
            @Override
            public final boolean onClick(Preference preference, ClickEvent event) {
                // The help click is tracked before the help page is opened.
                AnalyticsTracker.track(RootSettingsScreen.this.config.analytics, "pref_help", null, 2);
                UrlOpener.open(RootSettingsScreen.this.context, "https://help.example");
                return false;
            }
        };
        screenBuilder.addPreference(helpPreference);
        this.advancedSection.buildPreferences(screenBuilder);
        this.aboutSection.buildPreferences(screenBuilder);
        PreferenceScreen screen = screenBuilder.build();
        builder.addPreference(screen);
        return screen;
    }

    @Override // app.analytics.BaseSettingsScreen
    public List<BaseSettingsScreen> getChildren() {
        return this.children;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    public RootSettingsScreen(DialogConfig config) {
        super(config, "KEY_SCREEN_ROOT");
        this.generalSection = new GeneralSection(config);
        this.appearanceSection = new AppearanceSection(config);
        this.advancedSection = new CommunityPreferences(config);
        this.aboutSection = new AboutSection(config);
        // The children list holds the same instances as the fields, so callers of getChildren see
        // the sections that built this screen.
        this.children = SetUtils.toList(this.generalSection, this.appearanceSection, this.advancedSection, this.aboutSection);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
