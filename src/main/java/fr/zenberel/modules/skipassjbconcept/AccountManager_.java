/*
 * Runs AccountManager's annotated methods on their threads: the body of retrieveAccount goes to
 * the library's background executor and the body of notifyAccount to the main looper, so the
 * listener always hears on the UI thread.
 */
package fr.zenberel.modules.skipassjbconcept;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fr.zenberel.modules.skipassjbconcept.core.SkiPassManager_;

import org.androidannotations.api.BackgroundExecutor;

public final class AccountManager_ extends AccountManager {
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private AccountManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new manager with its own SkiPassManager_; nothing is shared between
     * instances.
     */
    public static AccountManager_ getInstance_(Context context) {
        return new AccountManager_(context);
    }

    private void init_() {
        skiPassManager = SkiPassManager_.getInstance_(context_);
    }

    @Override
    public void retrieveAccount(final AccountListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    AccountManager_.super.retrieveAccount(listener);
                } catch (Throwable e) {
                    // Anything that escapes the body is handed to the default uncaught exception
                    // handler, with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void notifyAccount(final AccountListener listener, final boolean retrieved) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                AccountManager_.super.notifyAccount(listener, retrieved);
            }
        });
    }
}
