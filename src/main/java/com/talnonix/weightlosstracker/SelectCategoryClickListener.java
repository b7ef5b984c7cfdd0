/*
 * Saves the entry, then opens AttributesFragment with the current categories, making the edit
 * fragment its target with request code 14. onActivityResult then copies the "attributes_selected"
 * extra back into currentRate.categories.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class SelectCategoryClickListener implements View.OnClickListener {

    final RateEditionFragment fragment;

    SelectCategoryClickListener(RateEditionFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        // With autoSave off, onPause skips its save, so this explicit save is what writes the
        // current values.
        fragment.autoSave = false;
        fragment.saveEntry();

        AttributesFragment attributesFragment = AttributesFragment.newInstance(fragment.currentRate.categories);

        attributesFragment.setTargetFragment(fragment, 14);
        fragment.getFragmentManager().a().
                a(R.id.main_container, attributesFragment, AttributesFragment.class.getCanonicalName()).a().b();
    }
}
