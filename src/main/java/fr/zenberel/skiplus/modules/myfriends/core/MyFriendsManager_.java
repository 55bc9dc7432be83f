/*
 * Provides one process-wide MyFriendsManager, created lazily on the first getInstance_ call and
 * bound to the application context, with its language helper, converters, REST proxy and cache
 * manager filled in from their own getInstance_ factories. While it is built, the thread's current
 * view notifier is swapped for null and put back afterwards, so anything constructed during init_
 * does not register with a notifier that a caller, such as a fragment in the middle of onCreate,
 * has installed.
 */
package fr.zenberel.skiplus.modules.myfriends.core;

import android.content.Context;

import fr.zenberel.modules.common.cache.CacheManager_;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.skiplus.modules.myfriends.core.rest.RestClientProxy_;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.FriendConverter_;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.InviteFriendConverter_;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.MessageConverter_;
import fr.zenberel.skiplus.modules.myfriends.core.rest.converter.SendMessageConverter_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFriendsManager_ extends MyFriendsManager {

    /**
     * Set once and never cleared, so every later call returns the same object, holding the
     * application context reached from the first caller.
     */
    private static MyFriendsManager_ instance_;

    private Context context_;

    private MyFriendsManager_(Context context) {
        context_ = context;
    }

    /**
     * Returns the shared instance, creating it on first use with the application context.
     *
     * @param context a context used to reach the application context
     * @return The instance
     */
    public static MyFriendsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MyFriendsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        languageHelper = LanguageHelper_.getInstance_(context_);
        messageConverter = MessageConverter_.getInstance_(context_);
        restClientProxy = RestClientProxy_.getInstance_(context_);
        cacheManager = CacheManager_.getInstance_(context_);
        inviteFriendConverter = InviteFriendConverter_.getInstance_(context_);
        sendMessageConverter = SendMessageConverter_.getInstance_(context_);
        friendConverter = FriendConverter_.getInstance_(context_);
    }

}
