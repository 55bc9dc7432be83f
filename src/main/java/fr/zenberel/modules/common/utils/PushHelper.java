/*
 * register runs on a background thread. It stores the categories in the settings first, then sends
 * them with the device's cloud messaging token to the push manager. Because storing comes before
 * the network call, the settings keep the new categories even when the server refuses. A
 * RestException is only logged and is not rethrown to the caller.
 */
package fr.zenberel.modules.common.utils;

import android.content.Context;

import cloudmessaging.CloudMessaging;

import fr.zenberel.modules.common.push.PushManager;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.common.settings.SettingsManager;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Registers the device for push messages of some categories, which the settings keep.
 */
@EBean(scope = EBean.Scope.Singleton)
public class PushHelper {

    @RootContext
    Context context;

    @Bean
    SettingsManager settingsManager;

    @Bean
    PushManager pushManager;

    @Background
    public void register(List<Long> categ) {
        settingsManager.setPushCategories(categ);
        try {
            pushManager.register(CloudMessaging.getToken(context), categ);
        } catch (RestException e) {
            Logger.warn("Push registration refused", e);
        }
    }
}
