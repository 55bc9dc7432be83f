/*
 * Runs the body of SkiPassManager's redirPayment on the library's background executor, and makes a
 * new instance on each getInstance_ call. The listener hears on that worker thread, so a screen
 * must move to the UI thread itself, as A12Fragment does with its UiThread callbacks.
 */
package fr.zenberel.modules.skipassjbconcept.core;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class SkiPassManager_ extends SkiPassManager {
    private Context context_;

    private SkiPassManager_(Context context) {
        context_ = context;
    }

    public static SkiPassManager_ getInstance_(Context context) {
        return new SkiPassManager_(context);
    }

    @Override
    public void redirPayment(final int orderId, final PaymentListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    SkiPassManager_.super.redirPayment(orderId, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
