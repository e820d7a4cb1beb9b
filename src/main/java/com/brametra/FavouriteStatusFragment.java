/*
 * Keeps a per-language list of favourite statuses on screen and opens a paged detail dialog over
 * the same entries. A background task reads every saved favourite from the label database into
 * Constant.list, keeps the rows whose language equals languageId in currentStatusList, and binds
 * them to the ListView. Tapping a row builds a full-screen dialog whose ViewPager shares
 * currentStatusList, so likes and text swaps made there replace entries that both adapters read.
 * The dialog's buttons mark favourites and likes in two local tables, send likes to the server,
 * copy, share or save the page as a JPEG, and pick fonts kept in preferences. Closing the dialog
 * clears the list and runs the load again; the banner ad and a one-second countdown follow the
 * fragment's pause, resume and destroy.
 */
package com.brametra;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.Toast;

import com.brametra.adapter.FavStatusNewAdapter;
import com.brametra.adapter.FavViewPagerAdapter;
import com.brametra.button.LikeButton;
import com.brametra.button.OnLikeListener;
import com.brametra.databinding.ActivityStatusBinding;
import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.dbHelper.LikeDBHelper;
import com.brametra.model.StatusDo;
import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;
import com.brametra.utils.Constant;
import com.brametra.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Handles the detail dialog's buttons through onClick; loadStuatuDetail registers this fragment as
 * their listener.
 */
public class FavouriteStatusFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Utils utils;
    /**
     * Null until the first row is tapped, and replaced each time the dialog is built; the
     * lifecycle methods check it for null for that reason.
     */
    ActivityStatusBinding binding;
    private String languageId;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private String categoryName;
    Dialog dialogStatuDetail;
    /**
     * Number of entries kept by the last load, as text; the detail dialog shows it as the total.
     */
    private String totalMessageCount = "";
    String from;
    private InterstitialAd mInterstitialAd;
    public static boolean isFilter = false;
    private String categoryId;
    /**
     * Seek bar value from the font dialog; it changes only when the user moves the bar, and Save
     * writes it to font_size_sel.
     */
    int font_size = 0;
    /**
     * Font file name picked in the spinner; "Default" is the first entry of every font array.
     */
    String typeface_type_sel = "Default";
    /**
     * Spinner index of the chosen font, saved as font_sel_pos so the dialog can reopen on the same
     * entry.
     */
    public int typeface_type_position = 0;
    private ListView rViewList;
    FavViewPagerAdapter adapterStatusDialog;
    FavStatusNewAdapter adapter;
    /**
     * Length of each countdown that startGame starts, 1000 ms.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 1000;
    // Countdown timer
    private CountDownTimer mCountDownTimer;
    // Boolean to track the state of the game
    private boolean mGameIsInProgress;
    // How long is left in the timer in milliseconds
    private long mTimerMilliseconds;
    private String action;
    /**
     * Shared by the list adapter, the pager adapter and every dialog handler; synchDb only appends
     * to it, so callers clear it before loading again.
     */
    private ArrayList<StatusDo> currentStatusList = null;
    private ArrayList<StatusDo> filterList = null;
    private final String requestURL = "https://www.googleapis.com/language/translate/v2?key=";
    private final String requestKey = "YOUR_TRANSLATE_API_KEY";
    /**
     * Chooses which font arrays the font dialog uses: "1" to "4", set from languageId when the
     * dialog opens and switched between "1" and "2" by the translate button.
     */
    private String expectedLagId;
    private JSONParser jsonParser;
    /**
     * Page index last reported by onPageScrolled; previous, next and the like handlers use it.
     */
    private int statusDialogcurrentPosition = 0;
    /**
     * Written in onPreExecute of the save task and read by its later phases to write and then
     * share the same file.
     */
    private String imagePath = "";
    private Drawable bg;

    public FavouriteStatusFragment() {
        // Required empty public constructor
    }

    /**
     * When the system recreates the fragment it uses the empty constructor, so this code is lost.
     */
    public FavouriteStatusFragment(String languageCode) {
        languageId = languageCode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before setViews, which looks up the list and refresh views inside rootView.
        rootView = inflater.inflate(R.layout.fragment_favoutite_status, container, false);
        // setViews creates utils, the lists and the ListView reference that the load started by
        // run uses, so it has to run first.
        setViews();
        run(languageId);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once; the load shows its own progress indicator
                // instead.
                mSwipeRefreshLayout.setRefreshing(false);
                // Cleared first because synchDb appends matching rows; without it every refresh
                // would add a second copy of each favourite.
                currentStatusList.clear();
                run(languageId);
            }
        });

        return rootView;
    }

    /**
     * Builds the font settings dialog: a spinner of display names and a size seek bar, saved to
     * preferences on Save. Each display-name array lines up by index with a file-name array, so
     * English position 2, "Amadeus", maps to "amadeus.ttf". Any exception while building the
     * dialog is swallowed and no dialog is shown.
     */
    private void fontDialog() {
        String[] langArr = null;
        try {
            final String[] engArrayFont = new String[]{"Default", "alako.ttf",
                    "amadeus.ttf", "ARCENA.ttf", "ARDARLING.ttf", "BAUHS93.ttf",
                    "berkshireswash-regular.ttf", "BERNHC.ttf",
                    "BlackCasper.ttf", "DESTROY_.ttf", "FORTE.ttf",
                    "FRSCRIPT.ttf", "ITCEDSCR.ttf", "JOKERMAN.ttf",
                    "DancingintheRainbow.ttf", "Filxgirl.TTF", "Margueritas.ttf",
                    "PaintingintheSunlight.ttf", "SaturdaybelikeMadness.ttf",
                    "SensationsandQualities.ttf", "The Bully_PersonalUseOnly.ttf"};

            final String[] hindiArrayFont = new String[]{"Default", "k11.ttf",
                    "k22.ttf", "K33.ttf", "K41.ttf", "K121.ttf", "K171.ttf",
                    "KR692.ttf", "DevLys_010.ttf", "Devnew.ttf",
                    "Kruti_Dev_500.ttf"};

            final String[] gujArrayFont = new String[]{"Default",
                    "ambati.ttf", "ANURB__.ttf", "ANURI__.ttf", "BBAKUL.ttf",
                    "BBHAVES.ttf", "BBHAVIN.ttf", "G-SARAL4.ttf",
                    "ALANKI__.TTF"};

            final String[] marathiArrayFont = new String[]{"Default",
                    "AJAY_NO3.ttf", "AJAY_NO6.ttf", "AMAN_TH.ttf",
                    "Krutidev_090_bold.ttf", "Marathi Lekhani.ttf",
                    "Marathi-Roupya.ttf", "AGRA.TTF", "AMIT_NO2.TTF",
                    "VIMAL.TTF"};

            // Only the ids "1" to "4" fill langArr; the arrays named for English, Hindi, Gujarati
            // and Marathi are matched by the same ids in onItemSelected below.
            if (expectedLagId.equals("1")) {
                langArr = new String[]{"Default", "Alako", "Amadeus", "Arcena",
                        "Ardarling", "Bauhs", "Berkshireswash", "Bernhc",
                        "BlackCasper", "Destroy", "Forte", "Frscript",
                        "Itcedscr", "Jokerman", "DancingintheRainbow",
                        "Filxgirl", "Margueritas", "PaintingintheSunlight",
                        "SaturdaybelikeMadness", "SensationsandQualities",
                        "The Bully_PersonalUseOnly"};
            } else if (expectedLagId.equals("2")) {
                langArr = new String[]{"Default", "Kruti11", "Kruti22",
                        "Kruti33", "Kruti41", "Kruti121", "Kruti171",
                        "Kruti692", "Devlys10", "Devnew", "Kruti_Dev_500"};
            } else if (expectedLagId.equals("3")) {
                langArr = new String[]{"Default", "Ambati", "Anurb", "Anuri",
                        "Bakul", "Bhaves", "Bhavin", "G-Saral4", "Alanki"};
            } else if (expectedLagId.equals("4")) {
                langArr = new String[]{"Default", "Ajay_no3", "Ajay_no6",
                        "Aman_th", "Krutidev", "Marathi Lekhani",
                        "Marathi-Roupya", "Aagra", "Amitno2", "vimal"};
            }

            final Dialog dialogFont = new Dialog(getActivity());
            dialogFont.setContentView(R.layout.dialog_font);
            dialogFont.getWindow().setGravity(Gravity.TOP);
            // Copies the window's current attributes so only width, height and gravity change;
            // lp.gravity CENTER replaces the TOP set just above when the whole copy is applied.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogFont.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogFont.getWindow().setAttributes(lp);
            dialogFont.setTitle("Settings");

            SeekBar seekBar = (SeekBar) dialogFont
                    .findViewById(R.id.seek_font);

            Spinner spinnerFonts = (Spinner) dialogFont
                    .findViewById(R.id.spinner_font);

            Button btnSave = (Button) dialogFont
                    .findViewById(R.id.btn_save_font);

            btnSave.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // font_lang records which language the saved font belongs to, so setViews can
                    // reset the font when a fragment for another language starts.
                    utils.setPreference("font_sel", typeface_type_sel);
                    utils.setIntPreference("font_size_sel", font_size);
                    utils.setIntPreference("font_sel_pos",
                            typeface_type_position);
                    utils.setPreference("font_lang", expectedLagId);
                    // setAdapter returns the pager to its first page, so the current index is read
                    // first and restored after.
                    int pos = binding.viewpager.
                            getCurrentItem();
                    // Setting the adapter again makes the pager rebuild its pages, which then read
                    // the preferences just saved.
                    binding.viewpager.setAdapter(adapterStatusDialog);
                    binding.viewpager.setCurrentItem(pos);
                    adapterStatusDialog.notifyDataSetChanged();
                    dialogFont.dismiss();
                }
            });

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, langArr);

            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFonts.setAdapter(dataAdapter);
            // Reopens on the saved font; if reading the preference throws, the first entry,
            // Default, is selected.
            try {
                int font_selected_pos = utils
                        .getIntPreference("font_sel_pos");

                spinnerFonts.setSelection(font_selected_pos);
            } catch (Exception e) {
                spinnerFonts.setSelection(0);
            }
            spinnerFonts
                    .setOnItemSelectedListener(new OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int position, long id) {

                            // The spinner also reports its initial selection, so typeface_type_sel
                            // is filled even when the user changes nothing. The position indexes
                            // the file array for the current expectedLagId, the same id that chose
                            // langArr.
                            typeface_type_position = position;
                            if (expectedLagId.equals("1")) {
                                typeface_type_sel = engArrayFont[position];
                            } else if (expectedLagId.equals("2")) {
                                typeface_type_sel = hindiArrayFont[position];
                            } else if (expectedLagId.equals("3")) {
                                typeface_type_sel = gujArrayFont[position];
                            } else if (expectedLagId.equals("4")) {
                                typeface_type_sel = marathiArrayFont[position];
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

            int font_size_selected = utils.getIntPreference("font_size_sel");

            // A stored 0 is treated as unset and the bar starts at 14.
            if (font_size_selected == 0) {
                seekBar.setProgress(14);
            } else {
                seekBar.setProgress(font_size_selected);
            }

            // Called after setProgress, so a stored size above 45 is pulled down to 45; the
            // listener is added later, so neither call changes font_size.
            seekBar.setMax(45);
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {

                    font_size = progress;
                }
            });
            dialogFont.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // binding is null until the detail dialog has been opened, and the ad view and timer exist
        // only after that.
        if (binding != null) {
            if (binding.adView != null)
                binding.adView.resume();

            // A countdown cut off by onPause is restarted with the milliseconds it had left, for
            // example 400 ms if it was paused at that point.
            if (mGameIsInProgress) {
                resumeGame(mTimerMilliseconds);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (binding != null) {
                if (binding.adView != null)
                    binding.adView.pause();

                // Only the timer is cancelled; mGameIsInProgress stays true so onResume knows to
                // restart it.
                mCountDownTimer.cancel();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Creates the helpers, list views and empty lists the rest of the fragment uses, and resets
     * the saved font when it belongs to another language.
     */
    public void setViews() {
        categoryName = "";
        utils = new Utils(getActivity());
        jsonParser = new JSONParser();
        rViewList = (ListView) rootView.findViewById(R.id.rViewList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        currentStatusList = new ArrayList<>();
        filterList = new ArrayList<>();
        // A font saved for the statuses of another language goes back to the default: empty
        // font, size 14, position 0.
        if (!utils.getPreference("font_lang").equals(languageId)) {
            utils.setPreference("font_sel", "");
            utils.setIntPreference("font_size_sel", 14);
            utils.setIntPreference("font_sel_pos", 0);
        }

    }

    /**
     * Stores the language and starts the background load; the rows it finds are added to
     * currentStatusList, not put in place of it.
     */
    public void run(String langId) {
        languageId = langId;
        new synchDb().execute();
    }

    /**
     * Builds and shows the full-screen detail dialog for the tapped row. The bundle gives the
     * starting position, language, second text, title and like count; the pager lists
     * currentStatusList from that position.
     */
    private void loadStuatuDetail(Bundle extras) {
        dialogStatuDetail = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialogStatuDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent because the view becomes the dialog's content; the field binding
        // now points at this dialog's views.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.activity_status, null, false);
        dialogStatuDetail.setContentView(binding.getRoot());

        // Folder on external storage where synchShareSaveFile writes its JPEG files.
        File file = new File(Environment.getExternalStorageDirectory(), "Fattafati Status");
        if (!file.exists()) {
            file.mkdir();
        }

        binding.txtTotalStatusCount.setText("" + totalMessageCount);
        utils = new Utils(getActivity());
        jsonParser = new JSONParser();
        // These clicks go to this fragment's onClick; the txtTitle listener set here is replaced
        // by the one added below.
        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.btnWhatsApp.setOnClickListener(this);
        binding.btnHome.setOnClickListener(this);
        binding.btnSaveImage.setOnClickListener(this);
        binding.txtTitle.setOnClickListener(this);
        binding.txtSetting.setOnClickListener(this);
        if (extras != null) {
            from = extras.getString("from");
            // getInt returns 0 when the key is absent, so the pager then starts at the first page.
            Integer position = extras.getInt("position");
            String hinglish = extras.getString("hinglish");
            languageId = extras.getString("languageId");
            expectedLagId = languageId;

            String like = extras.getString("like");
            try {
                // An empty category name falls back to the fixed title text.
                if (!extras.getString("catName").equals("")) {
                    binding.txtTitle.setText(extras.getString("catName"));
                } else {
                    binding.txtTitle.setText("Fattafati Status");
                }
                binding.txtLike.setText(like);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Counter is one-based: position 0 shows 1.
                binding.txtCurrentStatusCount.setText("" + (position + 1));
                // The pager adapter gets the same list object the ListView adapter holds, so
                // entries replaced in the dialog are seen by both.
                adapterStatusDialog = new FavViewPagerAdapter(getActivity(), currentStatusList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.viewpager.setAdapter(adapterStatusDialog);
            binding.viewpager.setCurrentItem(position);

            // The translate button is shown only when the entry has a second text to swap in.
            if (hinglish.isEmpty()) {
                binding.btnTranslate.setVisibility(View.GONE);
            } else {
                binding.btnTranslate.setVisibility(View.VISIBLE);
            }
        }

        binding.txtTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
            }
        });

        // After the dialog closes, the list is cleared and reloaded so favourites removed or
        // changed in the dialog show in the ListView.
        dialogStatuDetail.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    dialogStatuDetail.dismiss();
                    currentStatusList.clear();
                    run(languageId);
                } catch (Exception e) {

                }
            }
        });

        // Initialises the Mobile Ads SDK before the interstitial below is created.
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        // Create ad listener
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad calls startGame, which loads a new ad and restarts the countdown.
                startGame();
            }
        });

        // Begin loading your interstitial.
        startGame();

        // The pager moved to the start position before its page listener was added, so
        // onPageSelected never ran for that page; callDefaultSelectedFlag, at the end of this
        // call, sets its buttons instead.
        setLisetenerForDialog(binding);


        dialogStatuDetail.show();
    }

    /**
     * The parameter has the same name as the field and is the same object when called from
     * loadStuatuDetail.
     */
    private void setLisetenerForDialog(ActivityStatusBinding binding) {
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reports the first page on screen during a scroll; once the pager settles it
                // equals the current item.
                statusDialogcurrentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the counter, like count, favourite and like states and translate
                // button for the new page, reading the two local tables by the entry's id.
                StatusDo list = currentStatusList.get(binding.viewpager.
                        getCurrentItem());
                binding.txtCurrentStatusCount.setText("" + (position + 1));
                binding.txtLike.setText(list.getLike());
                LabelDBHelper dbHelper = new LabelDBHelper(getActivity());
                boolean exist = dbHelper.checkRecordExistOrNot(list.getId());
                LikeDBHelper dbHelperLike = new LikeDBHelper(getActivity());

                if (exist) {
                    binding.btnFavourite.setLiked(true);
                    binding.btnFavourite.setSelected(true);
                } else
                    binding.btnFavourite.setLiked(false);

                boolean existLike = dbHelperLike.checkRecordExistOrNot(list.getId());

                if (existLike) {
                    binding.btnLike.setLiked(true);
                } else {
                    binding.btnLike.setLiked(false);
                }

                if (list.getHinglsh().equals("")) {
                    binding.btnTranslate.setVisibility(View.GONE);
                } else {
                    binding.btnTranslate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Favourite marks the entry in the label table, the same table synchDb loads, tagged with
        // the current language so it is kept on reload; the setters before setLanguage write back
        // the values they read.
        binding.btnFavourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    StatusDo list = currentStatusList.get(binding.viewpager.
                            getCurrentItem());
                    LabelDBHelper dbHelper = new LabelDBHelper(getActivity());
                    list.setId(list.getId());
                    list.setStatus(list.getStatus());
                    list.setHinglsh(list.getHinglsh());
                    list.setLike(list.getLike());
                    list.setLanguage(languageId);
                    dbHelper.insertData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    LabelDBHelper dbHelper = new LabelDBHelper(getActivity());
                    StatusDo list = currentStatusList.get(binding.viewpager.
                            getCurrentItem());
                    // Only the database row is removed; the ListView drops the entry when closing
                    // the dialog triggers a reload.
                    dbHelper.deleteData(list.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        binding.btnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {

                //For Local Insert with data
                try {
                    StatusDo list = currentStatusList.get(binding.viewpager.
                            getCurrentItem());

                    LikeDBHelper dbHelper = new LikeDBHelper(getActivity());

                    StatusDo statusDo = new StatusDo();
                    statusDo.setId(list.getId());
                    // The like table stores only the status id, enough for checkRecordExistOrNot
                    // to find it later.
                    dbHelper.insertData(statusDo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //For increase Like
                try {
                    // Count is taken from the entry, for example "7" becomes 8 on screen. A count
                    // that is not a number throws; the catch then skips the server call and the
                    // list update.
                    int like = Integer.valueOf((currentStatusList.get(binding.viewpager.
                            getCurrentItem())).
                            getLike());
                    int total = 1 + like;
                    binding.txtLike.setText(String.valueOf(total));
                    String statusId = (currentStatusList.get(binding.viewpager.
                            getCurrentItem())).
                            getId();
                    new synchLike(statusId).execute();
                    StatusDo listDoNew = new StatusDo();
                    listDoNew.setId(statusId);
                    listDoNew.setHinglsh((currentStatusList.get(binding.viewpager.
                            getCurrentItem())).
                            getHinglsh());
                    listDoNew.setLike(String.valueOf(total));
                    listDoNew.setStatus((currentStatusList.get(binding.viewpager.
                            getCurrentItem())).
                            getStatus());
                    // A fresh entry with the new count replaces the old one so paging away and
                    // back shows 8; language, count, favourite and translate flag are not copied
                    // into it.
                    currentStatusList.set(statusDialogcurrentPosition, listDoNew);


                } catch (Exception e) {

                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {

                //For Local Delete
                try {
                    LikeDBHelper dbHelper = new LikeDBHelper(getActivity());
                    StatusDo list = currentStatusList.get(binding.viewpager.
                            getCurrentItem());
                    dbHelper.deleteData(list.getId());
                    // The server gets the same request as for a like, carrying only device id and
                    // status id.
                    new synchLike(list.getId()).execute();

                    // Decrements the number shown on screen rather than the entry's value, for
                    // example 8 becomes 7.
                    int like = Integer.parseInt(binding.txtLike.getText().toString());
                    int total = like - 1;
                    binding.txtLike.setText(String.valueOf(total));
                    StatusDo listDoNew = new StatusDo();
                    listDoNew.setId(list.getId());
                    listDoNew.setHinglsh(list.getHinglsh());
                    listDoNew.setLike(String.valueOf(total));
                    listDoNew.setStatus(list.getStatus());
                    currentStatusList.set(statusDialogcurrentPosition, listDoNew);
                } catch (Exception e) {

                }
            }
        });

        binding.btnCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusDo list = currentStatusList.get(binding.viewpager.
                        getCurrentItem());
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(
                                Context.CLIPBOARD_SERVICE);
                // Statuses hold HTML; Html.fromHtml turns it into styled text so the copy has no
                // tags.
                ClipData clip = ClipData
                        .newPlainText(
                                "label", Html.fromHtml(list.getStatus()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(),
                        "Copied..", Toast.LENGTH_SHORT)
                        .show();
            }
        });

        binding.btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 21 the write permission is checked first; when missing, it is requested
                // with code 101 and the share menu does not open on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
                    if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 101);
                    else
                        share(binding);
                } else
                    share(binding);
            }
        });

        // Swaps the entry's status and second text into a new entry and flips its translate flag.
        // For example status "A", second text "B", flag false becomes status "B", second text "A",
        // flag true, with expectedLagId "1"; pressing again swaps back and sets "2". The pager is
        // rebuilt and returned to the same page.
        binding.btnTranslate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = binding.viewpager.getCurrentItem();
                // Writes font_sel as DEFAULT before the pager is rebuilt with the swapped text.
                utils.setPreference("font_sel", "DEFAULT");
                StatusDo listN = currentStatusList.get(pos);
                if (listN.isTranslate()) {
                    expectedLagId = "2";
                    StatusDo list = currentStatusList.get(pos);
                    StatusDo copyDo = new StatusDo();
                    copyDo.setId(list.getId());
                    copyDo.setStatus(list.getHinglsh());
                    copyDo.setLike(list.getLike());
                    copyDo.setHinglsh(list.getStatus());
                    copyDo.setCount(list.getCount());
                    copyDo.setFav(list.isFav());
                    copyDo.setTranslate(false);

                    currentStatusList.set(pos, copyDo);
                    adapterStatusDialog = new FavViewPagerAdapter(getActivity(), currentStatusList);
                } else {
                    expectedLagId = "1";

                    StatusDo list = currentStatusList.get(pos);
                    StatusDo copyDo = new StatusDo();
                    copyDo.setId(list.getId());
                    copyDo.setStatus(list.getHinglsh());
                    copyDo.setLike(list.getLike());
                    copyDo.setHinglsh(list.getStatus());
                    copyDo.setCount(list.getCount());
                    copyDo.setFav(list.isFav());
                    copyDo.setTranslate(true);

                    currentStatusList.set(pos, copyDo);
                    adapterStatusDialog = new FavViewPagerAdapter(getActivity(), currentStatusList);
                }
                binding.viewpager.setAdapter(adapterStatusDialog);
                binding.viewpager.setCurrentItem(pos);
                adapterStatusDialog.notifyDataSetChanged();
            }
        });
        callDefaultSelectedFlag();
    }

    /**
     * Sets the favourite and like buttons and the translate button for the page shown when the
     * dialog opens, using the same rules as onPageSelected.
     */
    private void callDefaultSelectedFlag() {
        StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
        LabelDBHelper dbHelper = new LabelDBHelper(getActivity());
        boolean exist = dbHelper.checkRecordExistOrNot(list.getId());
        LikeDBHelper dbHelperLike = new LikeDBHelper(getActivity());
        if (exist) {
            binding.btnFavourite.setLiked(true);
            binding.btnFavourite.setSelected(true);
        } else {
            binding.btnFavourite.setLiked(false);
        }

        boolean existLike = dbHelperLike.checkRecordExistOrNot(list.getId());

        if (existLike) {
            binding.btnLike.setLiked(true);
        } else {
            binding.btnLike.setLiked(false);
        }

        // Like onPageSelected, this both hides and shows the translate button.
        if (list.getHinglsh().equals("")) {
            binding.btnTranslate.setVisibility(View.GONE);
        } else {
            binding.btnTranslate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.txtTitle:

                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
            // Opens the font dialog for the current page's language.
            case R.id.txtSetting:
                fontDialog();
                break;
            // Sharing to the com.whatsapp package needs the write permission from API 21,
            // requested with code 103. The catch shows a message when no activity can take the
            // intent.
            case R.id.btnWhatsApp:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
                        if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 103);
                        else
                            wapp();
                    } else
                        wapp();
                } catch (ActivityNotFoundException aof) {
                    utils.Toast("Whatsapp have not been installed.");
                }
                break;
            case R.id.btnSaveImage:
                // When granted, the current page is drawn to a JPEG and saved; otherwise the
                // permission is requested with code 102.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int hasStoragePermission = ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE);
                    if (hasStoragePermission != PackageManager.PERMISSION_GRANTED)
                        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, 102);
                    else
                        new synchShareSaveFile(binding, "save").execute();
                }
                break;
            case R.id.btnPrevious:
                // Stops at the first page.
                if (statusDialogcurrentPosition > 0)
                    binding.viewpager.setCurrentItem((statusDialogcurrentPosition - 1));

                break;
            case R.id.btnHome:
                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
                break;
            case R.id.btnNext:
                // No upper check is needed: ViewPager clamps an index past the last page to the
                // last page.
                binding.viewpager.setCurrentItem((statusDialogcurrentPosition + 1));
                break;
        }
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise reload the ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startGame();
        }
    }

    /**
     * A new ad request starts only when none is loading or loaded, so repeated calls do not stack
     * requests; the countdown restarts every time.
     */
    private void startGame() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    /**
     * Marks the countdown as running and records its length so onPause and onResume can pick it up
     * from there.
     */
    private void resumeGame(long milliseconds) {
        mGameIsInProgress = true;
        mTimerMilliseconds = milliseconds;
        createTimer(milliseconds);
        mCountDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (binding != null) {
                if (binding.adView != null) {
                    // The ad view exists only if the detail dialog was opened, hence the null
                    // checks.
                    binding.adView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any previous timer so only one runs. Each 50 ms tick stores the time left; onFinish
     * clears the running flag so onResume does not restart it.
     */
    private void createTimer(long milliseconds) {
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // Create the new countDownTimer
        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
                // Set the Game Timer
                mTimerMilliseconds = millisUnitFinished;
            }

            @Override
            public void onFinish() {
                mGameIsInProgress = false;
            }
        };
    }

    /**
     * Asks whether to share the current page as an image or as text. Image runs synchShareSaveFile
     * with "share"; text sends the status without HTML tags through a system chooser.
     */
    private void share(ActivityStatusBinding binding) {
        try {
            final CharSequence[] options = {"Share Image", "Share Text"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Select your option:");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (options[which].equals("Share Image")) {
                        new synchShareSaveFile(binding, "share").execute();
                    } else {
                        StatusDo list = currentStatusList.get(binding.viewpager.
                                getCurrentItem());
                        Intent i = new Intent(android.content.Intent.ACTION_SEND);
                        String text = String.valueOf(Html.fromHtml(list.
                                getStatus()));
                        i.setType("text/*");
                        i.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                "Fattafati Status");
                        i.putExtra(android.content.Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(i, "Choose one"));
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Same two choices as share, but aimed at the com.whatsapp package: the image path passes
     * "wapp" to the save task, and the text intent names the package directly.
     */
    private void wapp() {
        try {
            final CharSequence[] options = {"Share Image", "Share Text"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Select your option:");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (options[which].equals("Share Image")) {
                        new synchShareSaveFile(binding, "wapp").execute();
                    } else {
                        StatusDo list = currentStatusList.get(binding.viewpager.
                                getCurrentItem());
                        Intent whatsappIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        String text = String.valueOf(Html.fromHtml(list.
                                getStatus()));
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException e) {
                            utils.Toast("Whatsapp have not been installed.");
                        }
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only on API 23 and above when the write permission is granted; on lower levels
     * it returns false.
     */
    public boolean requestWritePermission() {
        boolean hasStoragePermission = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = getActivity().checkSelfPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (storagePermission != PackageManager.PERMISSION_GRANTED)
                hasStoragePermission = false;
            else
                hasStoragePermission = true;

        }

        return hasStoragePermission;
    }

    /**
     * Draws the current page to a JPEG in the status folder, then shares it, reports it saved, or
     * sends it to the com.whatsapp package, depending on action.
     */
    private class synchShareSaveFile extends AsyncTask<Void, Void, Void> {
        String action;
        ActivityStatusBinding binding;
        Bitmap bitmap = null;

        public synchShareSaveFile(ActivityStatusBinding binding, String action) {
            this.action = action;
            this.binding = binding;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden so the button is not part of the captured image; onPostExecute shows it
            // again.
            binding.btnTranslate.setVisibility(View.GONE);
            // File is named by the current time in milliseconds, so each capture gets its own
            // file, as in <external>/Fattafati Status/<millis>.jpg.
            imagePath = Environment.getExternalStorageDirectory()
                    + File.separator + "Fattafati Status" + File.separator
                    + System.currentTimeMillis() + ".jpg";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A solid background is set only for the capture; onPostExecute puts back a
                // transparent one.
                bg = ContextCompat.getDrawable(getActivity(), R.drawable.status_bg);
                binding.layStatus.setBackground(bg);
            }

            binding.layStatus.setDrawingCacheEnabled(true);
            binding.layStatus.buildDrawingCache(true);
            // createBitmap copies the drawing cache, so the bitmap stays usable after the cache is
            // turned off in doInBackground.
            bitmap = Bitmap.createBitmap(binding.layStatus.getDrawingCache());
            utils.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                binding.layStatus.setDrawingCacheEnabled(false);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // JPEG at quality 100. After a failed write onPostExecute runs no action.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(imagePath);
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                }
            } catch (Exception e) {
                e.printStackTrace();
                action = "";
                utils.Toast("Image not saved");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bg = ContextCompat.getDrawable(getActivity(), android.R.color.transparent);
                binding.layStatus.setBackground(bg);
            }
            // The translate button comes back only when the entry on screen has a second text.
            if (!"".equals(currentStatusList.get(binding.viewpager.getCurrentItem()).getHinglsh())) {
                binding.btnTranslate.setVisibility(View.VISIBLE);
            }
            utils.dismissProgress();
            // action is "" after a failed write, so none of the branches runs.
            if (action.equals("share")) {
                try {
                    Intent shareIntent = new Intent(
                            Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                            Uri.fromFile(new File(imagePath)));
                    startActivity(Intent.createChooser(shareIntent,
                            "Share status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.equals("save")) {
                Toast.makeText(getActivity(),
                        "Image Saved", Toast.LENGTH_SHORT).show();
            } else if (action.equals("wapp")) {
                try {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Intent shareIntent = new Intent(
                                    Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            // Limits the chooser to the com.whatsapp package.
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(new File(imagePath)));
                            startActivity(Intent.createChooser(shareIntent,
                                    "Share status"));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends one like or unlike for a status to the server with this device's ANDROID_ID, showing
     * progress while it runs.
     */
    private class synchLike extends AsyncTask<Void, Void, Void> {
        String response = "";
        String strId;
        String strDeviceId;
        JSONObject contentObject;

        public synchLike(String id) {
            strId = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            utils.startProgress();
            strDeviceId = Settings.Secure.getString(
                    getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("KeyDeviceId", strDeviceId);
                params.put("KeyStatusId", strId);

                // A GET to JsonService.Like with the device id and status id as parameters; any
                // failure leaves contentObject null.
                JSONObject json = jsonParser.makeHttpRequest(JsonService.Like, "GET", params);
                response = json.toString();
                contentObject = json;
                System.out.println(":::::::::" + response);
            } catch (Exception e) {
                utils.Toast("No network Present");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            utils.dismissProgress();
            try {
                // The value is not used; the call only detects a missing response or one without
                // "success", which shows the network message.
                contentObject.getInt("success");
            } catch (Exception e) {
                e.printStackTrace();
                utils.Toast("Network problem");
            }
        }
    }

    /**
     * Loads every saved favourite into Constant.list in the background, then keeps the current
     * language's rows, binds the ListView and makes each row open the detail dialog.
     */
    class synchDb extends AsyncTask<Void, Void, Void> {
        /**
         * Created when the task is built, on the thread that calls run.
         */
        LabelDBHelper dbHelper = new LabelDBHelper(getActivity());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            utils.startProgress();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On failure Constant.list keeps whatever it held before, and onPostExecute
                // filters that.
                Constant.list = dbHelper.fetchData();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            utils.dismissProgress();
            try {
                for (int i = 0; i < Constant.list.size(); i++) {
                    StatusDo flist = Constant.list.get(i);
                    String id = flist.getLanguage();
                    // Keeps only rows saved under the current language, for example language "2"
                    // when languageId is "2"; a row with no language throws and the outer catch
                    // ends the loop.
                    if (id.equals(languageId))
                        currentStatusList.add(flist);
                }

                // Count of the kept rows, shown as the total in the detail dialog.
                totalMessageCount = String.valueOf(currentStatusList.size());
                adapter = new FavStatusNewAdapter(getActivity(), currentStatusList);
                rViewList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                adapter.setNewRowLisetener(new FavStatusNewAdapter.onViewClickListener() {
                    @Override
                    public void onItemClickListener(int pos, StatusDo model) {
                        // The bundle carries what loadStuatuDetail reads: position, language,
                        // second text, title, like count and from.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", model.getId());
                        bundle.putInt("position", pos);
                        bundle.putString("languageId", languageId);
                        bundle.putString("hinglish", model.getHinglsh());
                        bundle.putString("catName", categoryName);
                        bundle.putString("like", model.getLike());
                        bundle.putString("from", "");
                        loadStuatuDetail(bundle);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
