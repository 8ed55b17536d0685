/*
 * Decides whether the notification-permission setup step is shown, and builds it. createStep
 * offers the step only on API 33 and later. Unless forced, it also requires that the user has not
 * opted out in preferences and that POST_NOTIFICATIONS is not yet granted.
 */
package app.setup.step;

import android.content.Context;
import android.content.SharedPreferences;

import eu.lorvebex.sdn.App;

import colors.ColorResolver;

import app.core.SdkVersions;

import setup2.SetupStep;
import setup2.StepGroup;

import java.util.List;

import logging.Logger2;

import checks.Preconditions;

public final class NotificationSetupModule implements StepGroup {

    public static final String logTag = App.logTag("Setup", "Notification", "Module");

    public final Context context;
    public final SharedPreferences preferences;
    public final SetupStep.StepType type = SetupStep.StepType.NOTIFICATION;

    public NotificationSetupModule(Context context,
                                   SharedPreferences preferences) {
        Preconditions.checkNotNullParameter("context", context);
        Preconditions.checkNotNullParameter("preferences", preferences);
        this.context = context;
        this.preferences = preferences;
    }

    public boolean hasNotificationPermission() {
        if (!SdkVersions.isAtLeastApi33()) {
            Logger2.tag(logTag).debug("Only Android 13 requires POST_NOTIFICATION permission");
            // Below API 33 the permission is not requested at runtime, so it is treated as
            // granted.
            return true;
        } else if (ColorResolver.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
            Logger2.tag(logTag).debug("POST_NOTIFICATIONS missing. Requesting...");
            return false;
        } else {
            Logger2.tag(logTag).debug("POST_NOTIFICATIONS permission has already been granted. Progressing...");
            return true;
        }
    }

    @Override
    public SetupStep.StepType getType() {
        return type;
    }

    @Override
    public void setSteps(List<? extends SetupStep> list) {

    }

    @Override
    public SetupStep createStep(boolean force) {
        if (!SdkVersions.isAtLeastApi33()) return null;

        if (!force) {
            // Without force, an opt-out stored under general.setup.notifications.dontshowagain or
            // an existing grant suppresses the step.
            if (preferences.getBoolean("general.setup.notifications.dontshowagain", false)
                    || hasNotificationPermission()
            ) {
                return null;
            }
        }

        // The result is DefaultResult only if the permission is granted at this second check,
        // which can be the case when force is set. The step is always built as skippable.
        return new NotificationStep(hasNotificationPermission()
                ? new NotificationStep.DefaultResult() : null, true);
    }

    @Override
    public void addSteps(List<? extends SetupStep> list) {

    }
}
