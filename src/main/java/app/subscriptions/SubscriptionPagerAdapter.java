/*
 * Supplies the pages of a ViewPager from a list of SubscriptionItem. Each page is inflated fresh
 * for its position, with a layout chosen by the item's type, then bound and added to the
 * container, and the root view itself is returned as the page key. isViewFromObject matches a page
 * by identity against that key. getItemPosition reports every page as gone, so each
 * notifyDataSetChanged from setSubscriptions or clearSubscriptions destroys and rebuilds all
 * visible pages.
 */
package app.subscriptions;

import app.binding.CardItemBinding2;
import app.binding.ProgressItemBinding;
import app.binding.MiniProgressItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class SubscriptionPagerAdapter extends PagerAdapter {

    /**
     * addAll in setSubscriptions copies the element references into this list, so later changes to
     * the caller's list are not seen here.
     */
    private ArrayList<SubscriptionItem> items = new ArrayList<>();

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(view, "view");
        // The object passed in is the root view that instantiateItem returned, which is why this
        // cast holds.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // -2 is PagerAdapter.POSITION_NONE. Returning it for every page makes the pager drop and
        // recreate all pages after any data change, instead of keeping stale views.
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");

        SubscriptionItem rec = items.get(position);
        Intrinsics.checkNotNullExpressionValue(rec, "get(...)");

        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        ViewBinding binding;

        // Type 1 gets the full progress card, type 2 the mini card, and any other type a
        // CardItemBinding2. bind fills no content in the last one and only attaches its click
        // listener.
        int t = rec.getType();
        if (t != 1) {
            if (t != 2) {
                binding = CardItemBinding2.inflate(inflater, container, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            } else {
                binding = MiniProgressItemBinding.inflate(inflater, container, false);
                Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
            }
        } else {
            binding = ProgressItemBinding.inflate(inflater, container, false);
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        }

        rec.bind(binding);

        // The view is added to the container here because the pager expects instantiateItem to
        // attach its own page.
        container.addView(binding.getRoot());
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "getRoot(...)");
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(object, "object");
        // Identity comparison works because instantiateItem returns the root view itself as the
        // key.
        return view == object;
    }

    public final void setSubscriptions(ArrayList<SubscriptionItem> newSubs) {
        Intrinsics.checkNotNullParameter(newSubs, "newSubs");
        items.clear();
        items.addAll(newSubs);
        // Combined with getItemPosition, this rebuilds every live page from the new list.
        notifyDataSetChanged();
    }

    public final void clearSubscriptions() {
        items.clear();
        // With a count of 0, every existing page is destroyed through destroyItem.
        notifyDataSetChanged();
    }
}
