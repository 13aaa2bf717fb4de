/*
 * Builds the launcher screen: a toolbar, a two-tab pager whose first tab lists borders and whose
 * second shows the map, and a location permission prompt while fine location is not granted. On a
 * first creation it reads the last visited border from MyPreferences and, when one is stored,
 * opens BorderActivity for it over the tabs. The partner flow runs after that on every creation.
 */
package com.talvofen.border;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.talvofen.border.fragment.BorderListFragment;
import com.talvofen.border.fragment.InteractiveMapFragment;
import com.talvofen.border.partners.PartnersUtils;
import com.talvofen.border.prefs.MyPreferences;

/**
 * The launcher: the border list and the map as tabs. It reopens the border that was left open.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        PagerTabStrip pagerTabStrip = findViewById(R.id.pager_title_strip);
        pagerTabStrip.setDrawFullUnderline(true);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code lets the permission answer be matched to this request in the result
            // callback; the prompt comes back on each creation while the permission is still
            // missing.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }

        // Null only on a first creation, so after a rotation or a restore the border screen is not
        // opened a second time.
        if (savedInstanceState == null) {
            // {code, version}; -1 when no border was left open.
            int[] lastBorder = MyPreferences.INSTANCE.getLastBorderInfoVisited(this);
            if (lastBorder[0] != -1) {
                BorderActivity.start(this, lastBorder[0], lastBorder[1]);
            }
        }

        PartnersUtils.partnersUIFlow(this);
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions whose fragment the manager does not
     * hold yet; position 0 gives the list, and 1, the only other position below getCount, gives
     * the map.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? BorderListFragment.newInstance() : InteractiveMapFragment.newInstance();
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(position == 0 ? R.string.tab_list_borders : R.string.tab_interactive_map);
        }
    }
}
