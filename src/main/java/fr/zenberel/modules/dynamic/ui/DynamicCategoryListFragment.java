/*
 * Shows the sub-categories of one tree node as a sortable list and opens the one tapped.
 * afterViews picks the starting sort and calls loadData, which asks DynamicManager for the items
 * with this fragment as the callback. onRetrieveData stores them through setItems, and
 * applyDefaultSorting sorts them into the adapter. The subCategories and currentSort fields are
 * shared with the menu handlers, so a menu sort chosen before data arrives only updates
 * currentSort. A one-item result opens that item, at most once per instance.
 */
package fr.zenberel.modules.dynamic.ui;

import android.view.MenuItem;

import fr.zenberel.modules.common.cache.CacheManager;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.location.LocationManager;
import fr.zenberel.modules.common.pojo.DataModel;
import fr.zenberel.modules.common.ui.BaseListFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.modules.common.utils.StringUtils;
import fr.zenberel.modules.dynamic.R;
import fr.zenberel.modules.dynamic.core.DynamicManager;
import fr.zenberel.modules.dynamic.core.DynamicManager.SortType;
import fr.zenberel.modules.dynamic.core.SubCategoriesFetchedEvent;
import fr.zenberel.modules.dynamic.core.model.SubCategory;
import fr.zenberel.modules.dynamic.core.model.Tree;
import fr.zenberel.modules.dynamic.ui.adapter.SubCategoryAdapter;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;

@EFragment
@OptionsMenu (resName = "menu_filter")
public class DynamicCategoryListFragment extends BaseListFragment<SubCategory> implements CacheManager.CacheCallback<SubCategoriesFetchedEvent> {
	@FragmentArg
	Tree tree;

	@Bean DynamicManager dynamicManager;
	@Bean SubCategoryAdapter subCategoryAdapter;
	@Bean LocationManager locationManager;

	@OptionsMenuItem MenuItem orderByAlpha, orderByDistance, orderByStartDate, orderByEndDate;

	// Every sort overwrites this, so a menu choice is reapplied when a new list arrives.
	private DynamicManager.SortType currentSort;
	private List<SubCategory> subCategories;
	private boolean autoOpened;

	@AfterViews
	void afterViews() {
		// Only set when null, so a recreated view keeps the sort already chosen. A null tree or
		// sort name, or a name that is no SortType constant, falls back to NORMAL.
		if ( currentSort == null ) {
			try {
				currentSort = SortType.valueOf(tree.getSort());
			} 
			catch ( Exception e ) {
				currentSort = SortType.NORMAL;
			}
		}

		listView.setPadding(0, (int) getResources().getDimension(R.dimen.list_item_marginVertical), 0, 0);
		listView.setAdapter(subCategoryAdapter);

		loadData();		
	}

	@Background
	void loadData() {
		setLoadingState(true);
		dynamicManager.setSourceId(sourceId);
		// Answers come back through onRetrieveData or onDataNotRetrieved, and both clear the
		// loading state set above.
		dynamicManager.retrieveSubCategories(CacheStrategy.ASYNC_IF_NEEDED, this, tree.getId());
	} 

	@ItemClick @Override
	protected void listViewItemClicked(SubCategory subCategory) {
		analyticsHelper.pageViewed("Événements fiche");
		// Expects the item's args to hold its id as a numeric String under "id"; otherwise the
		// cast or parseLong throws.
		redirectDataModel(new DataModel(subCategory.getType().name(), subCategory.getSubType(), Long.parseLong((String)subCategory.getArgs().get("id")), subCategory.getArgs()));
	}

	@Override
	protected Object onRefreshStarted() {
		return null;	
	}

	@Override
	protected String getTitle() {
		return StringUtils.hasLength(overidedTitle) ? overidedTitle : tree.getName(); 
	}

	@Override
	public void onRetrieveData(SubCategoriesFetchedEvent event, boolean wasInCache) {
		setLoadingState(false);
		setItems(event.getSubCategoryList());		
		if(event.getSubCategoryList().size() == 1 ) {
			if ( !autoOpened ) {
				autoOpened = true;
				automaticallyOpenDefaultItem();
			}
		}
	}	

	@UiThread ( delay = 500 )
	protected void automaticallyOpenDefaultItem() {
		// Rechecked because it runs 500 ms later, when the fragment may be detached or a different
		// list may have been stored.
		if ( getActivity() != null && subCategories != null && subCategories.size() == 1) {
			listViewItemClicked(subCategories.get(0));
		}
	}

	@UiThread
	protected void setItems(List<SubCategory> subCategories) {
		Logger.debug("setItems "+subCategories);

		if ( subCategories != null ) {
			this.subCategories = subCategories;

			applyDefaultSorting();
		}
	}

	private void applyDefaultSorting() {
		Logger.debug("applyDefaultSorting");

		if ( currentSort == SortType.ALPHA ) {
			sort(SortType.ALPHA, SortType.NORMAL);
		}
		else if ( currentSort == SortType.DISTANCE ) {
			sort(SortType.DISTANCE);
		}
		else if ( currentSort == SortType.START_DATE ) {
			sort(SortType.START_DATE);
		}
		else if ( currentSort == SortType.END_DATE ) {
			sort(SortType.END_DATE);
		}
		else {
			boolean someEvents = false;
			boolean onlyEvents = true;
			boolean onlyArticles = true;
			boolean someGpsCoordinates = false;

			// One pass decides the sort. someEvents and someGpsCoordinates turn true on the first
			// matching item, while onlyEvents and onlyArticles turn false on the first item that
			// fails them and then stay false.
			for( SubCategory subCategory : subCategories ) {
				if ( someEvents || subCategory.isEvent() ) {
					someEvents = true;
				}
				if ( onlyEvents && subCategory.isEvent() ) {
					onlyEvents = true;
				} 
				else {
					onlyEvents = false;
				}
				if ( onlyArticles && subCategory.isArticle() ) {
					onlyArticles = true;
				} 
				else {
					onlyArticles = false;
				}
				if ( someGpsCoordinates || subCategory.hasGpsCoordinates() ) {
					someGpsCoordinates = true;
				} 
			}

			// If only events
			if ( onlyEvents ) {
				sort(SortType.START_DATE, SortType.NORMAL);
			}
			else {
				// If only Articles/PointOfInterest (POI)s
				if ( !someEvents && onlyArticles && someGpsCoordinates && locationManager.isGpsActivated() ) {
					sort(SortType.DISTANCE, SortType.NORMAL);
				} 
				else {
					// Mixed articles/POIs and events
					sort(SortType.ALPHA, SortType.NORMAL);
				}
			}	
		}	
	}

	@Override
	public void onDataNotRetrieved(Exception e) {
		setLoadingState(false);
	}

	@OptionsItem
	void orderByAlpha() {
		sort(SortType.ALPHA);
	}

	@OptionsItem
	void orderByDistance() {
		// With GPS not activated but the location service enabled, nothing happens; the prompt
		// appears only when the service is disabled.
		if(locationManager.isGpsActivated()) {
			sort(SortType.DISTANCE);
		}
		else if(!locationManager.isLocationServiceEnabled()) {
			locationManager.askTurnOnGPS(getActivity());
		}
	}

	@OptionsItem
	void orderByStartDate() {
		sort(SortType.START_DATE);
	}

	@OptionsItem
	void orderByEndDate() {
		sort(SortType.END_DATE);
	}

	private void sort(SortType sortType) {
		sort(sortType, sortType);
	}

	// sortType drives DynamicManager's sort and becomes currentSort; adapterSortType goes to the
	// adapter, and the default sorting sets it to NORMAL for ALPHA, START_DATE and DISTANCE.
	private void sort(SortType sortType, SortType adapterSortType) {
		Logger.debug("sort");

		currentSort = sortType;

		if (subCategories != null) {
			List<SubCategory> sortedCategory = dynamicManager.getSortedCategory(subCategories, sortType);
			subCategoryAdapter.replaceAll(sortedCategory, adapterSortType);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Empties the adapter before the base class handles the back press.
		subCategoryAdapter.clear();
		return super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		analyticsHelper.pageViewed("Événements navigation intermédiaire");
	}
}
