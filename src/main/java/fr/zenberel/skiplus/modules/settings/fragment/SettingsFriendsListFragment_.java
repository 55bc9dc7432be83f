/*
 * Wires SettingsFriendsListFragment into the AndroidAnnotations runtime. onCreate copies fragment
 * arguments into fields and fetches helper instances for the host activity. onViewCreated then
 * fires onViewChanged, which binds the swipe layout, empty-state group and list, attaches the
 * item-click handler, and calls configureSwipeRefreshLayout and afterViews in that order.
 * UI-facing overrides are funnelled onto the main looper through one shared Handler, while
 * onRefresh runs on BackgroundExecutor. Instances come from FragmentBuilder_, which writes the
 * same argument keys that injectFragmentArguments_ reads back.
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

public final class SettingsFriendsListFragment_ extends SettingsFriendsListFragment
    implements HasViews, OnViewChangedListener {

  /**
   * Argument keys shared by FragmentBuilder_ (writer) and injectFragmentArguments_ (reader); both
   * sides must use the same string or a value is silently not restored.
   */
  public static final String FROM_SUPER_MODULE_ARG = "fromSuperModule";

  public static final String MODULE_MESSAGE_ARG = "moduleFragmentArg";

  public static final String OVERIDED_TITLE_ARG = "moduleTitleArg";

  public static final String SOURCE_ID_ARG = "sourceIdArg";

  /**
   * Root returned by the superclass onCreateView; it is null before that call and after
   * onDestroyView, so findViewById returns null outside that window.
   */
  private View contentView_;

  /**
   * Collects the listener registered in init_ and fires it from onViewCreated once the view
   * exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Bound to the main looper at construction, so anything posted here runs on the UI thread
   * whatever thread posts it.
   */
  private Handler handler_ = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier as the static current one so registerOnViewChangedListener
    // in init_ lands here; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so arguments and helpers are already set when the
    // superclass onCreate reads them.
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
    // Cleared before super.onDestroyView so lookups made during or after teardown get null instead
    // of a detached view.
    contentView_ = null;
    super.onDestroyView();
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier onCreate installed, which is onViewChangedNotifier_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    injectFragmentArguments_();
    analyticsHelper = AnalyticsHelper_.getInstance_(getActivity());
    adapter = SettingsListAdapter_.getInstance_(getActivity());
    themeHelper = ThemeHelper_.getInstance_(getActivity());
    settingsManager = SettingsManager_.getInstance_(getActivity());
    dataRedirector = DataRedirector_.getInstance_(getActivity());
    languageHelper = LanguageHelper_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the superclass onViewCreated has finished.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // These lookups go through the findViewById override, so they search contentView_; an id
    // absent from the layout leaves the field null instead of throwing.
    swipe = ((SwipeRefreshLayout) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.swipe));
    noData = ((ViewGroup) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.noData));
    listView = ((ListView) hasViews.findViewById(fr.zenberel.skiplus.modules.settings.R.id.listView));
    if (listView != null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The adapter item at the clicked position is cast to Setting; any other item type would
          // throw ClassCastException here.
          SettingsFriendsListFragment_.this.listViewItemClicked(((Setting) parent.getAdapter().getItem(position)));
        }
      });
    }
    // Views are bound first so configureSwipeRefreshLayout and afterViews see the populated
    // fields.
    configureSwipeRefreshLayout();
    afterViews();
  }

  private void injectFragmentArguments_() {
    // Each field is overwritten only when its key is present, so missing keys keep the field's
    // default; sourceId and fromSuperModule come back as boxed values and may be null.
    Bundle args_ = getArguments();
    if (args_!= null) {
      if (args_.containsKey(SOURCE_ID_ARG)) {
        sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
      }
      if (args_.containsKey(OVERIDED_TITLE_ARG)) {
        overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
      }
      if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
        fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
      }
      if (args_.containsKey(MODULE_MESSAGE_ARG)) {
        moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
      }
    }
  }

  @Override
  public void setTitle(final String title) {
    // On the main thread the call runs inline; from any other thread it is posted, so the method
    // returns before the title actually changes.
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setTitle(title);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsFriendsListFragment_.super.setTitle(title);
        }
      }
      );
    }
  }

  @Override
  public void showToast(final String message, final int duration) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.showToast(message, duration);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsFriendsListFragment_.super.showToast(message, duration);
        }
      }
      );
    }
  }

  @Override
  public void setRefreshingState(final boolean isRefreshing) {
    // Unlike setTitle, this always posts, even from the main thread, so the state change is
    // deferred until the current message has been handled.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        SettingsFriendsListFragment_.super.setRefreshingState(isRefreshing);
      }
    }
    );
  }

  @Override
  public void redirectDataModel(final DataModel dataModel) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.redirectDataModel(dataModel);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsFriendsListFragment_.super.redirectDataModel(dataModel);
        }
      }
      );
    }
  }

  @Override
  public void onRefreshFinished(final Object data) {
    // Always posted, so a background refresh can report its result here and the superclass handles
    // it on the UI thread.
    handler_.post(new Runnable() {
      @Override
      public void run() {
        SettingsFriendsListFragment_.super.onRefreshFinished(data);
      }
    }
    );
  }

  @Override
  public void setLoadingState(final boolean active) {
    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
      super.setLoadingState(active);
    } else {
      handler_.post(new Runnable() {
        @Override
        public void run() {
          SettingsFriendsListFragment_.super.setLoadingState(active);
        }
      }
      );
    }
  }

  @Override
  public void onRefresh() {
    // The superclass refresh runs off the UI thread with zero delay; its UI updates reach the
    // screen through the posting overrides above.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
      @Override
      public void execute() {
        try {
          SettingsFriendsListFragment_.super.onRefresh();
        } catch (Throwable e) {
          // A failure is passed to the default uncaught handler of the worker thread, so it is
          // reported rather than dropped inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, SettingsFriendsListFragment> {

    @Override
    public SettingsFriendsListFragment build() {
      // Always builds the subclass so the wiring above applies; the Bundle accumulated by the
      // setter methods becomes the fragment arguments.
      SettingsFriendsListFragment_ fragment_ = new SettingsFriendsListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    public FragmentBuilder_ sourceId(Long sourceId) {
      // Stored as Serializable so a boxed Long, including null, survives; injectFragmentArguments_
      // reads it back the same way.
      args.putSerializable(SOURCE_ID_ARG, sourceId);
      return this;
    }

    public FragmentBuilder_ overidedTitle(String overidedTitle) {
      args.putString(OVERIDED_TITLE_ARG, overidedTitle);
      return this;
    }

    public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
      args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
      return this;
    }

    public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
      args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
      return this;
    }

  }

}
