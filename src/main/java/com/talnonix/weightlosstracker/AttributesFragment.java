/*
 * Shows the categories as a checkable list: a tap marks an Attribute for return to a target
 * fragment, and a long-press opens the multiple-choice action mode for edit and delete. The list
 * comes from the saved instance state when present, otherwise from DatabaseHelper.getCategories
 * with the id string given to newInstance. Listeners in this package reach the package-private
 * fields directly; AttributeActionModeListener and its dialog handlers change selectedAttributes,
 * attributes, editMenuItem and the dialog fields, so onCreate and onCreateView must have set them
 * up before the list gets input. The host activity must implement ResetListener and
 * ChangeListener.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.ResetListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

public class AttributesFragment extends Fragment {

    AppPreferences settings;
    DatabaseHelper database;
    AttributeListAdapter adapter;
    /**
     * Every category shown; each Attribute's checked flag records the tap selection that the
     * accept action returns.
     */
    ArrayList attributes = new ArrayList();
    MenuItem editMenuItem;
    ListView listView;
    /**
     * Rows chosen in the action mode for edit or delete; kept apart from the checked flags in
     * attributes.
     */
    ArrayList selectedAttributes = new ArrayList();
    ResetListener callback;
    ChangeListener selectionListener;
    android.support.v7.a.q editDialog;
    android.support.v7.a.q deleteDialog;
    private android.support.v7.a.q addDialog;

    /**
     * categories is passed through to DatabaseHelper.getCategories.
     */
    public static AttributesFragment newInstance(String categoryIds) {
        AttributesFragment fragment = new AttributesFragment();
        Bundle args = new Bundle();
        args.putString("categories", categoryIds);
        fragment.setArguments(args);
        return fragment;
    }

    // sorts the attributes by name, ignoring case
    ArrayList sortAttributes(ArrayList list) {
        // Sorts in place and returns the same list, so callers may ignore the return value; an
        // empty list comes back untouched.
        if (list.size() > 0) {
            Collections.sort(list, new AttributeNameComparator(this));
        }
        return list;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the interface our fragment to interact with it
        try {
            // Both casts run on the same context, so if either interface is missing the attach
            // fails.
            callback = (ResetListener) context;
            selectionListener = (ChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        settings = AppPreferences.getInstance(getActivity());
        database = DatabaseHelper.getInstance(getActivity());

        // A restored list keeps the checked flags and renamed entries across recreation; without a
        // saved list the database is queried again.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("attributesList")) {
                attributes = savedInstanceState.getParcelableArrayList("attributesList");
            } else {
                attributes = database.getCategories(getArguments().getString("categories", null));
            }
        } else {
            attributes = database.getCategories(getArguments().getString("categories", null));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.attributes_fragment, container, false);

        listView = (ListView) viewGroup.findViewById(R.id.attributes_list);
        listView.setOnItemClickListener(new AttributeItemClickListener(this));

        adapter = new AttributeListAdapter(getActivity(), attributes);
        listView.setMultiChoiceModeListener(new AttributeActionModeListener(this));
        // Modal multiple choice starts the action mode on long-press and routes check changes to
        // AttributeActionModeListener.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        listView.setAdapter(adapter);

        viewGroup.setBackgroundColor(AppPreferences.getInstance(getActivity()).getBackgroundColor());
        return viewGroup;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Drops any items already in the menu so only the categories menu remains.
        menu.clear();
        menuInflater.inflate(R.menu.categories, menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // handle item selection
        switch (menuItem.getItemId()) {
            case R.id.attributes_menu_add:
                // build the dialog to add a category
                android.support.v7.a.r builder = new android.support.v7.a.r(getActivity());
                builder.a(R.string.add_category);
                final EditText etText = new EditText(getActivity());
                InputFilter[] FilterArrayEdit = new InputFilter[1];
                FilterArrayEdit[0] = new InputFilter.LengthFilter(50);
                etText.setFilters(FilterArrayEdit);
                builder.a(etText);
                // CategoryAddListener receives the fragment and the field; the name is capped at
                // 50 characters like the rename dialog.
                builder.a(R.string.ok, new CategoryAddListener(this, etText));
                builder.a(new CancelListener(this, etText));

                // create and show dialog
                addDialog = builder.b();
                AppUtils.toggleKeyboard(etText, true);
                return true;
            case R.id.attributes_menu_accept:
                // return the selected categories to the target fragment
                String attributeIdsSelected = AppUtils.joinSelectedKeys(attributes);

                Intent intent = new Intent();
                intent.putExtra("attributes_selected", attributeIdsSelected);
                // Delivered by calling the target fragment's onActivityResult directly, with the
                // joined ids under attributes_selected and result code 14.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 14, intent);
                getFragmentManager().c();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hint is shown once: the flag is cleared right after, so later visits skip it.
        if (settings.isEnabledForKey("key_popup_categories")) {
            // Show one popup if is first time only.
            com.github.a.a.a.c target = new com.github.a.a.a.c(R.id.attributes_list, getActivity());
            new com.github.a.a.aa(getActivity())
                    .a(target)
                    .c()
                    .a(R.string.popup_categories)
                    .d()
                    .b().a();
            settings.setFlagForKey("key_popup_categories", false);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putParcelableArrayList("attributesList", attributes);
    }

    public void onDetach() {
        // Dismisses the edit, delete and add dialogs before the fragment leaves its activity.
        AppUtils.dismissSafely(editDialog);
        AppUtils.dismissSafely(deleteDialog);
        AppUtils.dismissSafely(addDialog);
        super.onDetach();
    }
}
