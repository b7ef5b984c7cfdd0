/*
 * Acts on the item picked from a search result's popup menu, using the row data held by its
 * ItemMenuClickListener owner. The notes go into a MessageDialogFragment, and the date fetches the
 * DailyEntry to share or delete. After a delete the position is reported to the ReminderListener
 * callback. Returns true for the three handled item ids and false for any other.
 */
package com.talnonix.weightlosstracker;

import android.support.v4.app.Fragment;
import android.support.v4.app.as;
import android.support.v7.widget.dx;
import android.view.MenuItem;
import android.widget.Toast;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.talnonix.weightlosstracker.utils.MessageDialogFragment;

import java.util.ArrayList;

import org.acra.ACRA;

final class ItemMenuItemListener implements dx
{
    final ItemMenuClickListener owner;

    ItemMenuItemListener( ItemMenuClickListener owner ) { this.owner = owner; }

    @Override
    public final boolean a( MenuItem item )
    {
        switch ( item.getItemId() )
        {
            case R.id.search_item_see_notes:

                // DialogFragment.show() will take care of adding the fragment
                // in a transaction.  We also want to remove any currently showing
                // dialog, so make our own transaction and take care of that here.
                as ft = ((com.talnonix.weightlosstracker.MainActivity) owner.context).d().a();

                Fragment prev = ((com.talnonix.weightlosstracker.MainActivity) owner.context).d().a(
                        MessageDialogFragment.class.getCanonicalName());

                if ( prev != null )
                {
                    ft.a(prev);
                }

                MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(owner.notes);

                messageDialogFragment.show(ft, MessageDialogFragment.class.getCanonicalName());
                return true;

            case R.id.search_item_share:
                DailyEntry dailyEntry = DatabaseHelper.getInstance(owner.context).getRateOnDate(owner.date);

                AppUtils.shareEntry(owner.context, dailyEntry);

                return true;

            case R.id.search_item_delete:
                DatabaseHelper dataHelper = DatabaseHelper.getInstance(owner.context);
                DailyEntry deletedEntry = dataHelper.getRateOnDate(owner.date);
                dataHelper.deleteRate(deletedEntry);

                // The photo lookup needs the fetched entry, so photos are removed only when an
                // entry existed for the date; the callback and toast run either way.
                if ( deletedEntry != null )
                {
                    boolean stop = false;

                    // Delete the attached photos
                    ArrayList<PhotoEntry> photos = dataHelper.getPhotos(deletedEntry);
                    for ( PhotoEntry photoEntry : photos )
                    {
                        // The break inside the inner switch only leaves the switch, so the stop
                        // flag carries a result of 10 out to here and ends the loop. With three
                        // photos where the second returns 10, the first and second are attempted
                        // and the third is skipped.
                        if ( stop )
                        {
                            break;
                        }

                        int result = ImageFileUtils.deleteStorageFile(owner.context, "photos",
                                photoEntry.name);

                        switch ( result )
                        {
                            // A result of 21 only records custom data with ACRA, and the loop goes
                            // on to the next photo.
                            case 21:
                                ACRA.getErrorReporter().putCustomData("SearchItemSelectedL", "Photo deletion error");
                                ACRA.getErrorReporter().handleException(null);
                                break;

                            case 10:
                                // Don't try to delete the remaining photos
                                stop = true;
                                break;
                        }
                    }
                }

                // Notify the listener of the deleted position
                owner.callback.onEntryDeleted(owner.position);

                Toast.makeText(owner.context, R.string.entry_deleted, Toast.LENGTH_SHORT).show();

                return true;

            default:
                return false;
        }
    }
}
