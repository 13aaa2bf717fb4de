/*
 * Shows bundled HTML pages from the app's assets in a WebView and lets the user switch between
 * them through a dropdown list in the action bar. Each page is one (title string resource, asset
 * file name) pair in mListOfHtmlPages, filled when the spinner adapter is built. The adapter draws
 * titles from that list, and the navigation listener loads the file at the chosen index. onCreate
 * wires both into the support action bar and loads the first page directly.
 */
package com.talvofen.border;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.LinkedList;
import java.util.List;

public class ArticlesActivity extends AppCompatActivity {

    /**
     * Each pair holds a title string resource id and a file name under the assets folder, and its
     * index is the dropdown position. It holds six entries, all added by the adapter's initializer
     * below.
     */
    private List<Pair<Integer, String>> mListOfHtmlPages = new LinkedList<>();

    private WebView mWebView;

    /**
     * Field initializers run in textual order, so this list field must stay above the adapter
     * whose initializer adds to it; otherwise the list would still be null there.
     */
    private SpinnerAdapter mSpinnerAdapter = new SpinnerAdapter() {

        {
            // The order of these adds is the dropdown order, and entry 0 is the page onCreate
            // loads first.
            mListOfHtmlPages.add(Pair.create(
                    R.string.duty_free_rules,
                    "duty_free_rules.html"
            ));

            mListOfHtmlPages.add(Pair.create(
                    R.string.info_page_rules,
                    "borders_rules.html")
            );

            mListOfHtmlPages.add(Pair.create(
                    R.string.info_page_green_channel,
                    "green_channel.html")
            );

            mListOfHtmlPages.add(Pair.create(
                    R.string.info_page_red_channel,
                    "red_channel.html")
            );

            mListOfHtmlPages.add(Pair.create(
                    R.string.info_page_vat_refund,
                    "vat_refund.html")
            );

            mListOfHtmlPages.add(Pair.create(
                    R.string.info_page_contacts,
                    "borders_contacts.html")
            );
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public int getCount() {
            return mListOfHtmlPages.size();
        }

        @Override
        public Object getItem(int position) {
            return new Object();
        }

        @Override
        public long getItemId(int position) {
            // Not in use
            return 0;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           // A recycled view is reused, and a row is inflated only when none is passed in.
           if(convertView == null) {
               LayoutInflater mInflater = (LayoutInflater)
                       parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

               convertView = mInflater.inflate(R.layout.toolbar_spinner_item, null);
           }

            // The cast requires the root of toolbar_spinner_item to be a TextView.
            TextView textView = (TextView) convertView;
            // getString here is the enclosing activity's method, resolving the pair's title
            // resource id into text.
            textView.setText(getString(mListOfHtmlPages.get(position).first));

            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if(convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The dropdown row layout is a container, so its text is found by id below rather
                // than by casting the root.
                convertView = mInflater.inflate(R.layout.dropdown_spinner_item, null);
            }

            TextView textView = convertView.findViewById(R.id.text1);
            textView.setText(getString(mListOfHtmlPages.get(position).first));

            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public int getItemViewType(int position) {
            // A single view type lets any recycled view be reused for any position.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }
    };

    private ActionBar.OnNavigationListener mNavigationCallback = new ActionBar.OnNavigationListener() {

        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            mWebView.loadUrl("file:///android_asset/" + mListOfHtmlPages.get(itemPosition).second);
            return true;
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, ArticlesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            // Set up the dropdown list navigation in the action bar.
            getSupportActionBar().setListNavigationCallbacks(mSpinnerAdapter, mNavigationCallback);
            // The dropdown appears only once list navigation mode is set; the callbacks above only
            // supply its data and listener.
            getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            ImageView homeIcon = findViewById(android.R.id.home);
            if(homeIcon != null) {
                // Converts 8 dp to pixels for the current screen density; at a density of 2.0 this
                // gives 16 px, applied only as left padding.
                int px = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        8,
                        getResources().getDisplayMetrics()
                );
                homeIcon.setPadding(px, 0, 0, 0);  // left
            }
        }


        mWebView = findViewById(R.id.webView1);

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Loads the first list entry straight away so the view has content before any dropdown
        // selection.
        mWebView.loadUrl("file:///android_asset/" + mListOfHtmlPages.get(0).second);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("XXX", "shouldOverrideUrlLoading");
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home/up button acts as back, and the item still goes on to the superclass call
        // below.
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
