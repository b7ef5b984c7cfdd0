/*
 * Shows search results in a vertical RecyclerView driven by SearchResultsAdapter, with the search
 * settings kept in AppPreferences rather than in the fragment. The sort order item and the search
 * text each write a preference and then call adapter.reloadCursor(). Labels above the list show
 * the chosen categories and date range. The scroll position is kept across recreation under
 * "last_search_position". onCreate must run before onCreateView, since the views and labels read
 * the settings and dataHelper it sets.
 */
package com.talnonix.weightlosstracker;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.gc;
import android.support.v7.widget.gd;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class SearchFragment
        extends Fragment implements gc, gd
{
    private com.talnonix.weightlosstracker.DatabaseHelper dataHelper;
    SearchResultsAdapter adapter;
    private RecyclerView recyclerView;
    private AppPreferences settings;
    private android.support.v7.a.q searchPopup;
    private SearchView searchView;
    private TextView categoriesText;
    private TextView dateRangeText;
    private String query;

    public static SearchFragment newInstance() { return new SearchFragment(); }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        settings = AppPreferences.getInstance(getActivity());
        dataHelper = DatabaseHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.search_fragment, container, false);

        recyclerView = (RecyclerView) viewGroup.findViewById(R.id.search_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.a(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        View filtersLayout = viewGroup.findViewById(R.id.search_filters_ll);
        // The filter strip and the floating button both open FiltersDialogFragment, through two
        // listener classes with the same onClick body.
        filtersLayout.setOnClickListener(new SearchFiltersClickListener(this));

        categoriesText = (TextView) viewGroup.findViewById(R.id.searched_categories);
        dateRangeText = (TextView) viewGroup.findViewById(R.id.searched_date_range);

        FloatingActionButton filterButton = (FloatingActionButton) viewGroup.findViewById(R.id.search_filter_icon);
        filterButton.setOnClickListener(new FilterIconClickListener(this));

        // Set up the adapter
        adapter = new SearchResultsAdapter(getActivity());

        recyclerView.setAdapter(adapter);
        // Must come after the adapter is built, because updateFilterLabels ends by calling
        // adapter.reloadCursor().
        updateFilterLabels();

        // Set custom list background image
        ImageView imageView = (ImageView) viewGroup.findViewById(R.id.search_background);
        AppUtils.setBackgroundImage(getActivity(), settings, imageView, settings.getCustomListBackground());

        return viewGroup;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // Clearing first leaves only the items of R.menu.search, whatever the menu held before.
        menu.clear();

        menuInflater.inflate(R.menu.search, menu);

        MenuItem menuSearch = menu.findItem(R.id.menu_search);

        searchView = new ClearableSearchView(getActivity());

        // This fragment receives both the query-text and the close events, which are handled by
        // the two a methods at the end of the class.
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        searchView.setIconifiedByDefault(true);

        menuSearch.setActionView(searchView);
    }

    @Override
    public void onViewStateRestored( Bundle savedInstanceState )
    {
        super.onViewStateRestored(savedInstanceState);

        // The bundle is null on first creation; otherwise the state stored under the same key in
        // onSaveInstanceState is handed back to the layout manager.
        if ( savedInstanceState != null )
        {
            // Set last scroll position
            recyclerView.getLayoutManager().a(savedInstanceState.getParcelable("last_search_position"));
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState(outState);

        // Save scroll position
        outState.putParcelable("last_search_position", recyclerView.getLayoutManager().d());
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated(savedInstanceState);

        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker(TrackerType.APP_TRACKER);

        // Enable Advertising Features
        tracker.enableAdvertisingIdCollection(true);

        // The screen name is set on the tracker before the hit is built and sent, so the screen
        // view is recorded as "SearchF".
        tracker.setScreenName("SearchF");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onDetach()
    {
        AppUtils.dismissSafely(searchPopup);
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        boolean result = true;

        switch ( item.getItemId() )
        {
            case R.id.menu_search_order:
                // Toggles the stored order: "DESC" becomes "ASC", and any other value, such as
                // "ASC", becomes "DESC".
                if ( settings.getSearchOrder().equals("DESC") )
                {
                    settings.setSearchOrder("ASC");
                }
                else
                {
                    settings.setSearchOrder("DESC");
                }

                adapter.reloadCursor();

                break;

            case R.id.menu_search_today:
                if ( !recyclerView.i && recyclerView.f != null )
                {
                    recyclerView.f.a(recyclerView);
                }
                break;

            default:
                // Unknown items go to the superclass, and its answer is returned.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public final void updateFilterLabels()
    {
        // Selected filters
        String selectedCategories = settings.getCategories();

        // Set categories
        TextView field = categoriesText;
        // A null or empty category string hides the label; otherwise dataHelper.getCategoryNames
        // turns the stored string into names.
        if ( selectedCategories != null && selectedCategories.length() > 0 )
        {
            field.setText(dataHelper.getCategoryNames(selectedCategories));
            field.setVisibility(View.VISIBLE);
        }
        else
        {
            field.setText("");
            field.setVisibility(View.GONE);
        }

        // Set date range
        int dateRange = settings.getDateRange();

        field = dateRangeText;
        // The stored date range is compared with R.id.date_none, so it holds the id of the chosen
        // option. Zero, negative values and that id hide the label, and the text is set in every
        // case, even when hidden.
        if ( dateRange <= 0 || dateRange == R.id.date_none )
        {
            field.setVisibility(View.GONE);
        }
        else
        {
            field.setVisibility(View.VISIBLE);
        }
        field.setText(AppUtils.getDateFilterLabel(settings.getDateRange(), settings.getStartDate(),
                settings.getEndDate(), getResources()));

        // Update the adapter
        adapter.reloadCursor();
    }

    @Override
    public final boolean a( String newText )
    {
        // Empty text is treated as null, so a cleared box and a box never typed in count as the
        // same filter.
        String newFilter = TextUtils.isEmpty(newText) ? null : newText;

        // Don't do anything if the filter has not changed
        if ( query == null && newFilter == null )
        {
            return true;
        }
        if ( query != null && query.equals(newFilter) )
        {
            return true;
        }
        query = newFilter;

        // Update preferences
        settings.editor.putString("textsearch", query);
        settings.editor.commit();

        // Update the adapter
        adapter.reloadCursor();

        return true;
    }

    @Override
    public final boolean a()
    {
        // Acts only when the search view holds text and always returns true.
        if ( !TextUtils.isEmpty(searchView.getQuery()) )
        {
            searchView.a(null, true);
        }
        return true;
    }
}
