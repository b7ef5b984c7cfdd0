/*
 * On a dialog button press, stores the EditText's text as a new category row if it is non-empty
 * and not already present. It then appends the new category to the owner fragment's attribute list
 * and refreshes the adapter. The keyboard call at the end runs on every press, whether or not a
 * row was added.
 */
package com.talnonix.weightlosstracker;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class CategoryAddListener implements DialogInterface.OnClickListener {
    final AttributesFragment owner;
    final EditText editText;

    CategoryAddListener(AttributesFragment owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String editTextText = this.editText.getText().toString();
        // -1 means nothing was inserted. It stays -1 when the text is empty or already a category,
        // and insert also returns -1 on failure, so the check below skips the list update in each
        // case.
        long rowId = -1;
        if (editTextText.length() > 0 && !this.owner.database.hasCategory(editTextText)) {
            SQLiteDatabase writableDatabase = this.owner.database.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", editTextText);
            rowId = writableDatabase.insert("category", null, contentValues);
            writableDatabase.close();
        }
        if (((int) rowId) >= 0) {
            owner.attributes.add(new Attribute((int) rowId, editTextText, false));
            // The list is replaced by the result of sortAttributes before the adapter is told to
            // refresh.
            owner.attributes = owner.sortAttributes(owner.attributes);
            owner.adapter.notifyDataSetChanged();
        }
        AppUtils.toggleKeyboard(editText, false);
    }
}
