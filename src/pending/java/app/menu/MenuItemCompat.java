/*
 * Static helpers that each set one attribute on a MenuItem. When the item implements
 * SupportMenuItem, the call goes to that interface. Otherwise, on API 26 and later, the framework
 * MenuItem method is called through the nested MenuItemApi26 class, and on older releases the call
 * does nothing. setActionProvider has no framework fallback: it logs a warning and returns the
 * item unchanged.
 */
package app.menu;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;

import app.support.SupportMenuItem;

public final class MenuItemCompat {

    /**
     * Returns whatever the SupportMenuItem call returns; a plain MenuItem comes back as given.
     */
    public static MenuItem setActionProvider(MenuItem item, ActionProvider actionProvider) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            return supportItem.b(actionProvider);
        }
        Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
        return item;
    }

    /**
     * alphaModifiers is a KeyEvent meta-state mask, as taken by the API 26
     * MenuItem.setAlphabeticShortcut(char, int) overload.
     */
    public static void setAlphabeticShortcut2(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setAlphabeticShortcut3(item, alphaChar, alphaModifiers);
        }
    }

    public static void setContentDescription2(MenuItem item, CharSequence contentDescription) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setContentDescription3(item, contentDescription);
        }
    }

    public static void setIconTintList2(MenuItem item, ColorStateList iconTintList) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setIconTintList(iconTintList);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setIconTintList3(item, iconTintList);
        }
    }

    public static void setIconTintMode2(MenuItem item, PorterDuff.Mode iconTintMode) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setIconTintMode(iconTintMode);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setIconTintMode3(item, iconTintMode);
        }
    }

    /**
     * numericModifiers is a KeyEvent meta-state mask, like alphaModifiers.
     */
    public static void setNumericShortcut2(MenuItem item, char numericChar, int numericModifiers) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setNumericShortcut3(item, numericChar, numericModifiers);
        }
    }

    /**
     * Tooltip text is ignored below API 26 unless the item implements SupportMenuItem.
     */
    public static void setTooltipText2(MenuItem item, CharSequence tooltipText) {
        if (item instanceof SupportMenuItem) {
            SupportMenuItem supportItem = (SupportMenuItem) item;
            supportItem.setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= 26) {
            MenuItemApi26.setTooltipText3(item, tooltipText);
        }
    }



    /**
     * Holds the direct framework calls; each method is reached only after its caller has checked
     * SDK_INT >= 26. Callers discard the returned MenuItem.
     */
    static class MenuItemApi26 {
        static MenuItem setAlphabeticShortcut3(MenuItem obj, char alphaChar, int alphaModifiers) {
            MenuItem menuItemSetAlphabeticShortcut = obj.setAlphabeticShortcut(alphaChar, alphaModifiers);
            return menuItemSetAlphabeticShortcut;
        }

        static MenuItem setContentDescription3(MenuItem obj, CharSequence contentDescription) {
            MenuItem menuItemSetContentDescription = obj.setContentDescription(contentDescription);
            return menuItemSetContentDescription;
        }

        static MenuItem setIconTintList3(MenuItem obj, ColorStateList tintList) {
            MenuItem menuItemSetIconTintList = obj.setIconTintList(tintList);
            return menuItemSetIconTintList;
        }

        static MenuItem setIconTintMode3(MenuItem obj, PorterDuff.Mode tintMode) {
            MenuItem menuItemSetIconTintMode = obj.setIconTintMode(tintMode);
            return menuItemSetIconTintMode;
        }

        static MenuItem setNumericShortcut3(MenuItem obj, char numericChar, int numericModifiers) {
            MenuItem menuItemSetNumericShortcut = obj.setNumericShortcut(numericChar, numericModifiers);
            return menuItemSetNumericShortcut;
        }

        static MenuItem setTooltipText3(MenuItem obj, CharSequence tooltipText) {
            MenuItem menuItemSetTooltipText = obj.setTooltipText(tooltipText);
            return menuItemSetTooltipText;
        }
    }
}
