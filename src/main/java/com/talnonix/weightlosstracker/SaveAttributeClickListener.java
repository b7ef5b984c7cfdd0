/*
 * Writes a new category name from the rename field. Empty input is ignored, and a name for which
 * hasCategory is true leaves the attribute and database untouched. Otherwise the model is renamed,
 * the row is rewritten with replace under the attribute's id, and the list is refreshed; the
 * keyboard is hidden in every case.
 */
package com.talnonix.weightlosstracker;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class SaveAttributeClickListener implements DialogInterface.OnClickListener {

    private final AttributeActionModeListener listener;
    private final EditText text;
    private final Attribute attribute;

    SaveAttributeClickListener(AttributeActionModeListener listener, EditText text, Attribute attribute) {
        this.listener = listener;
        this.text = text;
        this.attribute = attribute;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // get user input and set it to result
        String newTitle = text.getText().toString();
        if (newTitle.length() > 0) {
            // The name on the model changes only when the row is written.
            DatabaseHelper database = listener.fragment.database;
            if (!database.hasCategory(newTitle)) {
                attribute.name = newTitle;
                SQLiteDatabase db = database.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("_id", Integer.valueOf(attribute.id));
                values.put("name", attribute.name);
                //replace is doing the trick here
                db.replace("category", null, values);
                db.close();
            }
            listener.fragment.adapter.notifyDataSetChanged();
        }
        AppUtils.toggleKeyboard(text, false);
    }
}
