/*
 * Builds a hidden community settings screen whose entries open outside pages, a share sheet, a
 * mail draft or another screen, and log a tracker event when tapped. createScreen is the single
 * entry point: it fills a fresh PreferenceScreen.Builder item by item, keeps three entries behind
 * feature flags, then builds the screen, hands it to the caller's builder and returns it.
 * Listeners read the inherited context and dialogConfig when clicked, not when the screen is
 * built. Most link entries share one intent path: prepare the intent against the tapped view, pick
 * launch options, start the activity and turn failures into toasts.
 */
package app.analytics;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import bitpit.launcher.R;

public final class CommunityPreferences extends BaseSettingsScreen {

    /**
     * Passes the dialog configuration and a screen key string up to BaseSettingsScreen; the
     * listeners later use dialogConfig for tracking, navigation and intent resolution.
     */
    public CommunityPreferences(DialogConfig dialogConfig) {
        super(dialogConfig, "KEY_SCREEN_COMMUNITY");
    }

    @Override
    public String getScreenKey() {
        // This string differs from the one given to the superclass constructor, so code that
        // compares against getScreenKey must use this value.
        return "pref_screen_community";
    }

    @Override
    public PreferenceScreen createScreen(PreferenceScreen.Builder builder) {
        // A new builder is made from the caller's context and the inherited key; the caller's
        // builder only supplies the context here and receives the finished screen at the end.
        PreferenceScreen.Builder screenBuilder = new PreferenceScreen.Builder(builder.context,
                key);
        screenBuilder.titleRes = R.string.pref_category_community;
        screenBuilder.icon = R.drawable.ic_group_24dp;
        // The screen is built with visible set to false; the items below are still added
        // regardless of this setting.
        screenBuilder.visible = false;

        // As with the other two flag checks, the result is compared with Boolean.FALSE rather than
        // tested for true, so any other flag value keeps the entry.
        if (!ObjectUtils.equal(FeatureFlags.getBoolean("show_discord_community"),
                Boolean.FALSE)) {
            ClickListener discord = new ClickListener("KEY_DISCORD");
            discord.titleRes = R.string.pref_discord;
            discord.summaryRes = R.string.pref_discord_summary_new;
            discord.icon = R.drawable.ic_discord_logo_24dp;
            discord.onClickListener = (__, e) -> {
                View view = e.view;
                Context context = this.context;
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.discord_link)));
                // The intent is prepared against the tapped view before launch options are derived
                // from that same view.
                AppUtils.prepareIntent(intent, false, 1, view);
                Bundle options = ActivityOptionsHelper.INSTANCE.getBundle(view);
                // View-based options take precedence; the context's default bundle is only a
                // fallback when the view yields none.
                if (options == null) {
                    options = ActivityOptionsHelper.INSTANCE.getDefaultBundle(context);
                }
                try {
                    context.startActivity(intent, options);
                } catch (ActivityNotFoundException exception) {
                    AppUtils.showToast(context, R.string.error_app_not_available,
                            context, Toast.LENGTH_SHORT);
                } catch (Exception exception) {
                    AppUtils.showErrorToast(context, R.string.error_unknown,
                            context, Toast.LENGTH_SHORT,
                            exception, null);
                }
                // Tracking sits after the try block, so the event is logged whether the launch
                // succeeded or one of the catches ran.
                AnalyticsTracker.track(dialogConfig.tracker,
                        "pref_discord", null, 2);
                return false;
            };
            screenBuilder.addItem(discord);
        }

        ClickListener twitter = new ClickListener("KEY_TWITTER");
        twitter.titleRes = R.string.pref_twitter;
        twitter.summaryRes = R.string.pref_twitter_summary;
        twitter.icon = R.drawable.ic_twitter_24dp;
        // Same launch path as the flag-gated entry above; only the link resource and the tracked
        // event name differ.
        twitter.onClickListener = (__, e) -> {
            View view = e.view;
            Context context = this.context;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.twitter_link)));
            AppUtils.prepareIntent(intent, false, 1, view);
            Bundle options = ActivityOptionsHelper.INSTANCE.getBundle(view);
            if (options == null) {
                options = ActivityOptionsHelper.INSTANCE.getDefaultBundle(context);
            }
            try {
                context.startActivity(intent, options);
            } catch (ActivityNotFoundException exception) {
                AppUtils.showToast(context, R.string.error_app_not_available,
                        context, Toast.LENGTH_SHORT);
            } catch (Exception exception) {
                AppUtils.showErrorToast(context, R.string.error_unknown,
                        context, Toast.LENGTH_SHORT,
                        exception, null);
            }
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_twitter", null, 2);
            return false;
        };
        screenBuilder.addItem(twitter);

        ClickListener medium = new ClickListener("KEY_MEDIUM");
        medium.titleRes = R.string.pref_medium;
        medium.summaryRes = R.string.pref_medium_summary;
        medium.icon = R.drawable.ic_medium_24dp;
        medium.onClickListener = (__, e) -> {
            Context context = this.context;
            // This entry hands the link to UrlOpener instead of building the intent inline, so
            // launch options and error handling are whatever UrlOpener applies.
            UrlOpener.open(context, context.getString(R.string.medium_link));
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_medium", null, 2);
            return false;
        };
        screenBuilder.addItem(medium);

        ClickListener telegram = new ClickListener("KEY_TELEGRAM");
        telegram.titleRes = R.string.pref_telegram_group;
        telegram.summaryRes = R.string.pref_telegram_group_summary;
        telegram.icon = R.drawable.ic_telegram;
        // Same inline launch path, using the discussion group link resource and its own event
        // name.
        telegram.onClickListener = (__, e) -> {
            View view = e.view;
            Context context = this.context;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.telegram_discussion_group_link)));
            AppUtils.prepareIntent(intent, false, 1, view);
            Bundle options = ActivityOptionsHelper.INSTANCE.getBundle(view);
            if (options == null) {
                options = ActivityOptionsHelper.INSTANCE.getDefaultBundle(context);
            }
            try {
                context.startActivity(intent, options);
            } catch (ActivityNotFoundException exception) {
                AppUtils.showToast(context, R.string.error_app_not_available,
                        context, Toast.LENGTH_SHORT);
            } catch (Exception exception) {
                AppUtils.showErrorToast(context, R.string.error_unknown,
                        context, Toast.LENGTH_SHORT,
                        exception, null);
            }
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_telegram", null, 2);
            return false;
        };
        screenBuilder.addItem(telegram);

        ClickListener reddit = new ClickListener("KEY_REDDIT");
        reddit.titleRes = R.string.pref_reddit;
        reddit.summaryRes = R.string.pref_reddit_summary;
        reddit.icon = R.drawable.ic_reddit_24dp;
        // Same inline launch path, using the reddit_link resource and the pref_reddit event name.
        reddit.onClickListener = (__, e) -> {
            View view = e.view;
            Context context = this.context;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(context.getString(R.string.reddit_link)));
            AppUtils.prepareIntent(intent, false, 1, view);
            Bundle options = ActivityOptionsHelper.INSTANCE.getBundle(view);
            if (options == null) {
                options = ActivityOptionsHelper.INSTANCE.getDefaultBundle(context);
            }
            try {
                context.startActivity(intent, options);
            } catch (ActivityNotFoundException exception) {
                AppUtils.showToast(context, R.string.error_app_not_available,
                        context, Toast.LENGTH_SHORT);
            } catch (Exception exception) {
                AppUtils.showErrorToast(context, R.string.error_unknown,
                        context, Toast.LENGTH_SHORT,
                        exception, null);
            }
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_reddit", null, 2);
            return false;
        };
        screenBuilder.addItem(reddit);

        ClickListener shareApp = new ClickListener("KEY_SHARE_APP");
        // The title is resolved to a string at build time, unlike the title resource ids set on
        // the link entries above.
        shareApp.title = context.getString(R.string.pref_share);
        shareApp.icon = R.drawable.ic_share_24dp;
        shareApp.onClickListener = (__, e) -> {
            Context context = this.context;
            String appName = context.getString(R.string.app_name_untranslated);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // The untranslated app name serves as the subject and is also the first argument of
            // the body format below.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            // The body is formatted through concatenation_newline with the app name and the store
            // link as its two arguments.
            sharingIntent.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.concatenation_newline, appName,
                            context.getString(R.string.play_store_link))
            );
            try {
                // The send intent is wrapped in a chooser titled with this entry's own label, and
                // the task flags are added to the chooser intent, not the inner send intent.
                context.startActivity(
                        Intent.createChooser(sharingIntent,
                                context.getString(R.string.pref_share))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_TASK_ON_HOME),
                        ActivityOptionsHelper.INSTANCE.getDefaultBundle(context)
                );
            } catch (ActivityNotFoundException exception) {
                // Only a missing activity is caught here; it shows the generic error text through
                // Toast directly and logs the exception.
                Toast.makeText(context, context.getString(R.string.error_unknown),
                        Toast.LENGTH_SHORT).show();
                ErrorLogger.log(exception, null, 2);
            }
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_share", null, 2);
            return false;
        };
        screenBuilder.addItem(shareApp);

        // The rate entry is hidden only when the flag is explicitly false
        if (!ObjectUtils.equal(FeatureFlags.getBoolean("show_rate_button"),
                Boolean.FALSE)) {
            ClickListener rate = new ClickListener("KEY_RATE");
            rate.title = context.getString(R.string.pref_rate);
            rate.icon = R.drawable.ic_star;
            rate.onClickListener = (__, e) -> {
                View view = e.view;
                // canResolve is given the tapped view; the toast appears only when it returns
                // false, and the event is tracked either way.
                if (!dialogConfig.intentResolver.canResolve(view)) {
                    Context context = this.context;
                    AppUtils.showToast(context, R.string.error_app_not_available,
                            context, Toast.LENGTH_SHORT);
                }
                AnalyticsTracker.track(dialogConfig.tracker,
                        "pref_rate", null, 2);
                return false;
            };
            screenBuilder.addItem(rate);
        }

        // Same explicit-false check as the other flags, so only a Boolean.FALSE result drops the
        // mail entry.
        if (!ObjectUtils.equal(FeatureFlags.getBoolean("show_contact_via_mail_button"),
                Boolean.FALSE)) {
            ClickListener contact = new ClickListener("KEY_CONTACT_VIA_MAIL");
            contact.title = context.getString(R.string.pref_contact_us);
            contact.icon = R.drawable.ic_mail_outline_white_24dp;
            contact.onClickListener = (__, e) -> {
                Context context = this.context;
                // The subject comes from the mail_subject format filled with a fixed version
                // string; the body is passed as an empty string.
                MailHelper.instance.sendMail(context,
                        context.getString(R.string.mail_subject,
                                "1.2.3"), "", null);
                AnalyticsTracker.track(dialogConfig.tracker,
                        "pref_contact_via_mail", null, 2);
                return false;
            };
            screenBuilder.addItem(contact);
        }

        ClickListener credits = new ClickListener("KEY_CREDITS");
        credits.title = context.getString(R.string.pref_credits);
        credits.icon = R.drawable.ic_theaters_24dp;
        credits.onClickListener = (__, e) -> {
            // Unlike the other entries, the event is tracked before the action runs; then the
            // navigator receives a credits action built from the same config.
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_credits", null, 2);
            DialogConfig config = dialogConfig;
            config.navigator.navigate(new CreditsAction(config));
            // closeScreen runs after navigate, so this screen is dismissed once the credits action
            // has been handed off.
            closeScreen();
            return false;
        };
        screenBuilder.addItem(credits);

        ClickListener pressKit = new ClickListener("KEY_PRESS_KIT");
        pressKit.title = context.getString(R.string.pref_press_kit);
        pressKit.icon = R.drawable.ic_sticky_note_2_24dp;
        pressKit.onClickListener = (__, e) -> {
            // Opens a fixed web address rather than a string resource, through UrlOpener with the
            // inherited context.
            UrlOpener.open(context, "https://help.app.example/article/83-press-kit");
            AnalyticsTracker.track(dialogConfig.tracker,
                    "pref_press_kit", null, 2);
            return false;
        };
        screenBuilder.addItem(pressKit);

        // The built screen is both registered on the caller's builder and returned, so the caller
        // and that builder hold the same instance.
        PreferenceScreen preferenceScreen = screenBuilder.build();
        builder.setScreen(preferenceScreen);
        return preferenceScreen;
    }
}
