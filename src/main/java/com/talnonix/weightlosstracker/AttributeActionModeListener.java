/*
 * Drives the contextual action bar of the category list, keeping the fragment's selectedAttributes
 * in step with the rows the user checks. onCreateActionMode inflates the menu and stores its edit
 * item on the fragment. onItemCheckedStateChanged then titles the bar with the count and enables
 * edit only for a single selection. onActionItemClicked builds either a rename dialog for the one
 * selected category, handled by SaveAttributeClickListener and CancelEditClickListener, or a
 * delete confirmation listing the selected names, handled by DeleteAttributesClickListener and
 * DismissClickListener. All selection state lives on the fragment; this class keeps only a
 * reference to it.
 */
package com.talnonix.weightlosstracker;

import android.text.InputFilter;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class AttributeActionModeListener implements AbsListView.MultiChoiceModeListener {

    /**
     * Package-visible so the dialog listeners built here can reach the fragment's database, lists
     * and callbacks through it.
     */
    final AttributesFragment fragment;

    AttributeActionModeListener(AttributesFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Clears the fragment's selection together with the ListView's checked rows so the two
        // stay consistent.
        fragment.selectedAttributes.clear();
        fragment.listView.clearChoices();
        if (fragment.selectedAttributes.size() > 0) {
            actionMode.setTitle(fragment.getResources().getString(R.string.selected) + ": " + fragment.selectedAttributes.size());
        } else {
            actionMode.setTitle("");
        }

        if (fragment.selectedAttributes.size() == 1) {
            fragment.editMenuItem.setEnabled(true);
            fragment.editMenuItem.getIcon().setAlpha(255);
        } else {
            fragment.editMenuItem.setEnabled(false);
            fragment.editMenuItem.getIcon().setAlpha(150);
        }
        return true;
    }

    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = fragment.getActivity().getMenuInflater();
        inflater.inflate(R.menu.contextual_menu_categories, menu);
        // Kept on the fragment because onPrepareActionMode and onItemCheckedStateChanged use it,
        // and both run after this call.
        fragment.editMenuItem = menu.findItem(R.id.attributes_menu_edit);
        return true;
    }

    public final boolean onActionItemClicked(final ActionMode actionMode, MenuItem menuItem) {
        boolean consumed = false;

        switch (menuItem.getItemId()) {
            case R.id.attributes_menu_edit:
                android.support.v7.a.r builder = new android.support.v7.a.r(fragment.getActivity());
                builder.a(R.string.modify_category);
                final EditText updateInput = new EditText(fragment.getActivity());
                updateInput.setSelectAllOnFocus(true);
                InputFilter[] FilterArray = new InputFilter[1];
                // Caps the new name at 50 characters, the same limit the add dialog in
                // AttributesFragment uses.
                FilterArray[0] = new InputFilter.LengthFilter(50);
                updateInput.setFilters(FilterArray);

                // Edit is enabled only while exactly one row is selected (see
                // onItemCheckedStateChanged), which is why the first element is taken as the
                // target.
                final Attribute attribute = (Attribute) fragment.selectedAttributes.get(0);

                if (attribute != null) {
                    updateInput.setText(attribute.name);
                    builder.a(updateInput);
                    // The OK listener gets both the field and the attribute so it can write the
                    // new name back under that attribute's id.
                    builder.a(R.string.ok, new SaveAttributeClickListener(this, updateInput, attribute));
                    builder.a(new CancelEditClickListener(this, updateInput));

                    // create and show dialog
                    fragment.editDialog = builder.b();
                    // Raises the soft keyboard on the field; the cancel and save listeners both
                    // hide it again.
                    AppUtils.toggleKeyboard(updateInput, true);
                }
                // Reported as handled even when the selected entry is null and no dialog is built.
                consumed = true;
                break;
            case R.id.attributes_menu_delete:
                android.support.v7.a.r builderDelete = new android.support.v7.a.r(fragment.getActivity());
                builderDelete.a(R.string.confirmation_deletion);
                TextView textView = new TextView(fragment.getActivity());
                String label = "";
                // Builds one line per non-null selection, e.g. names Fruit and Snacks give Fruit
                // and Snacks each followed by a newline, placed between the two deletion strings.
                for (Object object : fragment.selectedAttributes) {
                    Attribute item = (Attribute) object;
                    if (item != null) {
                        label += item.name + "\n";
                    }
                }
                textView.setGravity(Gravity.CENTER);
                textView.setText(fragment.getResources().getString(R.string.categories_deletion) + label + fragment.getResources().getString(R.string.categories_deletion2));
                builderDelete.a(textView);
                // The action mode is passed on so the delete listener can finish it once the rows
                // are gone.
                builderDelete.a(R.string.ok, new DeleteAttributesClickListener(this, actionMode));
                builderDelete.a(new DismissClickListener(this));

                // create and show the alert dialog
                fragment.deleteDialog = builderDelete.b();
                consumed = true;
                break;
        }
        // False for any other item id, leaving it to other handlers.
        return consumed;
    }

    public final void onItemCheckedStateChanged(ActionMode actionMode, int position, long id, boolean checked) {
        if (checked) {
            // Maps the list position to its adapter item; unchecking removes it from the selection
            // through the list's equals-based remove.
            fragment.selectedAttributes.add((Attribute) fragment.listView.getItemAtPosition(position));
        } else {
            fragment.selectedAttributes.remove((Attribute) fragment.listView.getItemAtPosition(position));
        }

        // The title shows the count, e.g. three checked rows give the selected string followed by
        // ": 3"; with none the title is emptied.
        if (fragment.selectedAttributes.size() > 0) {
            actionMode.setTitle(fragment.getResources().getString(R.string.selected) + ": " + fragment.selectedAttributes.size());
        } else {
            actionMode.setTitle("");
        }
        // Edit is enabled only for exactly one selection; otherwise it is disabled and its icon
        // dimmed to alpha 150 of 255.
        if (fragment.selectedAttributes.size() == 1) {
            fragment.editMenuItem.setEnabled(true);
            fragment.editMenuItem.getIcon().setAlpha(255);
        } else {
            fragment.editMenuItem.setEnabled(false);
            fragment.editMenuItem.getIcon().setAlpha(150);
        }
    }
}
