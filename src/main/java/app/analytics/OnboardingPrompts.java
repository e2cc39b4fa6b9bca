/*
 * Tracks which onboarding steps are done as bits of one long kept in shared preferences, and
 * builds a prompt card for each step. A table pairs each single-bit flag with its step, so
 * stepForFlag and isStepEnabled translate in both directions. A set bit hides its step: shouldShow
 * is true only while a bit is clear, and for the two pro steps only when the feature state is also
 * unlocked. Card actions call setFlag, which saves the new mask and then asks the presenter to
 * refresh the matching step.
 */
package app.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import android.util.Pair;
import android.content.SharedPreferences;

import bitpit.launcher.dialog.DialogManager;
import bitpit.launcher.util.SwitchCaseException;

import java.util.List;

/**
 * Keeps the onboarding flags and builds the cards of the onboarding prompts.
 */
public final class OnboardingPrompts implements DotsStateObserver,
        FeatureState.Listener {
    public final LauncherHost host;
    public final FeatureState featureState;
    /**
     * Bit mask of steps already done; it is loaded from preferences in the constructor and saved
     * back by setFlag.
     */
    public long flags;
    public final PromptPresenter presenter;
    public final SharedPreferences prefs;
    /**
     * Flag-to-step table in which each flag is a single bit, so lookups compare whole values and a
     * mask of several bits matches no entry.
     */
    public final List<Pair<Long, OnboardingStep>> steps;

    public OnboardingPrompts(LauncherHost host, FeatureState featureState) {
        this.host = host;
        this.featureState = featureState;
        prefs = host.prefs;
        presenter = this.host.promptPresenter;
        // With no stored value the default 952 is 8+16+32+128+256+512, so only steps 1, 4, 64 and
        // 1024 start out unfinished.
        flags = prefs.getLong("bitpit.launcher.key.ONBOARDING_FLAGS", 952L);
        steps = SetUtils.listOf(
                new Pair<>(1L,
                        OnboardingStep.PRO_ONBOARDING_CALENDAR),
                new Pair<>(4L,
                        OnboardingStep.PRO_PROMOTION),
                new Pair<>(8L,
                        OnboardingStep.HIDE_APPS_ONBOARDING),
                new Pair<>(16L,
                        OnboardingStep.NOTIFICATION_ONBOARDING),
                new Pair<>(32L,
                        OnboardingStep.LEFT_ALPHABET_ONBOARDING),
                new Pair<>(64L,
                        OnboardingStep.ONBOARDING_BUNDLE),
                new Pair<>(128L,
                        OnboardingStep.SEARCH_GESTURE_CHANGED),
                new Pair<>(256L,
                        OnboardingStep.FAMILIARIZE_ONBOARDING),
                new Pair<>(512L,
                        OnboardingStep.SETTINGS_ONBOARDING),
                new Pair<>(1024L,
                        OnboardingStep.PRO_ONBOARDING_WEATHER));
        featureState.getState();
        // Unless all flags from 8 to 512 are set, each of them is passed to the action
        if ((flags & 1016L) != 1016L) {
            // With the default 952, bit 64 is clear, so 952 & 1016 gives 952 rather than 1016 and
            // the action runs.
            AndroidUtilsKt.forEachBit(1016L, new OnboardingFlagAction(this));
        }
        // Registers this object with the feature state so it is told when that state changes.
        FeatureState.addListener(featureState,this,false,2);
    }

    @Override
    public PromptCard createPrompt(final OnboardingStep step,
                                      final PromptCard.Owner owner) {
        // Each case builds a card with its own message, button label and icon plus the action the
        // card is given; the hide-apps and notification actions leave their flags untouched, while
        // the other locally defined actions set their own step's flag.
        switch (step) {
            case HIDE_APPS_ONBOARDING:
                return new PromptCard(owner, bitpit.launcher.R.string.hide_apps_optimize_app_list,
                        null, bitpit.launcher.R.string.button_sure, null, bitpit.launcher.R.drawable.ic_clean_up_24dp,
                        null, 0, new HideAppsPromptAction(owner), 212);
            case NOTIFICATION_ONBOARDING:
                return new PromptCard(owner, bitpit.launcher.R.string.notification_onboarding_title,
                        null, bitpit.launcher.R.string.button_enable, null, bitpit.launcher.R.drawable.ic_message_24dp,
                        null, 0, new NotificationPromptAction(owner), 212);
            case LEFT_ALPHABET_ONBOARDING: {
                final class LeftAlphabetAction extends Lambda implements Function2 {
                    public LeftAlphabetAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        DialogManager.show(host.dialogManager,
                                new SettingsDialog(LeftAlphabetPage.INSTANCE),
                                false, 2);
                        // Setting flag 32 makes shouldShow false for this step, and setFlag then
                        // refreshes it.
                        setFlag(32L, true);
                        return Unit.INSTANCE;
                    }
                }
                return new PromptCard(owner, bitpit.launcher.R.string.left_alphabet_onboarding_message,
                        null, bitpit.launcher.R.string.button_okay, null, bitpit.launcher.R.drawable.ic_arrow_back_24dp,
                        null, 0, new LeftAlphabetAction(), 212);
            }
            case FAMILIARIZE_ONBOARDING: {
                final class FamiliarizeAction extends Lambda implements Function2 {
                    public FamiliarizeAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        // This card only records flag 256; no dialog is opened.
                        setFlag(256L, true);
                        return Unit.INSTANCE;
                    }
                }
                return new PromptCard(owner, bitpit.launcher.R.string.familiarize_onboarding_message,
                        null, bitpit.launcher.R.string.button_alright, null, bitpit.launcher.R.drawable.ic_trending_up_24dp,
                        null, 0, new FamiliarizeAction(), 212);
            }
            case SETTINGS_ONBOARDING: {
                final class SettingsAction extends Lambda implements Function2 {
                    public SettingsAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        // Same pattern as the left-alphabet card, but it opens the settings home
                        // page and records flag 512.
                        DialogManager.show(host.dialogManager,
                                new SettingsDialog(SettingsHomePage.INSTANCE),
                                false, 2);
                        setFlag(512L, true);
                        return Unit.INSTANCE;
                    }
                }
                    return new PromptCard(owner, bitpit.launcher.R.string.settings_onboarding_message,
                            null, bitpit.launcher.R.string.button_great, null, bitpit.launcher.R.drawable.settings_gear,
                            null, 0, new SettingsAction(), 212);
            }
            case SEARCH_GESTURE_CHANGED: {
                final class SearchGestureAction extends Lambda implements Function2 {
                    public SearchGestureAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        setFlag(128L, true);
                        return Unit.INSTANCE;
                    }
                }
                        return new PromptCard(owner, bitpit.launcher.R.string.pref_search_gesture_change_message,
                                    null, bitpit.launcher.R.string.button_great, null, bitpit.launcher.R.drawable.ic_gesture_swipe_up,
                                    null, 0, new SearchGestureAction(), 212);
            }
            case ONBOARDING_BUNDLE: {
                final class OpenBundleAction extends Lambda implements Function2 {
                    public OpenBundleAction() {
                        super(2);
                    }

                    @Override
                    public Object invoke(Object o, Object o1) {
                        // The bundle step is marked done before the event is tracked.
                        setFlag(64L, true);
                        AnalyticsTracker.track(host.analytics, "onboarding_open_bundle",
                                null, 2);
                        // The remote value is a boxed Long, so a missing key gives null and the
                        // default 56 is used; 56 is 8+16+32.
                        Long value = host.remoteConfig.getLong("onboarding_bundle_flags");
                        long bundleFlags = value != null ? value : 56L;
                        // 824 is 8+16+32+256+512, the hide-apps, notification, left-alphabet,
                        // familiarize and settings flags; each callback also gets this object and
                        // bundleFlags.
                        AndroidUtilsKt.forEachBit(824L,
                                new DialogRemoveAct(OnboardingPrompts.this, bundleFlags));
                        return Unit.INSTANCE;
                    }
                }
                return new PromptCard(owner, bitpit.launcher.R.string.onboarding_bundle,
                        null, bitpit.launcher.R.string.button_show_me_how, null, bitpit.launcher.R.drawable.ic_light_bulb_24dp,
                        null, 0, new OpenBundleAction(), 212);
            }
            // Steps with no case, such as PRO_PROMOTION from the flag table, end up here and
            // throw.
            default:
                throw new SwitchCaseException(step);
            case PRO_ONBOARDING_CALENDAR:
                return new PromptCard(owner, bitpit.launcher.R.string.pref_calendar_home_events_explanation,
                        null, bitpit.launcher.R.string.button_more, null, bitpit.launcher.R.drawable.ic_event_24dp,
                        null, 0, CalendarPromptAction.INSTANCE, 212);
            case PRO_ONBOARDING_WEATHER:
                return new PromptCard(owner, bitpit.launcher.R.string.weather_enable_prompt,
                        null, bitpit.launcher.R.string.button_show_me_how, null, bitpit.launcher.R.drawable.ic_sun_24dp,
                        null, 0, WeatherPromptAction.INSTANCE, 212);
        }
    }

    @Override
    public void observeFlags(PromptContainer container) {
        final class RefreshStepAction extends Lambda implements Function1 {
            public RefreshStepAction() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                OnboardingPrompts.this.presenter.refresh(OnboardingPrompts.this.stepForFlag(((Number)p1).longValue()), OnboardingPrompts.this);
                return Unit.INSTANCE;
            }
        }
        // The mask 1025 is 1 | 1024, the calendar and weather pro flags; the lambda maps each flag
        // value it receives to its step and asks the presenter to refresh that step.
        AndroidUtilsKt.forEachBit(1025L, new RefreshStepAction());
    }

    public final boolean shouldShow(long flag) {
        // 0x401 equals 1025, the calendar (1) and weather (1024) flags, so a mask touching either
        // bit counts as pro.
        final boolean proFlag = (flag & 0x401L) != 0;
        // True while any bit of flag is still clear: with flags 952, flag 8 gives 952 & 8 = 8, so
        // false, while flag 1 gives 0 and shows only if the feature state is unlocked.
        return (flags & flag) != flag
                && (!proFlag || featureState.getState().unlocked);
    }

    public final OnboardingStep stepForFlag(long flag) {
        Pair<Long, OnboardingStep> flagObject = null;
        for (final Pair<Long, OnboardingStep> candidate : steps) {
            // candidate.first is a Long, so == against the primitive unboxes it and compares
            // values, not references.
            if (candidate.first == flag) {
                flagObject = candidate;
                break;
            }
        }
        if (flagObject != null && flagObject.second != null) {
            return flagObject.second;
        }
        // Any value not in the table, such as 2 or a combined mask like 3, throws here.
        throw new SwitchCaseException(String.valueOf(flag));
    }

    @Override
    public boolean isStepEnabled(OnboardingStep step) {
        Pair<Long, OnboardingStep> flagObject = null;
        for (final Pair<Long, OnboardingStep> candidate : steps) {
            // Enum steps compare by identity; a step absent from the table throws below.
            if (candidate.second == step) {
                flagObject = candidate;
                break;
            }
        }
        if (flagObject != null && flagObject.first != null) {
            return shouldShow(flagObject.first);
        }
        throw new SwitchCaseException(step);
    }

    public final void setFlag(long flag, boolean on) {
        // For a multi-bit flag, on means every bit is set, so a partly set mask counts as off.
        final boolean currentlyOn = (flags & flag) == flag;
        // Returning early skips both the preference write and the refresh when nothing would
        // change.
        if (currentlyOn == on) {
            return;
        }
        flags = on ? (flags | flag) : (flags & ~flag);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("bitpit.launcher.key.ONBOARDING_FLAGS", flags);
        // apply writes to disk asynchronously, while the field already holds the new mask.
        editor.apply();
        // The refresh runs only after the field and preference are updated; a flag with no table
        // entry just skips the refresh, because its SwitchCaseException is swallowed.
        try {
            presenter.refresh(stepForFlag(flag), this);
        } catch (SwitchCaseException e) {
            // ignore
        }
    }
}
