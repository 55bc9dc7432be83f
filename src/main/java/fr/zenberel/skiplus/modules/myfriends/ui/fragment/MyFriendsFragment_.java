/*
 * Extends MyFriendsFragment by adding setup around the Android fragment lifecycle. Before the
 * parent's onCreate, it copies four Bundle arguments into fields, fetches the helper, manager and
 * adapter singletons for the activity, and turns on the options menu. Once the view exists, it
 * binds view fields, attaches click handlers for the all-friends, messages and login buttons and
 * the list rows, and then calls configureSwipeRefreshLayout and afterViews. The friends_map menu
 * item is stored and routed to onClickFriendMap. UI methods reach the main thread through one
 * Handler, while onRefresh and loadSkiPlusFriends run on BackgroundExecutor. FragmentBuilder_
 * writes the keys that injectFragmentArguments_ reads.
 */
package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import fr.zenberel.skiplus.modules.myfriends.ui.adapter.OnlineFriendAdapter_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyFriendsFragment_ extends MyFriendsFragment
    implements HasViews, OnViewChangedListener {

  /**
   * These four keys use the same strings as in MessagesFragment_, so both classes read these
   * values identically from a Bundle; this class has no friends key.
   */
  public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";

  public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";

  public static final String SOURCE_ID_ARG = "sourceIdArg";

  /**
   * Holds the layout root between onCreateView and onDestroyView; outside that span, findViewById
   * here returns null.
   */
  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Main-looper Handler: Runnables posted to it run on the UI thread, in the order they were
   * posted.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps in this fragment's notifier only for the span of init_ and super.onCreate, so the
    // listener registered in init_ lands on it. The old notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs ahead of the parent's onCreate so that arguments, collaborators and the options-menu
    // flag are all set before it.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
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
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    settingsManager = SettingsManager_.getInstance_(getActivity());
    languageHelper = LanguageHelper_.getInstance_(getActivity());
    themeHelper = ThemeHelper_.getInstance_(getActivity());
    dataRedirector = DataRedirector_.getInstance_(getActivity());
    analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
    friendsManager = MyFriendsManager_.getInstance_(getActivity());
    adapter = OnlineFriendAdapter_.getInstance_(getActivity());
    // Without this flag the host never calls onCreateOptionsMenu, so friendMapItem would stay
    // unset and the menu would not be inflated.
    setHasOptionsMenu(true);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires after the parent's onViewCreated; onViewChanged then fills the view fields through
    // contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    noData = ((ViewGroup) hasViews.findViewById(R.id.noData));
    swipe = ((SwipeRefreshLayout) hasViews.findViewById(R.id.swipe));
    listView = ((android.widget.ListView) hasViews.findViewById(R.id.listView));
    allFriendsButton = ((Button) hasViews.findViewById(R.id.all_friends_button));
    // friendsLayout and swipe refer to the same view object, so any change made through one is
    // visible through the other.
    friendsLayout = swipe;
    // Left as a plain View, so the login container may be any view type in the layout.
    loginLayout = hasViews.findViewById(R.id.login_layout);
    messagesButtonText = ((TextView) hasViews.findViewById(R.id.messagess_button_text));
    if (allFriendsButton!= null) {
      allFriendsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyFriendsFragment_.this.onClickAllFriendsButton();
        }
      }
      );
    }
    {
      // The messages and login buttons are not kept in fields. Each is looked up once here only to
      // attach its click handler, and a missing view simply gets no handler.
      View view = hasViews.findViewById(R.id.messages_button);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyFriendsFragment_.this.onClickMessagesButton();
          }
        }
        );
      }
    }
    {
      View view = hasViews.findViewById(R.id.login_button);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            MyFriendsFragment_.this.onLoginButtonClick();
          }
        }
        );
      }
    }
    if (listView!= null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The row's item is fetched from the list's adapter by position and passed on as an
          // Object.
          MyFriendsFragment_.this.listViewItemClicked(parent.getAdapter().getItem(position));
        }
      }
      );
    }
    // Called only after every field and listener above is set, with afterViews last.
    configureSwipeRefreshLayout();
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    if (args_!= null) {
      // Each key is read only when present. A missing Bundle or key leaves the field as declared,
      // while a present null makes the Boolean or Long field null.
      if (args_.containsKey(OVERIDED_TITLE_ARG)) {
        overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
      }
      if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
        fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
      }
      if (args_.containsKey(SOURCE_ID_ARG)) {
        sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
      }
      if (args_.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Inflates before calling super.onCreateOptionsMenu, so the parent receives a menu that is
    // already filled. friendMapItem is null if the menu resource lacks the friends_map id.
    inflater.inflate(R.menu.myfriends, menu);
    friendMapItem = menu.findItem(R.id.friends_map);
    super.onCreateOptionsMenu(menu,  inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId_ = item.getItemId();
    // Only friends_map is handled here, and it is consumed by returning true; any other id falls
    // through to the parent.
    if (itemId_ == R.id.friends_map) {
      onClickFriendMap();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRefreshFinished(final Object result) {
    // Posted even from the main thread, so the parent's onRefreshFinished never runs inside the
    // caller's stack.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MyFriendsFragment_.super.onRefreshFinished(result);
      }
    }
    );
  }

  @Override
  public void setLoadingState(final boolean isLoading) {
    // On the UI thread this runs at once; from elsewhere it is posted and runs later, so the
    // caller returns before the state changes.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setLoadingState(isLoading);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MyFriendsFragment_.super.setLoadingState(isLoading);
        }
      }
      );
    }
  }

  @Override
  public void showToast(final String message, final int length) {
    // Same thread check as setLoadingState: a direct call on the UI thread, otherwise posted to
    // the main Handler.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showToast(message, length);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MyFriendsFragment_.super.showToast(message, length);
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
          MyFriendsFragment_.super.setTitle(title);
        }
      }
      );
    }
  }

  @Override
  public void redirectDataModel(final DataModel model) {
    // The model reference is handed over unchanged; off the UI thread, the redirect happens only
    // when the posted Runnable runs.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.redirectDataModel(model);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          MyFriendsFragment_.super.redirectDataModel(model);
        }
      }
      );
    }
  }

  @Override
  public void setRefreshingState(final boolean isRefreshing) {
    // Always posted, so even a call from the UI thread takes effect only after the current
    // message.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MyFriendsFragment_.super.setRefreshingState(isRefreshing);
      }
    }
    );
  }

  @Override
  public void refreshDisplay(final List<Friend> friendList) {
    // The list is captured by reference, so changes made to it before the Runnable runs are seen
    // by the parent's refreshDisplay.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MyFriendsFragment_.super.refreshDisplay(friendList);
      }
    }
    );
  }

  @Override
  public void onUserLoggedIn(final String login) {
    // Always posted, so the parent's onUserLoggedIn runs on the UI thread after the current
    // message, whichever thread reports the login.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        MyFriendsFragment_.super.onUserLoggedIn(login);
      }
    }
    );
  }

  @Override
  public void onRefresh() {
    // The parent's onRefresh runs on a BackgroundExecutor worker, so it must reach views only
    // through the main-thread methods above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MyFriendsFragment_.super.onRefresh();
        } catch (Throwable e) {
          // Throwables, including Errors, go to the default uncaught handler for the worker
          // thread, so a failure is reported like an uncaught thread crash.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  public void loadSkiPlusFriends() {
    // Also runs off the UI thread: this wrapper returns at once, and the parent's
    // loadSkiPlusFriends runs later on a worker.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          MyFriendsFragment_.super.loadSkiPlusFriends();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Stores each value in the inherited args Bundle under the keys above; only values that were set
   * are present when the fragment reads them.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<MyFriendsFragment_.FragmentBuilder_, MyFriendsFragment> {


    @Override
    public MyFriendsFragment build() {
      // Creates the subclass so argument injection, view binding, menu handling and thread
      // redirection all apply, but returns it as the parent type.
      MyFriendsFragment_ fragment_ = new MyFriendsFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public MyFriendsFragment_.FragmentBuilder_ overidedTitle(String overidedTitle) {
      args.putString(OVERIDED_TITLE_ARG, overidedTitle);
      return this;
    }

    public MyFriendsFragment_.FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
      // Stored as Serializable, so passing null puts the key with a null value, and the fragment
      // then reads null rather than keeping its default.
      args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
      return this;
    }

    public MyFriendsFragment_.FragmentBuilder_ sourceId(Long sourceId) {
      args.putSerializable(SOURCE_ID_ARG, sourceId);
      return this;
    }

    public MyFriendsFragment_.FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

  }

}
