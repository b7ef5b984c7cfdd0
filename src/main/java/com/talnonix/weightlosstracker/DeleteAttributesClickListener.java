/*
 * Deletes each selected category when its button is clicked: it strips the id from the
 * comma-separated categories column of rate, deletes the category row by name and drops it from
 * the fragment's list. It then clears the selection, finishes the action mode, asks the host to
 * refresh its pages, removes the stored category preferences and shows a toast.
 */
package com.talnonix.weightlosstracker;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.ActionMode;
import android.widget.Toast;

final class DeleteAttributesClickListener implements DialogInterface.OnClickListener {

    private final AttributeActionModeListener listener;
    private final ActionMode actionMode;

    DeleteAttributesClickListener(AttributeActionModeListener listener, ActionMode actionMode) {
        this.listener = listener;
        this.actionMode = actionMode;
    }

    public final void onClick(DialogInterface dialog, int which) {
        for (Object object : listener.fragment.selectedAttributes) {
            Attribute item = (Attribute) object;

            if (item != null) {
                SQLiteDatabase db = listener.fragment.database.getWritableDatabase();
                // Three steps remove one id, e.g. id 5 from 3,5,7: matching rows are wrapped as
                // ,3,5,7, then ,5, is replaced by a comma giving ,3,7, and the outer commas are
                // trimmed to 3,7; a lone 5 ends as an empty string.
                String likeCategories = "UPDATE rate SET categories = ',' || categories || ',' WHERE ',' || categories || ',' LIKE '%," + item.id + ",%'";
                String replaceCategories = "UPDATE rate SET categories = REPLACE(categories, '," + item.id + ",',',')WHERE categories LIKE '%," + item.id + ",%'";
                String removeComma = "UPDATE rate SET categories = TRIM(categories, ',') WHERE categories LIKE ',%' OR categories LIKE '%,'";

                db.execSQL(likeCategories);
                db.execSQL(replaceCategories);
                db.execSQL(removeComma);

                String where = "name = ?";
                String[] whereArgs = new String[]{item.name};
                db.delete("category", where, whereArgs);
                db.close();

                listener.fragment.attributes.remove(item);
            }
        }

        listener.fragment.selectedAttributes.clear();
        actionMode.finish();

        listener.fragment.callback.refreshVisiblePages();

        // clear the stored category selections
        listener.fragment.settings.editor.remove("categories");
        listener.fragment.settings.editor.commit();
        listener.fragment.settings.editor.remove("key_export_categories");
        listener.fragment.settings.editor.commit();
        listener.fragment.selectionListener.showToast(Toast.LENGTH_SHORT, R.string.deleted);
    }
}
