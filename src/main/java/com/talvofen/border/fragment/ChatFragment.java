/*
 * Shows the message list for one border, identified by an int code stored in the fragment
 * arguments, and lets the user post a message with an optional cropped photo and location, submit
 * queue counts and read average passing times. onCreate reads the last known location and
 * registers the crop launcher. onViewCreated binds views and listeners, and onActivityCreated
 * creates the adapter and calls loadMessages, whose result handlers then start loadBorderDetail
 * and loadBorderQueueInfo. Network and database work runs in RxJava callables on the io scheduler,
 * with results handled on the main thread. onPause disposes the five Disposable handles and
 * cancels the passing-time Job. Tapping a row's location pin opens a bottom sheet with a map built
 * from the message, the own location and the border POIs in mBorder.
 */
package com.talvofen.border.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.talvofen.border.BorderActivity;
import com.talvofen.border.R;
import com.talvofen.border.db.DatabaseManager;
import com.talvofen.border.entity.BorderRXWrapper;
import com.talvofen.border.entity.MessagesListRXWrapper;
import com.talvofen.border.entity.QueueInfoRXWrapper;
import com.talvofen.border.export.Border;
import com.talvofen.border.export.BorderPOI;
import com.talvofen.border.export.Direction;
import com.talvofen.border.export.LocationData;
import com.talvofen.border.export.Photo;
import com.talvofen.border.export.QueueInfo;
import com.talvofen.border.export.UserMessage;
import com.talvofen.border.export.VehicleType;
import com.talvofen.border.export.geofence.GeofenceEventResponse;
import com.talvofen.border.export.geofence.Pass;
import com.talvofen.border.export.geofence.PassPeriod;
import com.talvofen.border.network.ServerConnector;
import com.talvofen.border.prefs.MyPreferences;
import com.talvofen.border.utils.AnimUtils;
import com.talvofen.border.utils.AppUtils;
import com.talvofen.border.utils.BorderUtil;
import com.talvofen.border.utils.CacheManager;
import com.talvofen.border.utils.FileUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

/**
 * Implements OnRefreshListener so that a pull on the swipe layout calls onRefresh, which reloads
 * both the message list and the passing times.
 */
public class ChatFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Max distance between user's location and border point
     */
    private static final float MIN_METERS_FROM_BORDER_METERS = 2000;
    /**
     * Max accuracy for GPS location
     */
    private static final float MIN_ACCURACE_METERS = 30;
    /**
     * Max time gap to refresh GPS location in current time
     */
    private static final long MY_LOCATIONS_MIN_GAP_MS = 10 * 60 * 1000;
    /**
     * Zoom level to display map with 1 poi(location marker)
     */
    private static final float ZOOM_LEVEL_FOR_ONE_POI = 16F;
    private static final String FILE_PROVIDER_AUTHORITY = "com.talvofen.border.fileprovider";
    private static final String TAG = "ChatFragment";
    /**
     * Bundle key under which onSaveInstanceState stores the cropped photo Uri and onViewCreated
     * reads it back.
     */
    private static final String STATE_CURRENT_PHOTO_PATH = "photo_path";
    /**
     * Argument key written by create and read by getBorderCode; when it is absent the border code
     * becomes -1.
     */
    private static final String EXTRA_BORDER_CODE = "extra_border_code";
    // do not allow to enter more then 3 digit in queue info fields
    private InputFilter mLengthFilter = new InputFilter.LengthFilter(3);
    // allow input only digits
    private InputFilter mInputDigitFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks every character of the inserted chunk; one non-digit makes the filter return
            // the empty string, which drops the whole insertion, so pasting "12a" inserts nothing.
            // Returning null at the end keeps the input as typed.
            for (int i = start; i < end; i++) {
                if (!Character.isDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * Created in onActivityCreated; loadMessages replaces its data on success or clears it on a
     * missing list or an error.
     */
    private ChatAdapter mAdapter;
    private ListView mListView;
    /**
     * Its refresh indicator is switched on by loadMessages and tryToSendMessage and switched off
     * by their result handlers as well as by loadBorderQueueInfo and sendQueueInfo.
     */
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mEmptyText;
    /**
     * Looked up in the host activity's layout rather than in the fragment view; its click listener
     * is attached in onActivityCreated.
     */
    private ImageView mTakePhotoBt;
    private ImageView mSendMessageBt;
    private ImageView mCancelBt;
    private TextInputEditText mNameEditText;
    private TextInputEditText mMessageEditText;
    private TextInputLayout mNameTextLayout;
    private TextInputLayout mMessageEditTextLayout;
    private ImageView mAttachedPhoto;
    /**
     * Obtained in onActivityCreated and used only by hideShowIMEKeyboard.
     */
    private InputMethodManager mInputMethodManager;
    // Queue
    private TextView mCarsFrom;
    /**
     * Together with mCarsFrom these four views show the latest queue counts written by
     * loadBorderQueueInfo.
     */
    private TextView mCarsIn;
    private TextView mTrucksFrom;
    private TextView mTrucksIn;
    /**
     * Holds either the preview decode started from the crop result or the message send from
     * tryToSendMessage; whichever started last replaces the handle that onPause disposes.
     */
    private Disposable mDisposable;
    /**
     * Handle of the queue info load in loadBorderQueueInfo.
     */
    private Disposable mDisposable2;
    /**
     * Handle of the message list load in loadMessages.
     */
    private Disposable mDisposable3;
    /**
     * Handle of the queue count upload in sendQueueInfo.
     */
    private Disposable mDisposable4;
    /**
     * Handle of the border detail load in loadBorderDetail.
     */
    private Disposable mDisposable5;
    /**
     * Message box with form to send message
     */
    private View mMessageBox;
    /**
     * At most one location sheet is kept; showing a new one dismisses the open one, and the
     * dismiss listener sets this back to null.
     */
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Obtained once in onCreate; defineMyLocation and manageLocationCheckBox both query it.
     */
    private LocationManager mLocationManager;
    /**
     * Set by loadBorderDetail on the main thread and null until then; while it is null
     * fillBordersMarker adds no border markers.
     */
    private Border mBorder;
    /**
     * Scaled to 0 by disAppearAddButton when the message box opens and back to 1 by
     * appearAddButton when the box closes.
     */
    private FloatingActionButton mAddNewMessageBt;
    /**
     * Visible only when manageLocationCheckBox accepted the last location; the send handler
     * honours it only while visible.
     */
    private AppCompatCheckBox mCheckBoxPublishLocation;
    /**
     * Bundle received in onCreate, passed to each bottom sheet MapView's onCreate.
     */
    private Bundle mSavedInstanceState;
    // passing time info
    private View passTimeBlock;
    private View passTimeExtBlock;
    /**
     * Summary value for the user's vehicle type; passTimeValue2, 3 and 4 hold the car, truck and
     * bus values, all written by fillPassingTimeBlocks.
     */
    private TextView passTimeValue;
    private TextView passTimeValue2;
    private TextView passTimeValue3;
    private TextView passTimeValue4;
    private TextView passTimeText;
    private TextView passTimeText2;
    private TextView passTimeText3;
    private TextView passTimeText4;
    /**
     * The checked button selects the period kind through defineSelectedPeriod; changing it
     * triggers a reload.
     */
    private RadioGroup radioPeriod;
    private ImageView passTimeInfo;
    private ImageView expandBt;
    /**
     * False at start; the expand button switches the views according to the current value and then
     * flips it.
     */
    private boolean passTimeExpanded;
    /**
     * Handle returned by CacheManager.getPassingTimeData; each load overwrites it and onPause
     * cancels the one held.
     */
    private Job mPassingTimeJob;
    /**
     * Set in defineMyLocation and refreshed in manageLocationCheckBox; stays null without
     * permission, without an enabled provider or without a stored fix. handleOnMapReady and the
     * send handler read it.
     */
    private Location myLastLocation;
    /**
     * Uri of the cropped image; while non-null, tryToSendMessage reads its bytes and attaches
     * them. It is saved across recreation under STATE_CURRENT_PHOTO_PATH.
     */
    private Uri mCurrentPhotoPath;

    /**
     * Registered in onCreate, as registerForActivityResult must be called before the fragment is
     * started; dispatchTakePictureIntent launches it.
     */
    private ActivityResultLauncher<Intent> cropLauncher;

    /**
     * Forgets the Uri and empties and hides the preview, so the next send carries no photo; used
     * by cancel, by a successful send and by a failed preview decode.
     */
    private void clearAttachedPhoto() {
        mCurrentPhotoPath = null;
        mAttachedPhoto.setImageDrawable(null);
        mAttachedPhoto.setVisibility(View.GONE);
    }

    /**
     * Stores the border code in the arguments, which the framework keeps across recreation; every
     * server and database call reads it back through getBorderCode.
     */
    public static ChatFragment create(int code) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_BORDER_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a dialog with four count fields; the digit filter and the three-character limit
     * restrict each field to a number from 0 to 999 or to nothing.
     */
    private void showAddQueueInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);

        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_queue_info, null);

        EditText cars_amount_in = view.findViewById(R.id.cars_amount_in);
        // Filters run in array order: non-digit input is dropped first, then the length filter
        // trims what remains so the field never exceeds three characters.
        cars_amount_in.setFilters(new InputFilter[]{mInputDigitFilter, mLengthFilter});

        EditText cars_amount_out = view.findViewById(R.id.cars_amount_out);
        cars_amount_out.setFilters(new InputFilter[]{mInputDigitFilter, mLengthFilter});

        EditText trucks_amount_in = view.findViewById(R.id.trucks_amount_in);
        trucks_amount_in.setFilters(new InputFilter[]{mInputDigitFilter, mLengthFilter});

        EditText trucks_amount_out = view.findViewById(R.id.trucks_amount_out);
        trucks_amount_out.setFilters(new InputFilter[]{mInputDigitFilter, mLengthFilter});

        builder.setView(view)
                .setNegativeButton(R.string.cancel_bt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.send_bt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Reads the fields again through the inflated view when the button is
                        // pressed, so the values are the ones present at that moment.
                        String carsIn = ((EditText) view.findViewById(R.id.cars_amount_in)).getText().toString();
                        String carsOut = ((EditText) view.findViewById(R.id.cars_amount_out)).getText().toString();
                        String trucksIn = ((EditText) view.findViewById(R.id.trucks_amount_in)).getText().toString();
                        String trucksOut = ((EditText) view.findViewById(R.id.trucks_amount_out)).getText().toString();

                        // Sends only if at least one field has text; an all-empty form just closes
                        // the dialog.
                        if (!TextUtils.isEmpty(carsIn) || !TextUtils.isEmpty(carsOut) || !TextUtils.isEmpty(trucksIn) || !TextUtils.isEmpty(trucksOut)) {
                            // An empty field becomes -1, the value loadBorderQueueInfo displays as
                            // the no-vans text. Example: carsIn "12" with the other fields empty
                            // gives QueueInfo(code, 12, -1, -1, -1).
                            int useCarsIn = TextUtils.isEmpty(carsIn) ? -1 : Integer.valueOf(carsIn);
                            int useCarsOut = TextUtils.isEmpty(carsOut) ? -1 : Integer.valueOf(carsOut);
                            int useTrucksIn = TextUtils.isEmpty(trucksIn) ? -1 : Integer.valueOf(trucksIn);
                            int useTrucksOut = TextUtils.isEmpty(trucksOut) ? -1 : Integer.valueOf(trucksOut);

                            // The border code comes from the arguments, so the counts are posted
                            // for the border this fragment shows.
                            sendQueueInfo(new QueueInfo(getBorderCode(), useCarsIn, useCarsOut, useTrucksIn, useTrucksOut));
                        }
                        // Dismisses in every case, whether or not anything was sent.
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Send data about line to border
     *
     * @param queueInfo
     */
    private void sendQueueInfo(final QueueInfo queueInfo) {
        // Posts the counts from an io thread, then on the main thread stops the refresh indicator,
        // shows a success or error toast and reloads the queue info.
        Log.d(TAG, "sendQueueInfo call()");
        mDisposable4 = Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Log.d(TAG, "sendQueueInfo call()");
                ServerConnector serverConnector = new ServerConnector();
                return serverConnector.sendQueueInfo(queueInfo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        Log.d(TAG, "sendQueueInfo accept result: " + result);
                        mSwipeLayout.setRefreshing(false);
                        if (!result) {
                            Toast.makeText(getActivity(), R.string.message_error_adding_queue_info, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.message_queue_info_added, Toast.LENGTH_SHORT).show();
                        }
                        // Reloads whatever the outcome, so the displayed counts follow what the
                        // server now holds.
                        loadBorderQueueInfo();
                    }
                });
    }

    /**
     * Clears only the message text and hides the keyboard; the name field keeps its value, which
     * the send handler also stores in preferences.
     */
    private void clearMessageBox() {
        mMessageEditText.getText().clear();
        hideShowIMEKeyboard(false);
    }

    /**
     * if    true shows keyboard
     * if    false hides keyboard
     * @param show
     */
    private void hideShowIMEKeyboard(boolean show) {
        // Focus is requested first so the soft input is shown for the message field.
        if (show) {
            mMessageEditText.requestFocus();
            mInputMethodManager.showSoftInput(mMessageEditText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hides the keyboard attached to the window that holds the message field.
            mInputMethodManager.hideSoftInputFromWindow(mMessageEditText.getWindowToken(), 0);
        }
    }

    /**
     * Returns -1 when the argument is absent; getArguments must be non-null, which create ensures
     * by always setting a bundle.
     */
    private int getBorderCode() {
        return getArguments().getInt(EXTRA_BORDER_CODE, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Kept so that each map view created later in the bottom sheet can receive the same saved
        // state bundle.
        mSavedInstanceState = savedInstanceState;

        // Reads a location early, before any view exists; manageLocationCheckBox reads it again
        // once the view is built.
        defineMyLocation();

        // Initialize the launcher to handle crop results
        cropLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    int resultCode = result.getResultCode();
                    Intent data = result.getData();
                    Log.d(TAG, "ActivityResult resultCode " + resultCode + " data " + data);

                    // Without result data there is nothing to parse, so the case is only logged.
                    if (data != null) {
                        // Extracts the cropper's result object from the returned intent; its Uri
                        // and error are read below.
                        CropImage.ActivityResult res = CropImage.getActivityResult(data);
                        if (resultCode == Activity.RESULT_OK) {
                            Uri resultUri = res.getUri();
                            // Stored before the preview decode finishes, so a send started
                            // meanwhile already includes the photo.
                            mCurrentPhotoPath = resultUri;
                            Log.d(TAG, "Cropped image uri: " + resultUri);

                            // The cropped file is decoded at 1/4 of each dimension; for example
                            // 4000x3000 becomes 1000x750. This keeps the preview small. The full
                            // file is still read from the Uri when sending.
                            // An image that cannot be opened or decoded ends in the error
                            // handler, which drops the attached photo.
                            mDisposable = Observable.fromCallable(() -> {
                                        // The try-with-resources closes the stream after decoding,
                                        // including when decoding throws.
                                        try (InputStream inputStream = requireActivity().getContentResolver().openInputStream(resultUri)) {
                                            BitmapFactory.Options options = new BitmapFactory.Options();
                                            options.inSampleSize = 4;  // Scale image down to 4
                                            return BitmapFactory.decodeStream(inputStream, null, options);
                                        } catch (Exception e) {
                                            Log.e(TAG, "Error decoding bitmap: " + e.getMessage());
                                            return null;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(bitmap -> {
                                        if (bitmap != null) {
                                            mAttachedPhoto.setVisibility(View.VISIBLE);
                                            mAttachedPhoto.setImageBitmap(bitmap);
                                        } else {
                                            mAttachedPhoto.setVisibility(View.GONE);
                                            mAttachedPhoto.setImageDrawable(null);
                                        }
                                    }, e -> clearAttachedPhoto());
                        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                            Log.e(TAG, "Crop error: " + res.getError());
                        }
                    } else {
                        Log.d(TAG, "ActivityResult data is null");
                    }
                }
        );
    }

    /**
     * Try to get last known location.
     */
    private void defineMyLocation() {
        // Without fine location permission, or when no enabled provider exists, myLastLocation
        // keeps its previous value, which is null on the first call; getLastKnownLocation may also
        // return null.
        Log.d(TAG, "defineMyLocation");
        // 1. try to get last GPS
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "defineMyLocation case 1 ");
            // An empty Criteria sets no requirements, and enabledOnly true makes getBestProvider
            // consider only enabled providers, returning null if there are none.
            Criteria criteria = new Criteria();
            String locProvider = mLocationManager.getBestProvider(criteria, true);
            if (locProvider != null) {
                Log.d(TAG, "defineMyLocation case 1.1 ");
                myLastLocation = mLocationManager.getLastKnownLocation(locProvider);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the fragment's own menu items to the activity menu; onOptionsItemSelected handles
        // none of them itself.
        inflater.inflate(R.menu.fragment_chat_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups and listeners are set in onViewCreated.
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // Only the Uri is restored here; no preview bitmap is decoded again.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getParcelable(STATE_CURRENT_PHOTO_PATH);
        }

        // The background resource is chosen by AppUtils.getBackgroundResForSeason.
        view.setBackgroundResource(AppUtils.getBackgroundResForSeason());

        mSwipeLayout = view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.color_primary,
                R.color.color_accent,
                R.color.color_primary,
                R.color.color_accent);
        mListView = view.findViewById(R.id.listView1);
        mEmptyText = view.findViewById(R.id.empty_list_item);
        // The empty view appears whenever the adapter has no rows; loadMessages switches its text
        // between loading, no messages and the loading error.
        mListView.setEmptyView(mEmptyText);

        // Found through the activity because the button is not inside the fragment's layout.
        mTakePhotoBt = getActivity().findViewById(R.id.takePhotoBt);
        mCheckBoxPublishLocation = view.findViewById(R.id.chx_show_my_location);

        mSendMessageBt = view.findViewById(R.id.sendMessageBt);
        mSendMessageBt.setOnClickListener(mSendMessageBoxListener);
        mCancelBt = view.findViewById(R.id.cancelBt);
        mCancelBt.setOnClickListener(mCancelBtListener);
        mNameEditText = view.findViewById(R.id.name_text);
        // Pre-fills the name that the send handler saved to preferences on the last send.
        mNameEditText.setText(MyPreferences.INSTANCE.getLastUserName(getContext()));
        mNameEditText.addTextChangedListener(mNameEditTextWatcher);
        mNameTextLayout = view.findViewById(R.id.name_text_layout);
        // The error text is set once; setErrorEnabled then decides whether it shows, starting
        // visible only when the pre-filled name is blank after trimming.
        mNameTextLayout.setError(getString(R.string.name_is_empty));
        mNameTextLayout.setErrorEnabled(TextUtils.isEmpty(mNameEditText.getText().toString().trim()));
        mMessageEditText = view.findViewById(R.id.message_text);
        mMessageEditText.addTextChangedListener(mMessageEditTextWatcher);
        mMessageEditTextLayout = view.findViewById(R.id.message_text_layout);
        mMessageEditTextLayout.setError(getString(R.string.message_is_empty));
        // The message field starts empty, so its error is shown from the start.
        mMessageEditTextLayout.setErrorEnabled(TextUtils.isEmpty(mMessageEditText.getText().toString().trim()));

        mAttachedPhoto = view.findViewById(R.id.attachedPhoto);

        mCarsFrom = view.findViewById(R.id.cars_from);
        mCarsIn = view.findViewById(R.id.cars_in);
        mTrucksFrom = view.findViewById(R.id.trucks_from);
        mTrucksIn = view.findViewById(R.id.trucks_in);
        // The load_info view opens the dialog that submits queue counts.
        view.findViewById(R.id.load_info).setOnClickListener(mAddQueueInfoClickListener);

        mMessageBox = view.findViewById(R.id.message_box);
        mAddNewMessageBt = view.findViewById(R.id.add_new_message);
        // Opens and enables the message box and shrinks the add button; cancel or a successful
        // send restores it.
        mAddNewMessageBt.setOnClickListener(v -> {
            showMessageBox();
            disAppearAddButton();
        });

        passTimeText = view.findViewById(R.id.pass_time_text);
        passTimeText2 = view.findViewById(R.id.pass_time_text2);
        passTimeText3 = view.findViewById(R.id.pass_time_text3);
        passTimeText4 = view.findViewById(R.id.pass_time_text4);

        passTimeValue = view.findViewById(R.id.pass_time);
        passTimeValue2 = view.findViewById(R.id.pass_time2);
        passTimeValue3 = view.findViewById(R.id.pass_time3);
        passTimeValue4 = view.findViewById(R.id.pass_time4);
        // The first label is fixed; the other labels and values depend on the expand state.
        passTimeText.setText(getString(R.string.border_pass_avg_time));
        passTimeBlock = view.findViewById(R.id.passing_time_block);
        passTimeInfo = view.findViewById(R.id.pass_time_info);
        passTimeInfo.setOnClickListener(v -> showPassTimeInfoDialog());
        radioPeriod = view.findViewById(R.id.radio_period);
        // fillPassingTimeBlocks reads the checked button only when data arrives, so the values
        // follow a new selection only through this reload.
        radioPeriod.setOnCheckedChangeListener((group, checkedId) -> loadPassingTimeData());
        expandBt = view.findViewById(R.id.expand_bt);
        // The first click expands: the icon and the views are set from the current flag, and then
        // the flag is flipped.
        expandBt.setOnClickListener(v -> {
            if (!passTimeExpanded) {
                expandBt.setImageResource(R.drawable.ic_expand_less_black_18dp);
                manageExpandModeForPassTimeValues(true);
            } else {
                expandBt.setImageResource(R.drawable.ic_expand_more_black_18dp);
                manageExpandModeForPassTimeValues(false);
            }
            passTimeExpanded = !passTimeExpanded;
        });
        // Resets the add button to full scale in case a previous view left it shrunk.
        appearAddButton();
        // Decides once per created view whether the publish-location checkbox is offered.
        manageLocationCheckBox();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads passing times each time the fragment resumes, balancing the job cancellation in
        // onPause.
        loadPassingTimeData();
    }

    /**
     * setCancelable(false) means the back button and outside taps do not close it; only the OK
     * button dismisses it.
     */
    private void showPassTimeInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder.setTitle(R.string.border_pass_avg_time)
                .setMessage(R.string.border_pass_avg_time_info_explanation)
                .setPositiveButton(R.string.ok_bt, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create();
        builder.show();
    }

    /**
     * In expanded mode the summary value becomes INVISIBLE rather than GONE, so it keeps its
     * space.
     */
    private void manageExpandModeForPassTimeValues(boolean expand) {
        passTimeValue.setVisibility(expand ? View.INVISIBLE : View.VISIBLE);

        // The per-vehicle values, their labels and the period selector appear only when expanded
        // and take no space otherwise.
        passTimeValue2.setVisibility(expand ? View.VISIBLE : View.GONE);
        passTimeValue3.setVisibility(expand ? View.VISIBLE : View.GONE);
        passTimeValue4.setVisibility(expand ? View.VISIBLE : View.GONE);
        passTimeText2.setVisibility(expand ? View.VISIBLE : View.GONE);
        passTimeText3.setVisibility(expand ? View.VISIBLE : View.GONE);
        passTimeText4.setVisibility(expand ? View.VISIBLE : View.GONE);
        radioPeriod.setVisibility(expand ? View.VISIBLE : View.GONE);

    }

    /**
     * If true - set bold else set not bold
     *
     * @param b
     * @param views
     */
    private void stylizeTextBolding(boolean b, TextView... views) {
        // Typeface.create with the existing typeface keeps its family and changes only the style,
        // so passing false removes the bold.
        for (TextView v : views) {
            v.setTypeface(Typeface.create(v.getTypeface(), b ? Typeface.BOLD : Typeface.NORMAL));
        }
    }

    /**
     * Asks CacheManager for the passing time data of this border; the callback logs whether it
     * runs on the main thread and only fills views while the fragment is added.
     */
    private void loadPassingTimeData() {
        Log.d(TAG, "loadPassingTimeData launch ");
        mPassingTimeJob = CacheManager.INSTANCE.getPassingTimeData(getContext(), getBorderCode(), new Function1<GeofenceEventResponse, Unit>() {
            @Override
            public Unit invoke(GeofenceEventResponse geofenceEventResponse) {
                Thread mainTHread = Looper.getMainLooper().getThread();
                Thread currentThread = Thread.currentThread();
                Log.d(TAG, "loadPassingTimeData is UI thread " + (mainTHread == currentThread));
                // The fragment may be detached before the data arrives; without this check the
                // fill would touch views of a gone fragment.
                if (isAdded()) {
                    fillPassingTimeBlocks(geofenceEventResponse);
                }
                return null;
            }
        });
    }

    /**
     * Resets all four values to no_data and clears their bold, then fills them from entries of the
     * selected period; with null or empty data they stay at no_data and the block's visibility is
     * left unchanged.
     */
    private void fillPassingTimeBlocks(GeofenceEventResponse result) {
        Log.d(TAG, "fillPassingTimeBlocks ");
        if (!isAdded()) {
            Log.d(TAG, "fillPassingTimeBlocks exit because fragment is detached.");
            return;
        }

        // Every value starts as no_data, so a vehicle type missing from the response keeps that
        // text.
        passTimeValue.setText(R.string.no_data);
        passTimeValue2.setText(R.string.no_data);
        passTimeValue3.setText(R.string.no_data);
        passTimeValue4.setText(R.string.no_data);
        stylizeTextBolding(false, passTimeValue2, passTimeValue3, passTimeValue4);

        if (result != null && result.data != null && result.data.size() > 0) {
            // The vehicle type comes from preferences and decides both the bold column and the
            // summary value.
            VehicleType currentType = MyPreferences.INSTANCE.getVehicleType(getActivity());
            PassPeriod.PassPeriodKind currentPeriod = defineSelectedPeriod();
            passTimeBlock.setVisibility(View.VISIBLE);

            Log.d(TAG, "fillPassingTimeBlocks case 2 currentType " + currentType + " currentPeriod " + currentPeriod);

            // The bold styling is applied to the value of the user's vehicle type; the values were
            // all cleared of it above.
            switch (currentType) {
                case CAR: {
                    stylizeTextBolding(true, passTimeValue2);
                }
                break;
                case TRUCK: {
                    stylizeTextBolding(true, passTimeValue3);
                }
                break;
                case BUS: {
                    stylizeTextBolding(true, passTimeValue4);
                }
                break;
            }

            // For each entry of the selected period kind, the column of its vehicle type gets the
            // time, and the summary gets it too when the type equals the user's type. Example:
            // user type TRUCK, period WEEK, a TRUCK pass with a WEEK period fills passTimeValue
            // and passTimeValue3. A later matching entry overwrites an earlier one.
            for (Pass pass : result.data) {
                for (PassPeriod period : pass.data) {
                    if (period.forPeriodKind == currentPeriod) {
                        if (pass.vehicleType == currentType) {
                            fillPassTime(passTimeValue, period.passTimeMs);
                        }
                        switch (pass.vehicleType) {
                            case CAR: {
                                fillPassTime(passTimeValue2, period.passTimeMs);
                                break;
                            }
                            case TRUCK: {
                                fillPassTime(passTimeValue3, period.passTimeMs);
                                break;
                            }
                            case BUS: {
                                fillPassTime(passTimeValue4, period.passTimeMs);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * AppUtils.getFormattedTime turns the milliseconds into the displayed text.
     */
    private void fillPassTime(TextView textView, Long passTimeMs) {
        String minutes = AppUtils.getFormattedTime(getContext(), passTimeMs);
        textView.setText(minutes);
    }

    /**
     * The week and month buttons map to their kinds; any other id, including -1 when nothing is
     * checked, maps to DAY.
     */
    private PassPeriod.PassPeriodKind defineSelectedPeriod() {
        int id = radioPeriod.getCheckedRadioButtonId();
        if (id == R.id.chk_week) {
            return PassPeriod.PassPeriodKind.WEEK;
        } else if (id == R.id.chk_month) {
            return PassPeriod.PassPeriodKind.MONTH;
        } else {
            return PassPeriod.PassPeriodKind.DAY;
        }
    }

    /**
     * Make the checkbox visible only if the last known location is fresh, accurate and close to the border
     */
    private void manageLocationCheckBox() {
        Log.d(TAG, "manageLocationCheckBox");

        boolean enable = false;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "manageLocationCheckBox case 1 ");
            Criteria criteria = new Criteria();
            String locProvider = mLocationManager.getBestProvider(criteria, true);
            if (locProvider != null) {
                Log.d(TAG, "manageLocationCheckBox case 1.1 ");
                // 1. try to get last GPS
                myLastLocation = mLocationManager.getLastKnownLocation(locProvider);

                if (myLastLocation != null) {
                    Log.d(TAG, "manageLocationCheckBox case 1.1 myLastLocation is not null : " + myLastLocation);
                    // 1.2. check time gap
                    long timeGap = System.currentTimeMillis() - myLastLocation.getTime();
                    float accuracy = myLastLocation.getAccuracy();
                    if (timeGap < MY_LOCATIONS_MIN_GAP_MS && accuracy <= MIN_ACCURACE_METERS) {
                        Log.d(TAG, "manageLocationCheckBox case 2.1 time gap is OK : " + timeGap + " ms");
                        // 1.3 - check if we are near the border
                        BorderRXWrapper wrapper = DatabaseManager.
                                getInstance(getActivity()).getBorder(getBorderCode());
                        if (wrapper.border != null) {
                            // distanceBetween fills index 0 with the distance in meters and the
                            // next indexes with bearings.
                            float[] distance = new float[3];
                            Location.distanceBetween(wrapper.border.latitude
                                    , wrapper.border.longitude
                                    , myLastLocation.getLatitude()
                                    , myLastLocation.getLongitude(), distance);
                            Log.d(TAG, "manageLocationCheckBox distance from border : " + distance[0] + " meters");
                            // Strictly below the limit: 1999.5 m shows the checkbox, 2000 m hides
                            // it.
                            enable = distance[0] < MIN_METERS_FROM_BORDER_METERS;
                        }
                    } else {
                        Log.d(TAG, "manageLocationCheckBox case 2.2 time gap is: " + timeGap + " ms");
                    }
                }
            }
        } else {
            Log.d(TAG, "manageLocationCheckBox ACCESS_FINE_LOCATION PERMISSION_DENIED");
        }

        // GONE rather than INVISIBLE, so a hidden checkbox takes no space; the send handler also
        // treats a hidden box as unchecked.
        mCheckBoxPublishLocation.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the scale directly with no animation, undoing the shrink done by disAppearAddButton.
     */
    private void appearAddButton() {
        //Scale the button to normal to give the illusion of expanding.
        mAddNewMessageBt.setScaleX(1);
        mAddNewMessageBt.setScaleY(1);
    }

    /**
     * The scale animation starts 100 ms after the call and runs 500 ms, so the button is gone
     * about 600 ms after the tap; the overshoot interpolator passes the target before settling.
     */
    private void disAppearAddButton() {
        //Scale the button to 0 to give the illusion of shrinking.
        ViewPropertyAnimator animator = mAddNewMessageBt.animate().scaleX(0).scaleY(0)
                .setDuration(500).setInterpolator(new OvershootInterpolator());
        //Add a delay to give the illusion of waiting
        animator.setStartDelay(100);
        animator.start();

    }

    /**
     * Fetches the queue counts on an io thread; each count above -1 is shown as a number, anything
     * else as the no-vans text, and a null queueInfo puts that text in all four fields before the
     * refresh indicator stops.
     */
    private void loadBorderQueueInfo() {
        Log.d(TAG, "loadBorderQueueInfo");
        Observable<QueueInfoRXWrapper> observable = Observable.fromCallable(new Callable<QueueInfoRXWrapper>() {
            @Override
            public QueueInfoRXWrapper call() throws Exception {
                Log.d(TAG, "loadBorderQueueInfo call()");
                ServerConnector serverConnector = new ServerConnector();
                return serverConnector.getQueueInfoForBorder(getBorderCode());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Read once here on the calling thread and captured by the result callback.
        final String noVansText = getString(R.string.no_vans_text);
        mDisposable2 = observable.subscribe(new Consumer<QueueInfoRXWrapper>() {
            @Override
            public void accept(QueueInfoRXWrapper result) throws Exception {
                Log.d(TAG, "loadBorderQueueInfo accept result: " + result);
                if (result.queueInfo != null) {
                    // from
                    mCarsFrom.setText(result.queueInfo.cat_out > -1 ? String.valueOf(result.queueInfo.cat_out) : noVansText);
                    mCarsIn.setText(result.queueInfo.car_in > -1 ? String.valueOf(result.queueInfo.car_in) : noVansText);
                    mTrucksFrom.setText(result.queueInfo.truck_out > -1 ? String.valueOf(result.queueInfo.truck_out) : noVansText);
                    mTrucksIn.setText(result.queueInfo.truck_in > -1 ? String.valueOf(result.queueInfo.truck_in) : noVansText);
                } else {
                    mCarsFrom.setText(noVansText);
                    mCarsIn.setText(noVansText);
                    mTrucksFrom.setText(noVansText);
                    mTrucksIn.setText(noVansText);
                }
                mSwipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the refresh indicator and loading text, then fetches the list; both the success and
     * the error path finish by starting loadBorderDetail and loadBorderQueueInfo, so these follow
     * every message load.
     */
    private void loadMessages() {
        Log.d(TAG, "loadMessages");
        mSwipeLayout.setRefreshing(true);
        mEmptyText.setText(R.string.loading);

        Observable<MessagesListRXWrapper> observable = Observable.fromCallable(new Callable<MessagesListRXWrapper>() {
            @Override
            public MessagesListRXWrapper call() throws Exception {
                Log.d(TAG, "loadMessages call()");

                ServerConnector serverConnector = new ServerConnector();

                return serverConnector.getMessageListForBorder(getBorderCode());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mDisposable3 = observable.subscribe(result -> {
            Log.d(TAG, "loadMessages accept result: " + result);
            if (result.messagesList != null && result.messagesList.messages != null) {
                Log.d(TAG, "loadMessages accept case 11 size: " + result.messagesList.messages.size());
                // The adapter takes this list as its data without copying it.
                mAdapter.load(result.messagesList.messages);
            } else {
                Log.d(TAG, "loadMessages accept case 22");
                // A result without a list empties the adapter, so the empty view with the
                // no-messages text appears.
                mAdapter.clear();
            }
            mSwipeLayout.setRefreshing(false);
            mEmptyText.setText(R.string.no_messages);
            // load information as Border name
            loadBorderDetail();
            loadBorderQueueInfo();
        }, throwable -> {
            Log.w(TAG, "loadMessages accept error", throwable);
            // On an error the old rows are removed, and the empty view shows the loading error
            // text.
            mAdapter.clear();
            mSwipeLayout.setRefreshing(false);
            mEmptyText.setText(R.string.messages_loaging_error);
            // load information as Border name
            loadBorderDetail();
            loadBorderQueueInfo();
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Runs after onViewCreated, so mListView and mTakePhotoBt are already bound when the listeners
     * and adapter are set here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mTakePhotoBt.setOnClickListener((view) -> {
            Log.d(TAG, "mTakePhotoBt onClick");

            // The photo picker opens only when the hosting BorderActivity's ifYouCloseThisBorder
            // returns true; otherwise a toast explains that no photo can be attached.
            if (!((BorderActivity) getActivity()).ifYouCloseThisBorder()) {
                Toast.makeText(getActivity(), R.string.message_cant_attach_photo, Toast.LENGTH_LONG).show();
                return;
            }

            dispatchTakePictureIntent();
        });

        mAdapter = new ChatAdapter();
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // enable pull-to-refresh only when the list is scrolled to the very top
                if (firstVisibleItem == 0) {
                    // With firstVisibleItem 0 the child at index 0 is the top row; refresh is
                    // enabled only when that row's top is at 0. With no child, for an empty list,
                    // refresh is enabled; when firstVisibleItem is above 0 the state is left as
                    // last set.
                    View firstChild = mListView.getChildAt(firstVisibleItem);
                    if (firstChild != null) {
                        mSwipeLayout.setEnabled(firstChild.getTop() == 0);
                        return;
                    }
                    mSwipeLayout.setEnabled(true);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        // First load of the message list once the adapter is attached.
        loadMessages();
    }

    /**
     * Re-enables the fields in case a previous send left them disabled.
     */
    private void showMessageBox() {
        Log.d(TAG, "showMessageBox");
        mMessageBox.setVisibility(View.VISIBLE);
        enableMessageBox(true);
    }

    /**
     * Only hides the box; text and photo stay unless the caller clears them.
     */
    private void hideMessageBox() {
        Log.d(TAG, "hideMessageBox");
        mMessageBox.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the Uri so onViewCreated can restore the attached photo path after recreation.
        outState.putParcelable(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onRefresh() {
        // A pull reloads the messages, which also reload border detail and queue info, and then
        // the passing times.
        loadMessages();
        loadPassingTimeData();
    }

    @Override
    public void onPause() {
        // Results that arrive after disposal are not delivered; onResume reloads only the passing
        // times, and the other data is reloaded by a refresh or a new view.
        Log.d(TAG, "onPause");
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mDisposable2 != null) {
            mDisposable2.dispose();
        }
        if (mDisposable3 != null) {
            mDisposable3.dispose();
        }
        if (mDisposable4 != null) {
            mDisposable4.dispose();
        }
        if (mDisposable5 != null) {
            mDisposable5.dispose();
        }
        if (mPassingTimeJob != null) {
            // Cancels the Kotlin job with a CancellationException carrying a reason message.
            mPassingTimeJob.cancel(new CancellationException("fragment went to  pause "));
        }
        super.onPause();
    }

    /**
     * Send message to server with optionally photo
     *
     * @param message
     */
    private void tryToSendMessage(final UserMessage message) {
        Log.d(TAG, "tryToSendMessage");
        mSwipeLayout.setRefreshing(true);

        // Disabling the fields and buttons while the request runs prevents edits or a second tap
        // until the result arrives.
        enableMessageBox(false);

        Log.d(TAG, "tryToSendMessage case 2");
        // Reading the photo bytes and the network send both run on the io scheduler. Any exception
        // becomes a SENDING_ERROR result, which the subscriber reports as a send error.
        mDisposable = Observable.fromCallable(() -> {
                    Log.d(TAG, "tryToSendMessage call()");
                    try {
                        // The Uri is read on the io thread at the moment of sending, so a photo
                        // chosen while the box is open is included.
                        if (mCurrentPhotoPath != null) {
                            try (InputStream iStream = getActivity().getContentResolver().openInputStream(mCurrentPhotoPath)) {
                                // Get bytes from a Uri
                                byte[] photoBytes = FileUtils.getBytes(iStream);
                                // If FileUtils.getBytes returns null the message is sent without a
                                // photo.
                                if (photoBytes != null) {
                                    // The photo always gets the same name and the FROM_COUNTRY
                                    // direction.
                                    message.photo = new Photo("android_border_photo", photoBytes, Direction.FROM_COUNTRY);
                                }
                            }
                        }
                        return new ServerConnector().sendMessage(message);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Log.e(TAG, "error sending message: " + ex.getMessage());
                        // Any failure, including reading the photo, becomes a SENDING_ERROR result
                        // rather than an Rx error, so the subscriber handles it.
                        return new ServerConnector.SendingResult(ServerConnector.SendingResult.Result.SENDING_ERROR);
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.d(TAG, "accept result: " + result);
                    // On failure the box stays open with the text and the attached photo kept and
                    // is enabled again, so the user can retry or cancel.
                    if (result == null || result.result == ServerConnector.SendingResult.Result.SENDING_ERROR) {
                        Toast.makeText(getActivity(), R.string.message_sent_error, Toast.LENGTH_LONG).show();
                        mSwipeLayout.setRefreshing(false);
                        enableMessageBox(true);
                    } else {
                        // Success clears text and photo, reloads the list, hides the box, restores
                        // the add button and re-enables the fields for the next opening.
                        clearMessageBox();
                        clearAttachedPhoto();
                        loadMessages();
                        hideMessageBox();
                        appearAddButton();
                        enableMessageBox(true);
                        Toast.makeText(getActivity(), R.string.message_sent, Toast.LENGTH_SHORT).show();
                        mCurrentPhotoPath = null;
                    }
                });
    }

    /**
     * If enable is true the message box is enabled else disabled
     *
     * @param enabled
     */
    private void enableMessageBox(boolean enabled) {
        // Toggles the name and message fields, the send and cancel buttons and the photo preview
        // together.
        Log.d(TAG, "enableMessageBox enable : " + enabled);
        mNameEditText.setEnabled(enabled);
        mMessageEditText.setEnabled(enabled);
        mSendMessageBt.setEnabled(enabled);
        mAttachedPhoto.setEnabled(enabled);
        mCancelBt.setEnabled(enabled);
    }

    /**
     * Builds the cropper's activity intent with no source Uri set, guidelines on, rotation allowed
     * and free aspect ratio; the result arrives in the callback registered in onCreate.
     */
    private void dispatchTakePictureIntent() {

        Log.d(TAG, "dispatchTakePictureIntent");
        Intent cropIntent = CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAllowRotation(true)
                .setFixAspectRatio(false)
                .setActivityTitle(getString(R.string.crop_image_title))
                .getIntent(requireContext());

        cropLauncher.launch(cropIntent);
    }

    /**
     * Show bottom sheet dialog with message details (user name, message, date)
     */
    private void showBottomSheetDialogForLocation(UserMessage userMessage) {
        // Replaces any open sheet with a new one for this message, made full height by setting its
        // peek height to the screen height.
        Log.d(TAG, "showBottomSheetDialogForLocation");
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        mBottomSheetDialog = new BottomSheetDialog(getContext());
        ViewGroup view = prepareBottomSheetDialogView(userMessage);
        mBottomSheetDialog.setContentView(view);

        // make full screen
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // A peek height equal to the full display height makes the sheet open at full height.
        behavior.setPeekHeight(displaymetrics.heightPixels);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Log.d(TAG, "onShow");
            }
        });
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The sheet's map view gets the pause and destroy that it is not forwarded otherwise.
                MapView mapView = view.findViewById(R.id.mapview);
                mapView.onPause();
                mapView.onDestroy();
                // Clearing the field lets the next call skip the dismiss of an already closed
                // sheet.
                mBottomSheetDialog = null;
            }
        });
    }

    /**
     * Prepare view inflated for bottom sheet dialog
     *
     * @param userMessage
     * @return
     */
    private ViewGroup prepareBottomSheetDialogView(final UserMessage userMessage) {
        // Inflates the sheet and fills sender, text and relative time, then drives the MapView
        // lifecycle by hand: onCreate and onResume right away, onPause and onDestroy from the
        // sheet's dismiss listener.
        Log.d(TAG, "prepareBottomSheetDialogView");
        final LinearLayout view = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_bottom_sheet, null);

        TextView userName = view.findViewById(R.id.message_sender);
        TextView message = view.findViewById(R.id.message);
        TextView time = view.findViewById(R.id.message_date);

        // The sender line is the localized word for user followed by a colon and the name.
        userName.setText(getString(R.string.user) + ": " + userMessage.userName);
        message.setText(userMessage.userMessage);
        // Relative time with minute resolution for up to two days; older messages show a date and
        // time, abbreviated.
        time.setText(DateUtils.getRelativeDateTimeString(getActivity(), userMessage.messageTime, DateUtils.MINUTE_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));

        final MapView mapView = view.findViewById(R.id.mapview);

        mapView.onCreate(mSavedInstanceState);

        // Gets to GoogleMap from the MapView and does initialization stuff
        mapView.onResume();// needed to get the map to display immediately

        mapView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                Log.d(TAG, "onGenericMotion " + event);
                return false;
            }
        });

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Log.d(TAG, "onMapReady googleMap:" + googleMap);

                // Hybrid map type; all gestures and the zoom controls are enabled, the map toolbar
                // is not.
                googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                googleMap.getUiSettings().setTiltGesturesEnabled(true);
                googleMap.getUiSettings().setAllGesturesEnabled(true);
                googleMap.getUiSettings().setMapToolbarEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                googleMap.getUiSettings().setZoomControlsEnabled(true);

                // setMyLocationEnabled needs the location permission, hence the check; the
                // built-in location layer stays off and the own position is drawn as a marker in
                // handleOnMapReady instead.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(false);
                }

                // The first drawing includes the border POIs; the checkbox in the sheet can redraw
                // without them.
                handleOnMapReady(googleMap, mapView, view, userMessage, true);
            }
        });

        return view;
    }

    /**
     * Adds the message marker, an own-position marker if close enough, and optionally the border
     * POIs, counting them in poiCnt and collecting them into bounds; after the map loads, the
     * camera is placed and the sheet's buttons are wired. Called again by the show-POIs checkbox.
     */
    private void handleOnMapReady(GoogleMap googleMap, MapView mapView, View view, UserMessage userMessage, boolean showPoi) {
        ContentLoadingProgressBar progressBar = view.findViewById(R.id.progressBar);
        // draw location on map
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // how many pois will used
        AtomicInteger poiCnt = new AtomicInteger(0);

        // poiCnt is an AtomicInteger so fillBordersMarker can increment it and the later
        // onMapLoaded callback reads the final count.
        LatLng messagerPosition = null;
        LatLng myPosition = null;

        if (userMessage.locationData != null) {
            // draw user message position
            messagerPosition = new LatLng(userMessage.locationData.lat,
                    userMessage.locationData.lon);
            // Clearing first lets a rerun from the checkbox start from an empty map before markers
            // are added again.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions()
                    .title(getString(R.string.user_leaves_message_being_here))
                    .position(messagerPosition)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_message))
                    .anchor(0.5f, 0.5f));
            builder.include(messagerPosition);
            poiCnt.incrementAndGet();
        }

        if (myLastLocation != null) {
            // is current location acceptable
            long timeGap = System.currentTimeMillis() - myLastLocation.getTime();
            // Only a fix younger than ten minutes is used; unlike manageLocationCheckBox, accuracy
            // is not checked here.
            if (timeGap < MY_LOCATIONS_MIN_GAP_MS) {
                float distanceToMessage = BorderUtil.calcDistanceToMeters(myLastLocation, messagerPosition);
                // Only distances from 0 up to and including 2000 m add the own marker; a result of
                // -1 is skipped.
                if (distanceToMessage > -1 && distanceToMessage <= MIN_METERS_FROM_BORDER_METERS) {
                    myPosition = new LatLng(myLastLocation.getLatitude(),
                            myLastLocation.getLongitude());
                    googleMap.addMarker(new MarkerOptions()
                            .title(getString(R.string.poi_me))
                            .position(myPosition)
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.poi_my_location)));
                    builder.include(myPosition);
                    poiCnt.incrementAndGet();
                } else {
                    Log.w(TAG, "my location too far from messager location. Skip adding marker");
                }
            }
        }

        // When false, the border POIs are neither drawn nor counted, so the camera fits only the
        // message and own positions.
        if (showPoi) {
            // draw queue info markers
            fillBordersMarker(googleMap, builder, poiCnt, myPosition);
        }

        // The bounds are fixed now; the load callback and the show-all button both reuse them.
        final LatLngBounds bounds = builder.build();
        final LatLng finalMessageLocation = messagerPosition;
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.d(TAG, "onMapLoaded");
                // zoom map
                placePois(poiCnt.get(), googleMap, finalMessageLocation, bounds);
                // hide placeholder
                mapView.setForeground(null);
                progressBar.hide();

                // The target button zooms back to the message position at the single-POI zoom
                // level.
                View target = view.findViewById(R.id.target_on_message);
                if (target != null) {
                    AnimUtils.applyOnTouchAnimation(target);
                    target.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            googleMap.animateCamera(CameraUpdateFactory
                                    .newLatLngZoom(finalMessageLocation, ZOOM_LEVEL_FOR_ONE_POI));
                        }
                    });
                }
                // The show-all button repeats the initial camera placement with the same count and
                // bounds.
                View targetAll = view.findViewById(R.id.target_on_pois);
                if (targetAll != null) {
                    AnimUtils.applyOnTouchAnimation(targetAll);
                    targetAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            placePois(poiCnt.get(), googleMap, finalMessageLocation, bounds);
                        }
                    });
                }

                CheckBox showPoisCheckbox = view.findViewById(R.id.chb_show_pois);
                showPoisCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean showPoi) {
                        Log.d(TAG, "showPoisCheckbox onCheckedChanged checked: " + showPoi);
                        // Redraws everything with the checkbox value, so unchecking leaves only
                        // the message and own markers and the bounds built from them.
                        handleOnMapReady(googleMap, mapView, view, userMessage, showPoi);
                    }
                });
            }
        });
        // The dashed line and distance toast appear only when both the message position and the
        // own position are drawn.
        if (messagerPosition != null && myPosition != null) {
            // draw polyline
            Log.d(TAG, "added polyline");
            // Pattern lengths are in pixels: a 20 px gap followed by a 60 px dash, repeated along
            // the line.
            Dash blocks = new Dash(60);
            List<PatternItem> pattern = Arrays.asList(new Gap(20), blocks);
            Polyline polyline = googleMap.addPolyline(new PolylineOptions().width(6).
                    geodesic(false).
                    color(Color.YELLOW).
                    add(messagerPosition)
                    .add(myPosition));
            polyline.setClickable(true);
            polyline.setPattern(pattern);
            // The cast truncates; for example 153.8 m is reported as 153.
            final int metersToUser = (int) BorderUtil.calcDistanceToMeters(messagerPosition, myPosition);
            Toast.makeText(getContext()
                    , MessageFormat.format(getString(R.string.from_me_to_message_reporter), metersToUser)
                    , Toast.LENGTH_SHORT).show();
            googleMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
                @Override
                public void onPolylineClick(Polyline polylineSelected) {
                    // Only a click on this line shows the distance toast again.
                    if (polyline.equals(polylineSelected)) {
                        Toast.makeText(getContext()
                                , MessageFormat.format(getString(R.string.from_me_to_message_reporter), metersToUser)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * One POI centres on the message position at zoom 16; more than one fits all collected points
     * with 100 px padding; zero leaves the camera unchanged.
     */
    private void placePois(int poiCnt, GoogleMap googleMap, LatLng message, LatLngBounds bounds) {
        if (poiCnt == 1) {
            googleMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(message, ZOOM_LEVEL_FOR_ONE_POI));
        } else if (poiCnt > 1) {
            googleMap.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 100)
            );
        }
    }

    /**
     * Create markers of the border POIs on the map; when user's position is known the titles show the distance to it
     *
     * @param googleMap
     */
    private void fillBordersMarker(GoogleMap googleMap, LatLngBounds.Builder builder, AtomicInteger poiCnt, LatLng myPosition) {
        // Uses the mBorder loaded by loadBorderDetail; before that load finishes, or without
        // infrastructure POIs, nothing is added.
        Log.d(TAG, "fillBordersMarker");
        if (mBorder != null && mBorder.infrastructure != null) {
            Log.d(TAG, "fillBordersMarker case 2");
            if (mBorder.infrastructure.listOfPois != null && mBorder.infrastructure.listOfPois.size() > 0) {
                // poi
                for (BorderPOI poi : mBorder.infrastructure.listOfPois) {
                    LatLng pos = new LatLng(poi.locationData.lat, poi.locationData.lon);
                    BitmapDescriptor marker = BorderUtil.getMarkerImageByType(poi.type);
                    String poiTitle = BorderUtil.getMarkerTitleByType(getContext(), poi.type);
                    // Stays 0 when the own position is unknown, and is used only in the title.
                    int meters = 0;
                    if (myPosition != null) {
                        meters = (int) BorderUtil.calcDistanceToMeters(myPosition, pos);
                        // With a known own position the title gets ": " and the formatted distance
                        // appended.
                        poiTitle = poiTitle.concat(": ")
                                .concat(MessageFormat.format(getString(R.string.from_me_to_poi)
                                        , meters));
                    }
                    // POIs whose type yields no marker image or title are skipped and not counted
                    // in poiCnt.
                    if (marker != null && poiTitle != null) {
                        googleMap.addMarker(new MarkerOptions().title(poiTitle)
                                .position(pos)
                                .icon(marker));
                        builder.include(pos);
                        poiCnt.incrementAndGet();
                    }
                }
            }
        }
    }

    private void loadBorderDetail() {
        Log.d(TAG, "loadBorderDetail");
        // A handle of its own, so a refresh keeps the handle of a message send in flight and
        // onPause disposes both.
        mDisposable5 = Observable.fromCallable(new Callable<BorderRXWrapper>() {
            @Override
            public BorderRXWrapper call() throws Exception {
                Log.d(TAG, "loadBorderDetail call()");
                BorderRXWrapper localWrapper = DatabaseManager.
                        getInstance(getActivity()).getBorder(getBorderCode());
                // A stored border counts as complete only when it has infrastructure, which
                // fillBordersMarker needs for the POI markers.
                if (localWrapper.border != null && localWrapper.border.infrastructure != null) {
                    Log.d(TAG, "loadBorderDetail border version equals server version");
                    return localWrapper;
                }
                // otherwise, we need to load border detail from server and store it in DB
                Log.d(TAG, "loadBorderDetail get border from server");
                ServerConnector serverConnector = new ServerConnector();
                BorderRXWrapper wrapper = serverConnector.getBorderByCode(getBorderCode());
                // Only a non-null server border is written to the database; the wrapper is
                // returned either way.
                if (wrapper.border != null) {
                    DatabaseManager.getInstance(getContext()).updateBorderBecauseNewVersion(wrapper.border);
                }
                return wrapper;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.d(TAG, "loadBorderDetail accept result: " + result);
                    // May set mBorder to null when neither the database nor the server gave a
                    // border.
                    mBorder = result.border;
                }, throwable -> Log.e(TAG, "loadBorderDetail error ", throwable));
    }

    /**
     * Listener to click view in listView
     */
    interface ChatAdapterClickListener {

        /**
         * Called then locationPin is clicked
         *
         * @param userMessage
         */
        void onLocationPinClicked(UserMessage userMessage);

        /**
         * Called when a row's photo is tapped; the fragment's implementation opens a preview
         * dialog.
         */
        void onPhotoClickListener(UserMessage message);
    }

    private View.OnClickListener mAddQueueInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the queue count dialog; its send button posts the counts and reloads them.
            Log.d(TAG, "mAddQueueInfoClickListener onClick");
            showAddQueueInfoDialog();
        }
    };
    private View.OnClickListener mSendMessageBoxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both values are checked after trimming, so input made only of spaces is refused with
            // a toast.
            String name = mNameEditText.getText().toString();
            String message = mMessageEditText.getText().toString();

            // validate
            if (TextUtils.isEmpty(name.trim())) {
                Toast.makeText(getActivity(), R.string.name_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(message.trim())) {
                Toast.makeText(getActivity(), R.string.message_is_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // remember user name
            MyPreferences.INSTANCE.setLastUserName(getActivity(), name.trim());
            // Checking visibility keeps a checked but hidden box from publishing; the box becomes
            // visible only after manageLocationCheckBox stored a non-null fix in myLastLocation.
            boolean useMyLocation = mCheckBoxPublishLocation.getVisibility() == View.VISIBLE
                    && mCheckBoxPublishLocation.isChecked();
            Log.d(TAG, "mSendMessageBoxListener onClick useMyLocation: " + useMyLocation);

            // Publishes latitude, longitude and the time of the fix, not the time of sending.
            LocationData locationData = useMyLocation ? new LocationData(myLastLocation.getLatitude(), myLastLocation.getLongitude(),
                    myLastLocation.getTime()) : null;

            UserMessage userMessage = new UserMessage(getBorderCode(), name, message.trim(), null, locationData);

            tryToSendMessage(userMessage);
        }
    };

    /**
     * Listener to cancel button click
     */
    protected View.OnClickListener mCancelBtListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears text and photo, hides the box and restores the add button, which returns the
            // screen to its initial state.
            Log.d(TAG, "cancel message button onClick");
            clearMessageBox();
            clearAttachedPhoto();
            hideMessageBox();
            appearAddButton();
        }
    };

    /**
     * Shows an error while the name field is empty
     */
    private TextWatcher mNameEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence string, int start, int before, int count) {
            // Tests the untrimmed text, so a name made of spaces clears the error while the send
            // handler still refuses it.
            if (TextUtils.isEmpty(string)) {
                mNameTextLayout.setErrorEnabled(true);
                mNameTextLayout.setError(getString(R.string.name_is_empty));
            } else {
                mNameTextLayout.setErrorEnabled(false);
                mNameTextLayout.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher mMessageEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence string, int start, int before, int count) {
            // Same rule as the name watcher: any text, including spaces only, hides the error.
            if (TextUtils.isEmpty(string)) {
                mMessageEditTextLayout.setErrorEnabled(true);
                mMessageEditTextLayout.setError(getString(R.string.message_is_empty));
            } else {
                mMessageEditTextLayout.setErrorEnabled(false);
                mMessageEditTextLayout.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private ChatAdapterClickListener mOnAdapterClickListener = new ChatAdapterClickListener() {
        @Override
        public void onLocationPinClicked(UserMessage userMessage) {
            // The pin is clickable only for messages with location data, so the sheet always has a
            // message position.
            Log.d(TAG, "onLocationPinClicked locationData: " + userMessage);
            showBottomSheetDialogForLocation(userMessage);
        }

        @Override
        public void onPhotoClickListener(UserMessage message) {
            Log.d(TAG, "onPhotoClickListener");
            Log.d(TAG, "onItemClick");
            // Messages without a photo URL open nothing.
            if (TextUtils.isEmpty(message.photoUrl)) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image_preview, null);
            builder.setView(view);
            builder.setNeutralButton(R.string.close, (dialog, id) -> dialog.dismiss());
            builder.show();
            ImageView iv = view.findViewById(R.id.image1);
            // Picasso loads into the ImageView inside the dialog that was just shown.
            Picasso.get().load(message.photoUrl).into(iv);
        }
    };

    /**
     * Adapter for the chat messages list
     */
    private final class ChatAdapter extends BaseAdapter {

        /**
         * Starts as an empty list; load replaces it with the caller's list object, clear empties
         * it.
         */
        private List<UserMessage> mData = new LinkedList<UserMessage>();

        public void clear() {
            mData.clear();
            notifyDataSetChanged();
        }

        /**
         * Takes the given list as is, so later changes to it by the caller show after the next
         * notify.
         */
        public void load(List<UserMessage> messages) {
            mData = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public UserMessage getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; BaseAdapter reports no stable ids by default, so the list
            // does not rely on these values.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and their child views cached in a ViewHolder tag;
            // recycled rows reuse that tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item_row, null);
                ViewHolder holder = new ViewHolder();
                holder.userName = convertView.findViewById(R.id.userName);
                holder.time = convertView.findViewById(R.id.time);
                holder.messageText = convertView.findViewById(R.id.message);
                holder.photo = convertView.findViewById(R.id.photo);
                holder.locationPinBlock = convertView.findViewById(R.id.locationPinBlock);
                holder.locationPin = convertView.findViewById(R.id.locationPin);
                holder.bubbleContent = convertView.findViewById(R.id.bubble_content);
                convertView.setTag(holder);
            }

            final UserMessage item = getItem(position);
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Same relative time format as the bottom sheet: minute resolution, date and time
            // beyond two days.
            holder.time.setText(DateUtils.getRelativeDateTimeString(getActivity(), item.messageTime
                    , DateUtils.MINUTE_IN_MILLIS, 2 * DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
            holder.userName.setText(item.userName);
            // The message text is rendered as HTML.
            holder.messageText.setText(Html.fromHtml(item.userMessage));
            holder.photo.setVisibility(item.photoUrl != null ? View.VISIBLE : View.GONE);
            View.OnClickListener clickListener = null;
            if (item.photoUrl != null) {
                clickListener = view -> {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onPhotoClickListener(item);
                    }
                };
            }
            // Set on every bind, null for rows without a photo, so a recycled row does not keep
            // the previous message's handler.
            holder.photo.setOnClickListener(clickListener);
            // Picasso fits the image inside the view, showing the no_camera drawable while loading
            // and on failure.
            if (item.photoUrl != null) {
                Picasso.get()
                        .load(item.photoUrl)
                        .fit().centerInside()
                        .placeholder(R.drawable.no_camera)
                        .error(R.drawable.no_camera)
                        .into(holder.photo);
            }
            // manage view of locationData pin
            holder.locationPinBlock.setVisibility(item.locationData != null ? View.VISIBLE : View.GONE);

            View.OnClickListener locationClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnAdapterClickListener != null) {
                        mOnAdapterClickListener.onLocationPinClicked(item);
                    }
                }
            };

            // Like the photo, the listener is reset on every bind so recycled rows only react when
            // their own message has a location.
            holder.locationPinBlock.setOnClickListener(item.locationData != null ? locationClickListener : null);

            return convertView;
        }

        /**
         * Child views of one row, found once when the row is inflated and stored as its tag.
         */
        public final class ViewHolder {
            public View bubbleContent;
            public TextView userName;
            public TextView time;
            public TextView messageText;
            public ImageView photo;
            public View locationPin;
            public View locationPinBlock;
        }
    }
}
