/*
 * Extends MessagesFragment by adding setup around the Android fragment lifecycle. Before the
 * parent's onCreate, it copies the argument Bundle into fields and fetches the helper, manager and
 * adapter singletons for the current activity. Once the view exists, it looks up views by id,
 * hooks list-row clicks, and calls configureSwipeRefreshLayout and then afterViews. Several UI
 * methods are sent to the main thread through one Handler, and onRefresh is moved onto
 * BackgroundExecutor, so those UI methods may be called from any thread. FragmentBuilder_ writes
 * exactly the keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.language.LanguageHelper_;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.settings.SettingsManager_;
import fr.zenberel.modules.common.utils.AnalyticsHelper_;
import fr.zenberel.modules.common.utils.DataRedirector_;
import fr.zenberel.modules.common.utils.ThemeHelper_;
import fr.zenberel.skiplus.modules.myfriends.R;
import fr.zenberel.skiplus.modules.myfriends.core.MyFriendsManager_;
import fr.zenberel.skiplus.modules.myfriends.core.model.Friend;
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.MessagesAdapter_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessagesFragment_ extends MessagesFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Bundle keys whose stored strings differ from the constant names. Code that fills the Bundle by
   * hand must use these constants, or injectFragmentArguments_ finds no key and leaves the field
   * at its default.
   */
  public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";

  public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";

  public static final String SOURCE_ID_ARG = "sourceIdArg";

  public static final String FRIENDS_ARG = "friends";

  /**
   * Root view returned by the parent's onCreateView. It is null before that call and again from
   * onDestroyView on, so findViewById returns null in both windows.
   */
  private View contentView_;

  /**
   * Collects the listeners registered during onCreate and fires them in onViewCreated, once the
   * view exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper, so every Runnable posted here runs on the UI thread whichever thread
   * posts it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier the current one so the registerOnViewChangedListener call in
    // init_ attaches to it. The previous notifier is put back right after super.onCreate, so the
    // swap lasts only for this call.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so that arguments and helper instances are already set when the
    // parent's onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups go through contentView_ rather than the activity, so only views inside this
    // fragment's layout can be found.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Cleared before the parent tears down the view, so later findViewById calls return null
    // instead of reaching into the old hierarchy.
    contentView_ = null;
    super.onDestroyView();
  }

  /**
   * Injects arguments first, then fetches each collaborator through getInstance_ with the current
   * activity. savedInstanceState is not read here.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    themeHelper = ThemeHelper_.getInstance_(getActivity());
    analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
    dataRedirector = DataRedirector_.getInstance_(getActivity());
    languageHelper = LanguageHelper_.getInstance_(getActivity());
    settingsManager = SettingsManager_.getInstance_(getActivity());
    friendsManager = MyFriendsManager_.getInstance_(getActivity());
    adapter = MessagesAdapter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the parent's onViewCreated, so onViewChanged binds views from the hierarchy
    // already stored in contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the layout lacks the id; only the listener setup below guards
    // against that.
    noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
    listView = ((android.widget.ListView) hasViews.findViewById(R.id.listView));
    swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
    if (listView!= null) {
      // The clicked item is taken from the list's adapter by position and passed on as a plain
      // Object, so listViewItemClicked receives whatever type the adapter returns.
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          MessagesFragment_.this.listViewItemClicked(parent.getAdapter().getItem(position));
        }
      }
      );
    }
    // Both calls come after every view field is set, and afterViews always runs last.
    configureSwipeRefreshLayout();
    afterViews();
  }

  private void injectFragmentArguments_() {
    // A missing Bundle or a missing key leaves the field at its declared value. A key present with
    // a null value sets the field to null, and the Boolean and Long casts then yield null instead
    // of throwing.
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
      }
      if (args_.containsKey(OVERIDED_TITLE_ARG)) {
        overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
      }
      if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
        fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
      }
      if (args_.containsKey(SOURCE_ID_ARG)) {
        sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
      }
      if (args_.containsKey(FRIENDS_ARG)) {
        // Unchecked, so a list holding other parcelables only fails when an element is
        // used as a Friend.
        friends = args_.<Friend>getParcelableArrayList(FRIENDS_ARG);
      }
    }
  }

  @Override
  public void showToast(final String message, final int length) {
    // Checks whether the current thread is the main looper's thread. On the UI thread the call
    // runs at once; from any other thread it is posted and runs later, so the caller cannot see
    // its effect on return.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showToast(message, length);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MessagesFragment_.super.showToast(message, length);
        }
      }
      );
    }
  }

  @Override
  public void setLoadingState(final boolean isLoading) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setLoadingState(isLoading);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MessagesFragment_.super.setLoadingState(isLoading);
        }
      }
      );
    }
  }

  @Override
  public void setTitle(final String title) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setTitle(title);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MessagesFragment_.super.setTitle(title);
        }
      }
      );
    }
  }

  @Override
  public void onRefreshFinished(final Object result) {
    // Always posted, even from the main thread, so the parent's method runs after the current
    // message finishes rather than inside the caller.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MessagesFragment_.super.onRefreshFinished(result);
      }
    }
    );
  }

  @Override
  public void redirectDataModel(final DataModel model) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.redirectDataModel(model);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MessagesFragment_.super.redirectDataModel(model);
        }
      }
      );
    }
  }

  @Override
  public void setRefreshingState(final boolean isRefreshing) {
    // Posted unconditionally, like onRefreshFinished, so a call from the UI thread is also
    // deferred.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MessagesFragment_.super.setRefreshingState(isRefreshing);
      }
    }
    );
  }

  @Override
  public void refreshDisplay(final List<Friend> friendList) {
    // Posted unconditionally. The list reference is captured, not copied, so any change made to it
    // before the Runnable runs is seen by the parent's refreshDisplay.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MessagesFragment_.super.refreshDisplay(friendList);
      }
    }
    );
  }

  @Override
  public void onRefresh() {
    // The parent's onRefresh runs on a BackgroundExecutor worker, never on the caller's thread,
    // and this method returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MessagesFragment_.super.onRefresh();
        } catch (Throwable e) {
          // Anything thrown, including Errors, is handed to the default uncaught handler for this
          // worker thread, so a failed refresh is reported like an uncaught thread crash.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Stores each value in the inherited args Bundle under the same keys the fragment reads. Values
   * never set are absent, so the fragment keeps its defaults for them.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<MessagesFragment_.FragmentBuilder_, MessagesFragment> {


    @Override
    public MessagesFragment build() {
      // Always creates the subclass so argument injection, view binding and thread redirection
      // take effect, while returning the parent type.
      MessagesFragment_ fragment_ = new MessagesFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public MessagesFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

    public MessagesFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
      args.putString(OVERIDED_TITLE_ARG, overidedTitle);
      return this;
    }

    public MessagesFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
      // Stored as Serializable, so a null Boolean can be passed and is read back as null.
      args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
      return this;
    }

    public MessagesFragment_.FragmentBuilder_ sourceId(Long sourceId) {
      args.putSerializable(SOURCE_ID_ARG, sourceId);
      return this;
    }

    /**
     * Takes ArrayList rather than List because the Bundle stores parcelable lists only as
     * ArrayList.
     */
    public MessagesFragment_.FragmentBuilder_ friends(ArrayList<Friend> friends) {
      args.putParcelableArrayList(FRIENDS_ARG, friends);
      return this;
    }

  }

}
