/*
 * Builds the filter dialog: an expandable list with one categories group plus a date range line
 * that opens DateRangeFragment. onCreate, which runs before onCreateDialog, loads the saved range
 * id, start and end dates and the full category list; the dialog then marks the saved categories.
 * The package-private fields are the state the click listeners read and change, and
 * ApplyFiltersClickListener writes them back to AppPreferences.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.ArrayList;

public class FiltersDialogFragment extends android.support.v4.app.s {

    private DatabaseHelper repo;
    AppPreferences prefs;
    ReminderListener listener;
    ArrayList filters;
    int dateRangeId;
    String startDate;
    int expandedGroup;
    ExpandableListView list;
    TextView detailsText;
    String endDate;

    public FiltersDialogFragment() {}

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.filters_dialog_fragment, null);

        ArrayList groups = new ArrayList();
        FilterGroup categoriesGroup = new FilterGroup();
        categoriesGroup.title = getResources().getString(R.string.categories);
        categoriesGroup.summary = repo.getCategoryNames(prefs.getCategories());
        // The marked list replaces filters and also becomes the group's children, so checkbox
        // clicks and the apply step work on the same objects the list shows.
        filters = AppUtils.selectByKeys(filters, prefs.getCategories());
        categoriesGroup.children = filters;
        groups.add(categoriesGroup);

        list = (ExpandableListView) view.findViewById(R.id.filters_expandable_list);

        TextView rangeTitleText = (TextView) view.findViewById(R.id.filter_date_range);
        rangeTitleText.setOnClickListener(new OpenDateRangeClickListener(this));

        detailsText = (TextView) view.findViewById(R.id.filter_date_range_details);
        // The range label comes from the stored preferences, not from the dateRangeId field.
        detailsText.setText(AppUtils.getDateFilterLabel(prefs.getDateRange(), prefs.getStartDate(), prefs.getEndDate(), getResources()));
        detailsText.setOnClickListener(new OpenDateRangeDetailsClickListener(this));

        list.setOnGroupExpandListener(new GroupExpandListener(this));
        list.setOnChildClickListener(new ChildClickListener(this));
        // GroupExpandListener compares against expandedGroup, which starts at 0, so the first
        // group counts as the open one.
        list.setAdapter(new FilterListAdapter(getActivity(), groups));

        android.support.v7.a.r builder = new android.support.v7.a.r(getActivity());
        builder.a(R.string.select_filters);
        builder.a(R.string.ok, new ApplyFiltersClickListener(this));
        builder.b(R.string.clear, new ClearFiltersClickListener(this));
        builder.a(new CancelFiltersClickListener(this));
        builder.a(view);
        return builder.a();
    }

    public static FiltersDialogFragment newInstance() {
        return new FiltersDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.listener = (ReminderListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppPreferences.getInstance(getActivity());
        // These copies are what ApplyFiltersClickListener saves, so pressing OK without changes
        // writes back the stored values.
        dateRangeId = prefs.getDateRange();
        startDate = prefs.getStartDate();
        endDate = prefs.getEndDate();

        repo = DatabaseHelper.getInstance(getActivity());
        filters = repo.getCategories(null);
    }
}
