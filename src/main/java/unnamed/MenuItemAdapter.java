/*
 * List adapter over an AppCompat menu that shows either its non-action items or its visible items
 * while skipping one hidden position. updateHiddenPosition takes that position from where the
 * expanded item sits among the non-action items. getItem and getCount shift positions and shrink
 * the count around it. getView inflates or reuses a ListMenuItemView row, adds a group divider
 * where the group id changes, and binds the item. notifyDataSetChanged recomputes the hidden
 * position before notifying observers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.ListMenuItemView;
import androidx.appcompat.view.menu.MenuView;

import java.util.ArrayList;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

public final class MenuItemAdapter extends BaseAdapter {
    public final MenuBuilder menu;
    public final LayoutInflater inflater;
    public final boolean useRawItems;
    /**
     * -1 means no row is skipped; otherwise it holds the expanded item's index in the non-action
     * item list.
     */
    public int hiddenPosition = -1;
    public boolean forceShowIcon;
    public final int itemLayout;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useRawItems, int itemLayout) {
        this.useRawItems = useRawItems;
        this.inflater = inflater;
        this.menu = menu;
        this.itemLayout = itemLayout;
        updateHiddenPosition();
    }

    public final void updateHiddenPosition() {
        MenuItemImpl newExpandedItem = menu.getExpandedItem();
        if (newExpandedItem != null) {
            // Refreshes the split into action and non-action items so the search runs on current
            // lists.
            menu.flagActionItems();
            ArrayList<MenuItemImpl> items = menu.getNonActionItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = (MenuItemImpl) items.get(i);
                if (item == newExpandedItem) {
                    hiddenPosition = i;
                    return;
                }
            }
        }
        hiddenPosition = -1;
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items;
        if (useRawItems) {
            menu.flagActionItems();
            items = menu.getNonActionItems();
        } else {
            items = menu.getVisibleItems();
        }
        int m = hiddenPosition;
        // Positions at or past the hidden index move up by one; with hiddenPosition 2, position 2
        // reads list index 3.
        if (m >= 0 && position >= m) {
            position++;
        }
        return (MenuItemImpl) items.get(position);
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items;
        if (useRawItems) {
            menu.flagActionItems();
            items = menu.getNonActionItems();
        } else {
            items = menu.getVisibleItems();
        }
        if (hiddenPosition < 0) {
            return items.size();
        } else {
            // One fewer row, because the hidden item is never returned by getItem.
            return items.size() - 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(itemLayout, parent, false);
        }

        int currentGroupId = getItem(position).getGroupId();
        // The first row is compared with itself, so it never gets a divider.
        int previousGroupId = position - 1 >= 0 ? getItem(position - 1).getGroupId() : currentGroupId;
        ((ListMenuItemView) view).setGroupDividerEnabled(menu.isGroupDividerEnabled() && (currentGroupId != previousGroupId));

        var itemView = ((MenuView.ItemView) view);
        if (forceShowIcon) {
            ((ListMenuItemView) view).setForceShowIcon(true);
        }
        // Binds the item with menu type 0 after the divider and icon flags are set on the row.
        itemView.initialize(getItem(position), 0);
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Must run before super so that rows redrawn after the notification use the new hidden
        // index.
        updateHiddenPosition();
        super.notifyDataSetChanged();
    }
}
