/*
 * Keeps WifiChannelAdapter's band in step with the picker tabs: the selected tab position becomes
 * the band (0 for 2.4 GHz, 1 for 5 GHz, matching showChannelPicker), and a null tab gives 0.
 */
package app.box.settings;

import com.google.android.material.tabs.TabLayout;

public final class ChannelTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final WifiChannelAdapter adapter;

    ChannelTabSelectedListener(WifiChannelAdapter wifiChannelAdapter) {
        this.adapter = wifiChannelAdapter;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        this.adapter.setBand(tab != null ? tab.getPosition() : 0);
    }
}
