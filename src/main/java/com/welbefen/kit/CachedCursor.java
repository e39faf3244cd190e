/*
 * Wraps a message cursor so that rows the account's EmailProviderCache maps to the row's own
 * folder are hidden, and integer columns can be replaced by cached values. The constructor scans
 * the wrapped cursor once and records the underlying positions of hidden rows, then rewinds it to
 * before the first row. Every movement method funnels into moveToPosition, which turns a visible
 * position into an underlying one by stepping past hidden rows. getCount and isLast report the
 * reduced row count. When nothing is hidden, calls pass straight through to the wrapped cursor.
 */
package com.welbefen.kit;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CachedCursor extends CursorWrapper {
    private EmailProviderCache cache;
    private int idColumnIndex;
    private int folderIdColumnIndex;
    private int rootColumnIndex;
    /**
     * Visible (post-hiding) position; only kept up to date while hiddenPositions is non-empty.
     */
    private int currentPosition;
    /**
     * Underlying positions of hidden rows, added in ascending order by the forward scan; the
     * mapping loop in moveToPosition depends on that order.
     */
    private List<Integer> hiddenPositions = new ArrayList<Integer>();

    public CachedCursor(String accountUuid, Cursor cursor, Context context) {
        super(cursor);

        this.cache = EmailProviderCache.getInstance(accountUuid, context);
        this.idColumnIndex = cursor.getColumnIndex("id");
        this.folderIdColumnIndex = cursor.getColumnIndex("folder_id");
        this.rootColumnIndex = cursor.getColumnIndex("root");

        // The scan below and getInt read these columns, so a cursor lacking any of them is
        // rejected here.
        if (idColumnIndex == -1 || folderIdColumnIndex == -1 || rootColumnIndex == -1) {
            throw new IllegalArgumentException(
                    "The supplied cursor needs to contain the following columns: id, folder_id, root"
            );
        }

        while (cursor.moveToNext()) {
            long messageId = cursor.getLong(idColumnIndex);
            long folderId = cursor.getLong(folderIdColumnIndex);
            if (cache.isMessageInFolder(messageId, folderId)) {
                hiddenPositions.add(cursor.getPosition());
            }
        }
        // Both calls go to the wrapped cursor, not this wrapper's overrides, so it ends before the
        // first row and a caller's first moveToNext lands on visible row 0.
        cursor.moveToFirst();
        cursor.moveToPrevious();
    }

    @Override
    public int getCount() {
        return super.getCount() - hiddenPositions.size();
    }

    @Override
    public int getInt(int columnIndex) {
        // Lookup order is a per-message cached value, then a value cached for the row's thread
        // root, then the stored column; a cached string that is not numeric makes Integer.valueOf
        // throw NumberFormatException.
        long messageId = getLong(idColumnIndex);
        long messageRoot = getLong(rootColumnIndex);
        String columnName = getColumnName(columnIndex);

        String value = cache.getValue(messageId, columnName);
        int intValue;
        if (value != null) {
            intValue = Integer.valueOf(value);
        } else {
            String rootValue = cache.getRootValue(messageRoot, columnName);
            if (rootValue != null) {
                intValue = Integer.valueOf(rootValue);
            } else {
                intValue = super.getInt(columnIndex);
            }
        }
        return intValue;
    }

    @Override
    public int getPosition() {
        return (hiddenPositions.size() == 0) ? super.getPosition() : currentPosition;
    }

    @Override
    public boolean isLast() {
        if (hiddenPositions.isEmpty()) {
            return super.isLast();
        }

        // Compares against the reduced count; with 5 underlying rows and 2 hidden, visible
        // position 2 is last.
        return (currentPosition == getCount() - 1);
    }

    @Override
    public boolean move(int by) {
        return moveToPosition(getPosition() + by);
    }

    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public boolean moveToLast() {
        return moveToPosition(getCount() - 1);
    }

    @Override
    public boolean moveToNext() {
        return moveToPosition(getPosition() + 1);
    }

    @Override
    public boolean moveToPosition(int position) {
        boolean result;

        if (hiddenPositions.size() == 0) {
            result = super.moveToPosition(position);
        } else {
            // Recorded even if the move below fails, so getPosition reports the requested position
            // afterwards.
            currentPosition = position;

            // map the visible position to the underlying row, skipping hidden rows
            int realPosition = position;
            Iterator<Integer> i = hiddenPositions.iterator();
            // Example with hidden rows [1, 3] and position 2: 1 <= 2 gives 3, then 3 <= 3 gives 4,
            // so underlying row 4 is used; visible rows 0, 1, 2 are underlying 0, 2, 4. For
            // position -1 nothing matches and the cursor moves before the first row.
            while (i.hasNext() && i.next() <= realPosition) {
                realPosition++;
            }
            result = super.moveToPosition(realPosition);
        }

        return result;
    }

    @Override
    public boolean moveToPrevious() {
        return moveToPosition(getPosition() - 1);
    }
}
