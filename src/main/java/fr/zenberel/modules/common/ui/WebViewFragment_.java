/*
 * Extends WebViewFragment with argument injection, helper lookup and main-thread dispatch of its
 * UI methods. A FragmentBuilder_ writes arguments into a Bundle. Before the base onCreate runs,
 * onCreate copies them into the inherited fields together with the helper instances. Once the view
 * exists, onViewCreated fires the notifier and onViewChanged calls init(). Every overridden UI
 * method, including load and displayError, runs directly when already on the main thread and is
 * otherwise posted to it through handler_.
 */
package fr.zenberel.modules.common.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.pojo.DataModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebViewFragment_ extends WebViewFragment implements HasViews, OnViewChangedListener {

	public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";

	public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";

	/**
	 * Read with getBoolean, so unlike the boxed arguments this value cannot come back null; the
	 * field keeps its default when the key is missing.
	 */
	public final static String NOTIFICATION_ITEM_ARG = "notificationItem";

	public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";

	public final static String SOURCE_ID_ARG = "sourceIdArg";

	public final static String URL_ARG = "url";

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this fragment's notifier so the registration at the end of init_ lands on it,
		// then restores the previous notifier once the base onCreate has run.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public View findViewById(int id) {
		return  contentView_ == null ?  null : contentView_.findViewById(id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// There is no layout fallback here: a null from the base class leaves contentView_ null,
		// so findViewById returns null for every id.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
			
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		// Cleared before super so that lookups after the view is torn down return null instead of
		// reaching into a detached hierarchy.
		contentView_ = null;
		super.onDestroyView();
	}
	
	private void init_(Bundle savedInstanceState) {
		injectFragmentArguments_();
		themeHelper = fr.zenberel.modules.common.utils.ThemeHelper_ .getInstance_(getActivity());
		settingsManager = fr.zenberel.modules.common.settings.SettingsManager_ .getInstance_(getActivity());
		languageHelper = fr.zenberel.modules.common.language.LanguageHelper_ .getInstance_(getActivity());
		analyticsHelper = fr.zenberel.modules.common.utils.AnalyticsHelper_ .getInstance_(getActivity());
		dataRedirector = fr.zenberel.modules.common.utils.DataRedirector_ .getInstance_(getActivity());
		// Registered last, but still within the window in which onCreate has swapped in
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Leads to onViewChanged, which binds no fields and only calls init() once the view
		// exists.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// Null arguments or absent keys leave the fields untouched; boxed values read through
		// getSerializable may come back null.
		if (args_ != null) {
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
			if (args_.containsKey(NOTIFICATION_ITEM_ARG)) {
				notificationItem = args_.getBoolean(NOTIFICATION_ITEM_ARG);
			}
			if (args_.containsKey(URL_ARG)) {
				url = args_.getString(URL_ARG);
			}
		}
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		init();
	}

	@Override
	public void showToast(final String message, final int duration) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showToast(message, duration);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.showToast(message, duration);
				}
			});
		}
	}

	@Override
	public void setTitle(final String title) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.setTitle(title);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.setTitle(title);
				}
			});
		}
	}

	@Override
	public void redirectDataModel(final DataModel dataModel) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.redirectDataModel(dataModel);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.redirectDataModel(dataModel);
				}
			});
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void load(final String url) {
		// Uses the same dispatch as the other UI methods: it runs now on the UI thread and is
		// queued otherwise, so a load requested from a background thread starts later while the
		// call returns immediately.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.load(url);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.load(url);
				}
			});
		}
	}

	@Override
	public void displayError() {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.displayError();
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.displayError();
				}
			});
		}
	}

	@Override
	public void setLoadingState(final boolean active) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.setLoadingState(active);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					WebViewFragment_.super.setLoadingState(active);
				}
			});
		}
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, WebViewFragment> {

		@Override
		public WebViewFragment build() {
			// The builder's args become the fragment's arguments, which are read back in onCreate;
			// the declared return type is WebViewFragment, but the instance is always
			// WebViewFragment_.
			WebViewFragment_ fragment_ = new WebViewFragment_();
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
			args.putSerializable(SOURCE_ID_ARG, sourceId);
			return this;
		}
		
		public FragmentBuilder_ fromSuperModule(Boolean fromSuperModule) {
			args.putSerializable(FROM_SUPER_MODULE_ARG, fromSuperModule);
			return this;
		}
		
		public FragmentBuilder_ notificationItem(boolean notificationItem) {
			// Stored as a primitive, matching the getBoolean read in injectFragmentArguments_.
			args.putBoolean(NOTIFICATION_ITEM_ARG, notificationItem);
			return this;
		}
		
		public FragmentBuilder_ url(String url) {
			args.putString(URL_ARG, url);
			return this;
		}
		
	}

}
