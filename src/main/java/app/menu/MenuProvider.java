package app.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Creates, prepares and handles the items of a menu.
 */
public interface MenuProvider {

    /**
     * @param menu the menu to prepare
     */
    void onPrepareMenu(Menu menu);

    /**
     * @param menu         the menu to inflate items into
     * @param menuInflater the {@link MenuInflater} to use when inflating the menu
     */
    void onCreateMenu(Menu menu, MenuInflater menuInflater);

    /**
     * @param menuItem the item selected
     * @return {@code true} if this consumed the menu item selection
     */
    boolean onMenuItemSelected(MenuItem menuItem);

    /**
     * @param menu the menu being removed
     */
    void onRemoveMenu(Menu menu);
}
