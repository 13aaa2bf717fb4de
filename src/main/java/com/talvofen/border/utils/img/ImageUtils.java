package com.talvofen.border.utils.img;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.talvofen.border.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Camera images: direct image URLs and camera pages that hold one.
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    /**
     * Matches only a quoted src in an img tag. Group 1 is the address as written, which may be
     * relative.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE);

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * True when the path of the URL ends with an image file extension; the query is ignored.
     */
    public static boolean isURLIsImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The Uri path leaves out the query. "a.jpg?x=1" counts as an image, but "page?f=a.jpg"
        // does not.
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        // Locale.US gives the same lowercase result whatever the device locale is.
        path = path.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the camera page off the main thread and loads the first image it holds into the
     * view; no_camera when the page or its image cannot be had.
     */
    public static void unparseURLAndSetImageFromUrl(ImageView imageView, String pageUrl) {
        // Shown at once, and stays if no image is found.
        imageView.setImageResource(R.drawable.no_camera);
        // The page is fetched on the io scheduler and Picasso runs on the main thread. Every error
        // goes to the consumer below, where it is only logged and never reaches RxJava's global
        // handler.
        Observable.fromCallable(() -> findImageUrl(pageUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(imageUrl -> Picasso.get()
                                .load(imageUrl)
                                .placeholder(R.drawable.no_camera)
                                .error(R.drawable.no_camera)
                                .fit().centerInside()
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(imageView),
                        error -> Log.w(TAG, "no image in " + pageUrl, error));
    }

    /**
     * The absolute URL of the first img tag of the page.
     */
    private static String findImageUrl(String pageUrl) throws Exception {
        try (Response response = sClient.newCall(new Request.Builder().url(pageUrl).build()).execute()) {
            // The body is read before the status is checked, so an error page falls into the
            // exception below.
            Matcher matcher = IMG_SRC.matcher(response.body().string());
            if (!response.isSuccessful() || !matcher.find()) {
                throw new IllegalStateException("no image at " + pageUrl + ", HTTP " + response.code());
            }
            // Resolved against the final URL after any redirects, which makes a relative src work.
            // A src that cannot be resolved throws, and that also ends as a logged error.
            return response.request().url().resolve(matcher.group(1)).toString();
        }
    }
}
