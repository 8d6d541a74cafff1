package app.box.settings;

import com.google.android.material.tabs.TabLayout;

public final class ChannelTabSelectedListener implements TabLayout.d_2 {

    final WifiChannelAdapter adapter;

    ChannelTabSelectedListener(WifiChannelAdapter wifiChannelAdapter) {
        this.adapter = wifiChannelAdapter;
    }

    @Override
    public void a(TabLayout.g_2 tab) {
    }

    @Override
    public void b(TabLayout.g_2 tab) {
    }

    @Override
    public void c(TabLayout.g_2 tab) {
        // Only selection changes the band. A null tab falls back to band 0, the 2.4 GHz list.
        this.adapter.setBand(tab != null ? tab.g() : 0);
    }
}
