package com.britevik.edgelightingcolor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.britevik.wallpaperset.BriteVik_Wallpaper_MainActivity;

/**
 * Settings screen opened by home's start image: the edge-lighting, round-corner and wallpaper
 * fragments as three tabs.
 */
public class BriteVik_SimpleTabsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.britevik_activity_simple_tabs);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            private final String[] titles = {"Edge Lighting", "Round Corner", "Wallpaper"};

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new BriteVik_LightingActivity();
                    case 1:
                        return new BriteVik_RoundViewActivity();
                    default:
                        return new BriteVik_Wallpaper_MainActivity();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    /**
     * The edge-lighting tab starts the app list through this activity (request code 563), so the
     * result is handed on to the tabs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The wallpaper tab opens its settings once focus comes back with the app's wallpaper set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BriteVik_Wallpaper_MainActivity) {
                ((BriteVik_Wallpaper_MainActivity) fragment).onWindowFocusChanged(hasFocus);
            }
        }
    }
}
