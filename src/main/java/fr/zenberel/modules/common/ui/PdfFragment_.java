/*
 * Extends PdfFragment with argument injection, helper lookup, view binding and main-thread
 * dispatch. A FragmentBuilder_ packs arguments into a Bundle. Before the base onCreate runs,
 * onCreate copies those arguments into the inherited fields and fetches the helper instances. Once
 * the view exists, onViewCreated fires the notifier, whose onViewChanged binds the progress bar,
 * refresh button and PDF view and then calls afterViews. The UI methods either run directly on the
 * main thread or are posted to it through handler_, and the download and display callbacks are
 * always posted.
 */
package fr.zenberel.modules.common.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.IconButton;
import android.widget.ProgressBar;

import com.joanzapata.pdfview.PDFView;

import fr.zenberel.modules.common.LocalizedString;
import fr.zenberel.modules.common.R;
import fr.zenberel.modules.common.pojo.DataModel;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PdfFragment_ extends PdfFragment implements HasViews, OnViewChangedListener {

	/**
	 * Bundle keys shared by the builder, which writes them, and injectFragmentArguments_, which
	 * reads them; both sides use these constants, so they stay in step.
	 */
	public final static String FROM_SUPER_MODULE_ARG = "fromSuperModule";

	public final static String MODULE_MESSAGE_ARG = "moduleFragmentArg";

	public final static String OVERIDED_TITLE_ARG = "moduleTitleArg";

	public final static String SOURCE_ID_ARG = "sourceIdArg";

	public final static String TITLE_ACTION_BAR_ARG = "titleActionBar";

	public final static String URL_ARG = "url";

	/**
	 * Root view returned by onCreateView; it is null before that call and after onDestroyView, so
	 * findViewById returns null in those windows.
	 */
	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bound to the main looper, so each runnable posted here runs on the UI thread in posting
	 * order.
	 */
	private Handler handler_ = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped so that the registerOnViewChangedListener call inside
		// init_ attaches this fragment to its own onViewChangedNotifier_; the previous notifier is
		// restored right after, leaving any outer one intact.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier .replaceNotifier(onViewChangedNotifier_);
		// Arguments and helpers are set before super.onCreate so the base class can already use
		// them.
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
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		// When the base class supplies no view, the pdf_fragment layout is inflated instead;
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.pdf_fragment, container, false);
		}
		
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		contentView_ = null;
		super.onDestroyView();
	}
	
	private void init_(Bundle savedInstanceState) {
		// Must run while onCreate has this fragment's notifier installed; called at any other
		// time, it would register with whatever notifier is current.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectFragmentArguments_();
		analyticsHelper = fr.zenberel.modules.common.utils.AnalyticsHelper_ .getInstance_(getActivity());
		dataRedirector = fr.zenberel.modules.common.utils.DataRedirector_ .getInstance_(getActivity());
		languageHelper = fr.zenberel.modules.common.language.LanguageHelper_ .getInstance_(getActivity());
		settingsManager = fr.zenberel.modules.common.settings.SettingsManager_ .getInstance_(getActivity());
		themeHelper = fr.zenberel.modules.common.utils.ThemeHelper_ .getInstance_(getActivity());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Calls onViewChanged with this fragment as the HasViews source, so its lookups go through
		// findViewById against contentView_, which is already set at this point.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup yields null when the layout lacks that id; the casts assume the ids belong
		// to views of these types.
		progressBarPdf = (ProgressBar) hasViews.findViewById(R.id.progressBarPdf);
		refreshButton = (IconButton) hasViews.findViewById(R.id.refreshButton);
		pdfView = (PDFView) hasViews.findViewById(R.id.pdfView);
		
		View view_refreshButton = hasViews.findViewById(R.id.refreshButton);
		// The click listener is attached only when the button exists, so with no such view
		// refreshButton() is never called from a click.
		if (view_refreshButton != null) {
			view_refreshButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					PdfFragment_.this.refreshButton();
				}
			});
		}
		
		// afterViews runs last so it sees every field bound above.
		afterViews();
	}

	private void injectFragmentArguments_() {
		Bundle args_ = getArguments();
		// With no arguments, or with a key missing, the field keeps whatever value it had; only
		// keys that are present overwrite.
		if (args_ != null) {
			if (args_.containsKey(MODULE_MESSAGE_ARG)) {
				moduleMessage = ((LocalizedString) args_.getParcelable(MODULE_MESSAGE_ARG));
			}
			if (args_.containsKey(OVERIDED_TITLE_ARG)) {
				overidedTitle = args_.getString(OVERIDED_TITLE_ARG);
			}
			if (args_.containsKey(SOURCE_ID_ARG)) {
				// Stored through putSerializable as a boxed Long, so a null given to the builder
				// comes back as null rather than zero.
				sourceId = ((Long) args_.getSerializable(SOURCE_ID_ARG));
			}
			if (args_.containsKey(FROM_SUPER_MODULE_ARG)) {
				fromSuperModule = ((Boolean) args_.getSerializable(FROM_SUPER_MODULE_ARG));
			}
			if (args_.containsKey(URL_ARG)) {
				url = args_.getString(URL_ARG);
			}
			if (args_.containsKey(TITLE_ACTION_BAR_ARG)) {
				titleActionBar = args_.getString(TITLE_ACTION_BAR_ARG);
			}
		}
	}

	@Override
	public void setLoadingState(final boolean active) {
		// On the main thread the call runs synchronously; from any other thread it is queued and
		// returns at once, so the caller cannot rely on the effect being visible on return.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.setLoadingState(active);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					PdfFragment_.super.setLoadingState(active);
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
					PdfFragment_.super.redirectDataModel(dataModel);
				}
			});
		}
	}

	@Override
	public void showToast(final String message, final int duration) {
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			super.showToast(message, duration);
		} else {
			handler_.post(new Runnable() {

				public void run() {
					PdfFragment_.super.showToast(message, duration);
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
					PdfFragment_.super.setTitle(title);
				}
			});
		}
	}

	@Override
	public void downloadFailed() {
		// Posted even when already on the main thread, as are the progress, end and display
		// callbacks below, so the base handling runs after the current message completes rather
		// than inside the caller's stack.
		handler_.post(new Runnable() {

			public void run() {
				PdfFragment_.super.downloadFailed();
			}
		});
	}

	@Override
	public void downloadProgressPercent(final int percentage) {
		handler_.post(new Runnable() {

			public void run() {
				PdfFragment_.super.downloadProgressPercent(percentage);
			}
		});
	}

	@Override
	public void downloadEnded() {
		handler_.post(new Runnable() {

			public void run() {
				PdfFragment_.super.downloadEnded();
			}
		});
	}

	@Override
	public void displayPdf(final String pdfPath) {
		handler_.post(new Runnable() {

			public void run() {
				PdfFragment_.super.displayPdf(pdfPath);
			}
		});
	}

	public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, PdfFragment> {

		@Override
		public PdfFragment build() {
			// The builder's accumulated args become the fragment arguments that onCreate later
			// reads back; the declared return type is PdfFragment, but the instance is always
			// PdfFragment_.
			PdfFragment_ fragment_ = new PdfFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
		
		public FragmentBuilder_ moduleMessage(LocalizedString moduleMessage) {
			// Each setter writes under the same constant key that is read back on creation and
			// returns the builder for chaining.
			args.putParcelable(MODULE_MESSAGE_ARG, moduleMessage);
			return this;
		}
		
		public FragmentBuilder_ overidedTitle(String overidedTitle) {
			args.putString(OVERIDED_TITLE_ARG, overidedTitle);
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
		
		public FragmentBuilder_ url(String url) {
			args.putString(URL_ARG, url);
			return this;
		}
		
		public FragmentBuilder_ titleActionBar(String titleActionBar) {
			args.putString(TITLE_ACTION_BAR_ARG, titleActionBar);
			return this;
		}
		
	}

}
