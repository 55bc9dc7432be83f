/*
 * Wires SettingsListFragment into the AndroidAnnotations runtime, following the same life-cycle
 * order. onCreate injects arguments and helper instances before the superclass runs. onViewCreated
 * triggers onViewChanged to bind swipe, noData and listView, hook item clicks, then call
 * configureSwipeRefreshLayout and afterViews. Methods that touch the UI are marshalled to the main
 * looper through handler_, and onRefresh is moved to BackgroundExecutor. FragmentBuilder_ stores
 * arguments under the keys read back by injectFragmentArguments_.
 */
package fr.zenberel.skiplus.modules.settings.fragment;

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
import fr.zenberel.skiplus.modules.settings.adapter.SettingsListAdapter_;
import fr.zenberel.skiplus.modules.settings.model.Setting;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingsListFragment_ extends SettingsListFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Bundle keys written by FragmentBuilder_ and read by injectFragmentArguments_; the two must
   * agree or the argument is lost.
   */
  public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";

  public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";

  public static final String SOURCE_ID_ARG = "sourceIdArg";

  /**
   * View root searched by findViewById; valid only between onCreateView and onDestroyView, null
   * otherwise.
   */
  private View contentView_;

  /**
   * Holds the listener registered during onCreate until onViewCreated notifies it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Main-looper handler used by every posting override, so deferred calls run in posting order on
   * the UI thread.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in for the duration of init_ so the listener registration
    // targets this fragment, then restored so later registrations elsewhere are unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Arguments and helpers must exist before super.onCreate, which may read them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    return (contentView_ == null ? null : contentView_.findViewById(id));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Nulled first so findViewById stops returning views from a destroyed hierarchy.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are injected before the helpers, all still ahead of the superclass onCreate.
    injectFragmentArguments_();
    languageHelper = LanguageHelper_.getInstance_(getActivity());
    dataRedirector = DataRedirector_.getInstance_(getActivity());
    settingsManager = SettingsManager_.getInstance_(getActivity());
    analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
    themeHelper = ThemeHelper_.getInstance_(getActivity());
    adapter = SettingsListAdapter_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding happens after the superclass onViewCreated, so that code cannot rely on the view
    // fields yet.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Resolved inside contentView_ via the override; an id not in the inflated layout gives null,
    // and the click handler is then skipped.
    swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.swipe));
    noData = ((ViewGroup) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.noData));
    listView = ((ListView) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.listView));
    if (listView != null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Delegates with the clicked item cast to Setting; the adapter must hold Setting
          // instances or the cast fails.
          SettingsListFragment_.this.listViewItemClicked(((Setting) parent.getAdapter().getItem(position)));
        }
      });
    }
    // Called after binding so both methods can use swipe, noData and listView.
    configureSwipeRefreshLayout();
    afterViews();
  }

  private void injectFragmentArguments_() {
    // No arguments leaves all four fields at their defaults; otherwise only keys that are present
    // overwrite them.
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(OVERIDED_TITLE_ARG)) {
        overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
      }
      if (args_.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
      }
      if (args_.containsKey(SOURCE_ID_ARG)) {
        sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
      }
      if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
        fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
      }
    }
  }

  @Override
  public void showToast(final String message, final int duration) {
    // Runs directly when already on the main thread, otherwise posts to handler_ and returns at
    // once.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showToast(message, duration);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsListFragment_.super.showToast(message, duration);
        }
      }
      );
    }
  }

  @Override
  public void setLoadingState(final boolean active) {
    // Same thread check as showToast, so a caller on a worker thread sees the loading state change
    // only later.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setLoadingState(active);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsListFragment_.super.setLoadingState(active);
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
          SettingsListFragment_.super.setTitle(title);
        }
      }
      );
    }
  }

  @Override
  public void setRefreshingState(final boolean isRefreshing) {
    // Posted unconditionally, so even a main-thread caller gets the change after the current
    // message completes.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        SettingsListFragment_.super.setRefreshingState(isRefreshing);
      }
    }
    );
  }

  @Override
  public void onRefreshFinished(final Object data) {
    // Always posted, letting the background refresh hand its data back for handling on the UI
    // thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        SettingsListFragment_.super.onRefreshFinished(data);
      }
    }
    );
  }

  @Override
  public void redirectDataModel(final DataModel dataModel) {
    // Inline on the main thread, posted otherwise, so redirection from a worker thread happens
    // asynchronously.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.redirectDataModel(dataModel);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsListFragment_.super.redirectDataModel(dataModel);
        }
      }
      );
    }
  }

  @Override
  public void onRefresh() {
    // The superclass onRefresh runs on a BackgroundExecutor thread with no delay, so the method
    // returns before the refresh has done any work.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          SettingsListFragment_.super.onRefresh();
        } catch (Throwable e) {
          // Any throwable goes to the thread's default uncaught handler instead of vanishing
          // inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SettingsListFragment> {

    @Override
    public SettingsListFragment build() {
      // Builds the subclass, never the bare superclass, and hands over the builder's accumulated
      // arguments.
      SettingsListFragment_ fragment_ = new SettingsListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ overidedTitle(String overidedTitle) {
      args.putString(OVERIDED_TITLE_ARG, overidedTitle);
      return this;
    }

    public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

    public FragmentBuilder_ sourceId(Long sourceId) {
      // Kept as Serializable so the boxed Long, null included, round-trips to sourceId.
      args.putSerializable(SOURCE_ID_ARG, sourceId);
      return this;
    }

    public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
      args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
      return this;
    }

  }

}
