/*
 * Shows the online cameras of one border crossing in a pull-to-refresh list. The border code is
 * stored in the fragment arguments by create and read when a load runs. The load calls
 * ServerConnector on an IO thread through RxJava, and the answer comes back on the main thread to
 * fill CamerasAdapter. Each load first clears the list and shows the refresh indicator, and the
 * single pending Disposable is dropped on a new load or on destroy. The adapter shows each camera
 * either as a still image or as a WebView page, each with a link that opens the camera address
 * outside the app.
 */
package com.talvofen.border.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvofen.border.R;
import com.talvofen.border.entity.OnlineCamerasRXWrapper;
import com.talvofen.border.export.OnlineCamera;
import com.talvofen.border.export.OnlineCameras;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.utils.AppUtils;
import com.talvofen.border.utils.img.ImageUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CamerasFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * Bundle key under which create stores the border code that getBorderCode reads back.
     */
    private static final String EXTRA_BORDER_CODE = "extra_border_code";

    protected static final String TAG = CamerasFragment.class.getSimpleName();

    /**
     * Set up in onViewCreated; loadCameras uses both the adapter and the swipe layout, so it must
     * not run before the view exists.
     */
    private CamerasAdapter mAdapter;
    private ListView mListView;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Builds the fragment with its border code in the arguments; getBorderCode reads these
     * arguments, so instances should come from here.
     */
    public static CamerasFragment create(int borderCode) {

        CamerasFragment fragment = new CamerasFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_BORDER_CODE, borderCode);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cameras, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundResource(AppUtils.getBGLayerResForSeason());

        mAdapter = new CamerasAdapter();
        mListView = view.findViewById(R.id.list);
        mListView.setAdapter(mAdapter);
        registerForContextMenu(mListView);

        mSwipeLayout = view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(
                R.color.orange,
                R.color.red,
                R.color.orange,
                R.color.red);
    }

    /**
     * Loading starts here, after onViewCreated has created the adapter and swipe layout that
     * loadCameras touches.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        loadCameras();
    }

    private int getBorderCode() {

        // Falls back to -1 when the arguments hold no code, but the arguments themselves must
        // exist, as create sets them.
        return getArguments().getInt(EXTRA_BORDER_CODE, -1);
    }

    /**
     * The one running load, kept so that a new load or onDestroy can cancel it before its result
     * reaches the views.
     */
    private Disposable mDisposable;

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Disposing stops a pending result from calling into the adapter and swipe layout after
        // the fragment is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    private void loadCameras() {

        Log.d(TAG, "loadCameras");
        // The list is emptied before the request, so a failed load leaves an empty list rather
        // than stale cameras.
        mSwipeLayout.setRefreshing(true);
        mAdapter.clear();

        // A manual refresh while a load is running drops the earlier one, so only the newest
        // answer fills the list.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // fromCallable runs the blocking server call on an IO thread; in RxJava 2 a null wrapper
        // is not emitted but ends in the error consumer below.
        mDisposable = Observable.fromCallable(new Callable<OnlineCamerasRXWrapper>() {
            @Override
            public OnlineCamerasRXWrapper call() {
                Log.d(TAG, "loadCameras RX call()");
                ServerConnector serverConnector = new ServerConnector();
                return serverConnector.getOnlineCamerasByBorderCode(getBorderCode());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OnlineCamerasRXWrapper>() {
                    @Override
                    public void accept(OnlineCamerasRXWrapper result) {

                        Log.d(TAG, "loadCameras accept OK RX ");
                        // result.cameras may be null, in which case load shows an empty list.
                        mAdapter.load(result.cameras);
                        mSwipeLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Log.w(TAG, "loadCameras accept NOT OK RX ", throwable);
                        // On failure only the spinner stops; the list stays as cleared at the
                        // start of the load.
                        mSwipeLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onRefresh() {

        loadCameras();
    }

    /**
     * Holds the cameras as plain objects and picks one of two row layouts per camera; each element
     * is cast to OnlineCamera when read.
     */
    private class CamerasAdapter extends BaseAdapter {

        /**
         * Caches a row's child views in the row tag so binding skips findViewById; cameraView is
         * filled only for image rows and webView only for web rows.
         */
        public final class ViewHolder {

            public TextView titleText;
            public ImageView cameraView;
            public WebView webView;
            public ImageView link;
        }

        private final int TYPE_IMAGE = 0;
        private final int TYPE_WEB_VIEW = 1;
        private List<Object> mData = new ArrayList<>();

        /**
         * Replaces the whole list rather than appending to it; a null argument leaves the list
         * empty.
         */
        public void load(OnlineCameras list) {

            mData.clear();
            if (list != null) {
                mData.addAll(list.mOnlineCameras);
            }
            notifyDataSetChanged();
        }

        public void clear() {

            mData.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return mData.size();
        }

        @Override
        public Object getItem(int i) {

            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        /**
         * Two view types make ListView hand a recycled row only to a position of the same type, so
         * a recycled holder has the views that type needs.
         */
        @Override
        public int getViewTypeCount() {

            return 2;
        }

        /**
         * A camera whose webUrl_v2 is null or empty is an image row; for example webUrl_v2 ""
         * gives TYPE_IMAGE, and any non-empty value gives TYPE_WEB_VIEW.
         */
        @Override
        public int getItemViewType(int position) {

            OnlineCamera onlineCamera = (OnlineCamera) getItem(position);
            if (TextUtils.isEmpty(onlineCamera.webUrl_v2)) {
                return TYPE_IMAGE;
            } else {
                return TYPE_WEB_VIEW;
            }
        }


        /**
         * Inflates and sets up a row only when no recycled view is given, then binds the camera at
         * position on every call, whether the row is new or recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            ViewHolder holder;
            int type = getItemViewType(position);

            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_IMAGE:
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_item, null);
                        holder.titleText = convertView.findViewById(R.id.title);
                        holder.cameraView = convertView.findViewById(R.id.camera_surface);
                        holder.link = convertView.findViewById(R.id.link);
                        break;
                    case TYPE_WEB_VIEW:
                        Log.d(TAG, "getView TYPE_WEB_VIEW ");
                        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_webview_item, null);
                        holder.titleText = convertView.findViewById(R.id.title);
                        holder.link = convertView.findViewById(R.id.link);
                        holder.webView = convertView.findViewById(R.id.webView1);
                        // WebView settings are applied once, when the row is created; recycled web
                        // rows keep them, so binding only changes the URL.
                        holder.webView.getSettings().setJavaScriptEnabled(false);

                        holder.webView.getSettings().setLoadWithOverviewMode(true);
                        holder.webView.getSettings().setSupportZoom(false);
                        holder.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        holder.webView.setScrollbarFadingEnabled(false);
                        // A wide viewport together with overview mode scales the page to fit the
                        // row's width.
                        holder.webView.getSettings().setUseWideViewPort(true);
                        holder.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        holder.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        break;
                }
                convertView.setTag(holder);
            }

            // Read back from the tag for both new and recycled rows.
            holder = (ViewHolder) convertView.getTag();

            Object cameraO = getItem(position);
            switch (type) {
                case TYPE_IMAGE:
                    final OnlineCamera camera = (OnlineCamera) cameraO;
                    holder.titleText.setText(camera.description);
                    Log.d(TAG, "TYPE_IMAGE");
                    if (ImageUtils.isURLIsImage(camera.broadcastUrl)) {
                        Log.d(TAG, "TYPE_IMAGE case 1");
                        // Both the memory and network caches are bypassed, so every bind fetches
                        // the current picture instead of an old one; the placeholder shows until
                        // it arrives.
                        Picasso.get()
                                .load(camera.broadcastUrl)
                                .placeholder(R.drawable.no_camera)
                                .fit().centerInside()
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(holder.cameraView);
                    } else {
                        Log.d(TAG, "TYPE_IMAGE case 2");
                        ImageUtils.unparseURLAndSetImageFromUrl(holder.cameraView, camera.broadcastUrl);
                    }
                    // The listener is set again on each bind so a recycled row opens the camera it
                    // now shows, not the one it showed before.
                    holder.link.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            Intent browseIntent = new Intent();
                            browseIntent.setAction(Intent.ACTION_VIEW);

                            // ACTION_VIEW with the browsable category hands the camera address to
                            // an app that can open links, such as a browser.
                            browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            browseIntent.setData(Uri.parse(camera.broadcastUrl));
                            startActivity(browseIntent);
                        }
                    });

                    break;
                case TYPE_WEB_VIEW:
                    final OnlineCamera webCamera = (OnlineCamera) cameraO;
                    holder.titleText.setText(webCamera.description);
                    if (!TextUtils.isEmpty(webCamera.webUrl_v2)) {
                        try {
                            // A plain WebViewClient makes the page and its links load inside this
                            // WebView instead of being passed to another app.
                            holder.webView.setWebViewClient(new WebViewClient());
                            holder.webView.loadUrl(webCamera.webUrl_v2);
                            holder.link.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent browseIntent = new Intent();
                                    browseIntent.setAction(Intent.ACTION_VIEW);
                                    browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    browseIntent.setData(Uri.parse(webCamera.webUrl_v2));
                                    startActivity(browseIntent);
                                }
                            });


                        } catch (Exception e) {

                            Log.e(TAG, "error", e);
                        }
                    }
            }
            return convertView;
        }
    }
}
