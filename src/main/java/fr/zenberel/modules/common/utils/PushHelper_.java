/*
 * Keeps one process-wide push helper, wired to settings and push managers on first request. Its
 * register hands category ids to the inherited logic on a background thread.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

import fr.zenberel.modules.common.push.PushManager_;
import fr.zenberel.modules.common.settings.SettingsManager_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PushHelper_
    extends PushHelper
{

    private static PushHelper_ instance_;
    private Context context_;

    private PushHelper_(Context context) {
        context_ = context;
    }

    public static PushHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The active view notifier is swapped out while the instance is built, so init_ runs
            // with none installed; the caller's notifier is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Only the application context is stored, so the long-lived instance holds no
            // activity.
            instance_ = new PushHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        settingsManager = SettingsManager_.getInstance_(context_);
        pushManager = PushManager_.getInstance_(context_);
        context = context_;
    }

    public void register(final List<Long> categ) {
        // The task runs with zero delay, and the caller returns at once; any Throwable goes to the
        // default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            public void execute() {
                try {
                    PushHelper_.super.register(categ);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
