/*
 * Wraps a support-library MenuBuilder in a MenuPopupHelper anchored to a view, with icons forced
 * on. Callers inflate items into getMenu, set a listener, then call show. A tapped item comes back
 * through the MenuBuilder callback to that listener.
 */
package brinoria.expensemanager;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu on an anchor view that shows its items' icons. Disabled items cannot be chosen.
 */
public class IconizedMenu implements MenuBuilder.Callback {

    private final MenuBuilder menu;
    private final MenuPopupHelper popup;
    private PopupMenu.OnMenuItemClickListener listener;

    public IconizedMenu(Context context, View anchor) {
        menu = new MenuBuilder(context);
        // Registering this object as the callback is what routes a tapped item to
        // onMenuItemSelected.
        menu.setCallback(this);
        popup = new MenuPopupHelper(context, menu, anchor);
        popup.setForceShowIcon(true);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // With no listener set, a tap is reported as not handled (false).
        return listener != null && listener.onMenuItemClick(item);
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }
}
