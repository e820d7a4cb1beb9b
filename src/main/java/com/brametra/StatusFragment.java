/*
 * Shows a paged list of statuses fetched from a JSON web service in steps of 20, with ad
 * placeholder rows mixed in, and opens a full-screen dialog with a ViewPager for one status. In
 * that dialog the user can like, favourite, copy, share, save as an image, translate and pick a
 * font. run stores the query and starts synchStatus, which appends the reply to currentStatusList
 * and rebuilds the list adapter. Reaching the list's end, picking a page or paging in the dialog
 * raises getMsgCounter by 20 and fetches again. The list, the dialog pager and every dialog
 * handler share currentStatusList, indexed by pager position. setViews must run before run, since
 * it creates utils, the views and the list.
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
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.brametra.adapter.StatusNewAdapter;
import com.brametra.adapter.ViewPagerAdapter;
import com.brametra.button.LikeButton;
import com.brametra.button.OnLikeListener;
import com.brametra.databinding.ActivityStatusBinding;
import com.brametra.dbHelper.LabelDBHelper;
import com.brametra.dbHelper.LikeDBHelper;
import com.brametra.model.StatusDo;
import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;
import com.brametra.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.zzt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatusFragment extends Fragment implements View.OnClickListener {
    /**
     * List adapter, replaced by a new one on every successful load; Next and Previous in the
     * dialog read rows from it to skip ad placeholders.
     */
    private StatusNewAdapter adapter;
    private JSONParser jsonParser;
    private ListView rViewList;
    private GridLayoutManager lLayout;
    /**
     * The current query: action chooses the endpoint in synchStatus ("latest", "popular" or
     * "new"), and the other fields travel as request parameters or dialog extras.
     */
    private String categoryId, categoryName, languageId, action;
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    private ImageView imgSearchPage;
    /**
     * Statuses and ad placeholder rows in display order. The list adapter, the dialog pager and
     * the like, favourite, copy, share and translate handlers all index this one list. setViews
     * replaces it with a new empty list.
     */
    private ArrayList<StatusDo> currentStatusList;
    private Button btnLatest, btnPopular;
    private View rootView;
    private Utils utils;
    /**
     * Language id that picks which font table fontDialog shows; set from the dialog's bundle and
     * flipped between "1" and "2" by the translate button.
     */
    private String expectedLagId;
    private LinearLayout layoutProgress;
    /**
     * Total number of statuses reported by the last successful load, kept as text; scrolling,
     * pageBox and the dialog parse it.
     */
    private String totalMessageCount = "";
    /**
     * How many statuses to ask for, sent as KeyCounter; starts at "20" and grows in steps of 20,
     * e.g. "20", "40", "60".
     */
    private String getMsgCounter = "20";
    private boolean appendRows = true;
    /**
     * Row index the list jumps to after a load; 0 after setViews, the last row before a
     * scroll-triggered load.
     */
    private int scrollTo;
    /**
     * Font size and font choice picked in the font dialog; they reach preferences only when Save
     * is pressed.
     */
    int font_size = 0;
    public String typeface_type_sel = "Default";
    public int typeface_type_position = 0;
    /**
     * Row count at the last time the list's end was reached, so one end triggers one load.
     */
    private int preLast;
    private Drawable bg;
    /**
     * Interstitial shown every fifth status page in the dialog; closing it starts loading the next
     * one.
     */
    private InterstitialAd mInterstitialAd;
    private CountDownTimer mCountDownTimer;
    /**
     * The length of the game: 1 second.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 1000L;

    /**
     * Time left on the current countdown and whether it is still running, so onResume can restart
     * it where onPause stopped it.
     */
    private long mTimerMilliseconds;
    private boolean mGameIsInProgress;
    private int adCount = 0;
    private ViewPagerAdapter adapterStatusDialog;
    /**
     * Static, so it is shared by every instance; while true, reaching the list's end loads nothing
     * more.
     */
    public static boolean isFilter = false;
    String from;
    /**
     * Detail dialog and its binding, both replaced on each loadStuatuDetail; binding stays null
     * until the first dialog opens, which onResume, onPause and onDestroy check.
     */
    Dialog dialogStatuDetail;
    ActivityStatusBinding binding;
    /**
     * Status pages selected since the last interstitial attempt.
     */
    private int dialogStatusCounter = 0;
    /**
     * Pager position reported by onPageScrolled; Next, Previous and the like handlers use it.
     */
    private int statusDialogcurrentPosition = 0;
    /**
     * Path of the last image snapshot, a JPEG named after the status id in a folder under DCIM.
     */
    private String imagePath = "";

    public StatusFragment() {
    }

    /**
     * The stored language id is overwritten by run and by loadStuatuDetail.
     */
    public StatusFragment(String languageId) {
        this.languageId = languageId;
    }

    /**
     * Inflates the layout, finds views through setViews and wires refresh, scroll and sort
     * buttons; it starts no load itself, so the host must call run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_status, container, false);

        setViews();

        // Pull to refresh restarts at 20 statuses from the top and always uses the "new" endpoint,
        // whatever action was active. The rows vanish until the reply arrives.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener () {
            public void onRefresh() {
                getMsgCounter = "20"; //setting again
                currentStatusList.clear();
                rViewList.setSelection(0);
                run(categoryId, categoryName, languageId, "new");
            }
        });

        rViewList.setOnScrollListener (new AbsListView.OnScrollListener() {
            public void onScrollStateChanged (AbsListView view,  int scrollState) {
                // The page picker button hides during a fling and comes back when scrolling
                // settles or stops.
                if(scrollState == SCROLL_STATE_FLING) {
                    imgSearchPage.setVisibility(View.GONE);
                } else{
                    imgSearchPage.setVisibility(View.VISIBLE);
                }
            }

            public void onScroll (AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sum equals the row count only when the last row is on screen, e.g. first 15
                // plus 5 visible equals 20 rows.
                int lastItem = firstVisibleItem + visibleItemCount;
                int newTotalCount, getCounter, totalCounter;
                if (lastItem == totalItemCount) {
                    if (!isFilter) {
                        if (preLast != lastItem) { //to avoid multiple calls for last item
                            preLast = lastItem;
                            // totalMessageCount must hold a number by now. It starts empty, and
                            // only a load answered with success 200 sets it. It counts statuses,
                            // not rows (ad rows included), so it is compared with the number asked.
                            totalCounter = Integer.parseInt(totalMessageCount);
                            // Example: a total of 57 with "20" asked gives 57 > 20, so "40" is
                            // asked; then 57 > 40 asks "60"; then 57 > 60 is false and loading
                            // stops.
                            if (totalCounter > Integer.parseInt(getMsgCounter)) {
                                // Selecting the last row keeps the view there, and onPostExecute
                                // selects scrollTo again on the rebuilt adapter.
                                scrollTo = totalItemCount-1;
                                rViewList.setSelection(scrollTo);
                                newTotalCount = totalItemCount+20;
                                // The next request asks for 20 more than the last one, e.g. "40"
                                // becomes "60"; rows whose id is already listed are skipped when
                                // the reply is appended.
                                getCounter = Integer.parseInt(getMsgCounter);
                                newTotalCount = getCounter+20;
                                getMsgCounter = String.valueOf(newTotalCount);
                                // The task reads action, categoryId, languageId and getMsgCounter
                                // from the fragment when it runs, so the current sort order is
                                // kept.
                                new synchStatus(languageId).execute();
                            }
                        }
                    }
                }
            }
        });

        // setViews gives a new empty list and a zero scroll position before the reload, so the new
        // sort order replaces the old rows rather than being appended.
        btnPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViews();
                getMsgCounter = "20"; //setting again
                run(categoryId, categoryName, languageId, "popular");
            }
        });

        btnLatest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViews();
                getMsgCounter = "20"; //setting again
                run(categoryId, categoryName, languageId, "latest");
            }
        });

        return rootView;
    }

    /**
     * Builds and shows a dialog for choosing the status font and size. Each display name in
     * langArr sits at the same index as its file name in the matching file array, so a spinner
     * position maps straight to a file.
     */
    private void fontDialog() {
        String[] langArr = null;
        // Any exception is swallowed and no dialog appears; for example expectedLagId is null
        // until a detail dialog has been opened, and equals on it throws.
        try {
            final String[] engArrayFont = {
                    "Default", "alako.ttf", "amadeus.ttf", "ARCENA.ttf", "ARDARLING.ttf",
                    "BAUHS93.ttf", "berkshireswash-regular.ttf", "BERNHC.ttf", "BlackCasper.ttf",
                    "DESTROY_.ttf", "FORTE.ttf", "FRSCRIPT.ttf", "ITCEDSCR.ttf", "JOKERMAN.ttf", "DancingintheRainbow.ttf",
                    "Filxgirl.TTF", "Margueritas.ttf", "PaintingintheSunlight.ttf", "SaturdaybelikeMadness.ttf",
                    "SensationsandQualities.ttf", "The Bully_PersonalUseOnly.ttf"
            };

            final String[] hindiArrayFont = {
                    "Default", "k11.ttf", "k22.ttf", "K33.ttf", "K41.ttf",
                    "K121.ttf", "K171.ttf", "KR692.ttf", "DevLys_010.ttf", "Devnew.ttf", "Kruti_Dev_500.ttf"
            };

            final String[] gujArrayFont = {
                    "Default", "ambati.ttf", "ANURB__.ttf", "ANURI__.ttf", "BBAKUL.ttf",
                    "BBHAVES.ttf", "BBHAVIN.ttf", "G-SARAL4.ttf", "ALANKI__.TTF"
            };

            final String[] marathiArrayFont = {
                    "Default", "AJAY_NO3.ttf", "AJAY_NO6.ttf", "AMAN_TH.ttf",
                    "Krutidev_090_bold.ttf", "Marathi Lekhani.ttf", "Marathi-Roupya.ttf",
                    "AGRA.TTF", "AMIT_NO2.TTF", "VIMAL.TTF"
            };

            // Language "1" to "4" picks the names. Example: under "1", position 2 shows "Amadeus",
            // and onItemSelected maps it to "amadeus.ttf". Adding a font means adding it at the
            // same index in both arrays.
            if (expectedLagId.equals("1")) {
                langArr = new String[]{
                        "Default", "Alako", "Amadeus", "Arcena", "Ardarling", "Bauhs",
                        "Berkshireswash", "Bernhc", "BlackCasper", "Destroy", "Forte", "Frscript", "Itcedscr",
                        "Jokerman", "DancingintheRainbow", "Filxgirl", "Margueritas", "PaintingintheSunlight", "SaturdaybelikeMadness",
                        "SensationsandQualities", "The Bully_PersonalUseOnly"
                };
            } else if (expectedLagId.equals("2")) {
                langArr = new String[]{
                        "Default", "Kruti11", "Kruti22", "Kruti33", "Kruti41", "Kruti121",
                        "Kruti171", "Kruti692", "Devlys10", "Devnew", "Kruti_Dev_500"
                };
            } else if (expectedLagId.equals("3")) {
                langArr = new String[]{
                        "Default", "Ambati", "Anurb", "Anuri", "Bakul", "Bhaves", "Bhavin",
                        "G-Saral4", "Alanki"
                };
            } else if (expectedLagId.equals("4")) {
                langArr = new String[]{
                        "Default", "Ajay_no3", "Ajay_no6", "Aman_th", "Krutidev",
                        "Marathi Lekhani", "Marathi-Roupya", "Aagra", "Amitno2", "vimal"
                };
            }

            final Dialog dialogFont = new Dialog(getActivity());
            dialogFont.setContentView(R.layout.dialog_font);
            dialogFont.getWindow().setGravity(Gravity.TOP);

            // The copied attributes carry the TOP gravity set above, then gravity is replaced with
            // CENTER, so the dialog ends up centred and full width.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogFont.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialogFont.getWindow().setAttributes(lp);
            dialogFont.setTitle("Settings");
            SeekBar seekBar = (SeekBar) dialogFont.findViewById(R.id.seek_font);
            Spinner spinnerFonts = (Spinner) dialogFont.findViewById(R.id.spinner_font);

            Button btnSave = (Button) dialogFont.findViewById(R.id.btn_save_font);

            //To save font type
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Save stores the font, size, spinner position and expectedLagId as font_lang;
                    // setViews later compares font_lang with languageId to reset the font.
                    utils.setPreference("font_sel", typeface_type_sel);
                    utils.setIntPreference("font_size_sel", font_size);
                    utils.setIntPreference("font_sel_pos", typeface_type_position);
                    utils.setPreference("font_lang", expectedLagId);
                    int pos = binding.viewpager.getCurrentItem();
                    // Setting the adapter again makes the pager rebuild its pages with the new
                    // font, and the saved position puts the user back on the same status.
                    binding.viewpager.setAdapter(adapterStatusDialog);
                    binding.viewpager.setCurrentItem(pos);
                    adapterStatusDialog.notifyDataSetChanged();
                    dialogFont.dismiss();
                }
            });

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_spinner_item, langArr);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerFonts.setAdapter(dataAdapter);

            // Restores the last saved spinner position; if reading the preference throws, the
            // first entry "Default" is used.
            try {
                int font_selected_pos = utils.getIntPreference("font_sel_pos");
                spinnerFonts.setSelection(font_selected_pos);
            } catch (Exception e) {
                spinnerFonts.setSelection(0);
            }

            spinnerFonts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> spinner, View container, int
                        position, long id) {
                    // A selection only updates the fields; nothing is stored until Save.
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
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // A stored 0 counts as no choice, and the bar shows 16.
            int font_size_selected = utils.getIntPreference("font_size_sel");
            if (font_size_selected == 0) {
                seekBar.setProgress(16);
            } else {
                seekBar.setProgress(font_size_selected);
            }
            // setMax clamps the current progress, so a stored size of 50 shows as 45.
            seekBar.setMax(45);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // font_size changes only when the bar moves. If Save is pressed without moving
                    // it, font_size keeps its last value, 0 on first use, which the next opening
                    // reads as unset and shows 16.
                    font_size = progress;
                }
            });
            dialogFont.show();

        } catch (Exception e) {

        }
    }

    /**
     * Resumes the banner and restarts the countdown with the time left when onPause cancelled it;
     * mGameIsInProgress is still true then, because cancel does not call onFinish.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (binding != null) {
            if (binding.adView != null) {
                binding.adView.resume();
            }
            if (mGameIsInProgress) {
                resumeGame(mTimerMilliseconds);
            }
        }
    }

    /**
     * Resets the list state: scroll position, category name, a new Utils and JSONParser, view
     * lookups and a new empty currentStatusList. The list adapter keeps showing the old rows until
     * the next successful load replaces it.
     */
    public void setViews() {
        scrollTo = 0;
        categoryName = "";
        utils = new Utils(getActivity());
        jsonParser = new JSONParser();
        lLayout = new GridLayoutManager(getActivity(), 1);
        rViewList = (ListView) rootView.findViewById(R.id.rViewList);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        imgSearchPage = (ImageView) rootView.findViewById(R.id.img_search_page);
        layoutProgress = (LinearLayout) rootView.findViewById(R.id.progres_layout);

        imgSearchPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageBox();
            }
        });
        currentStatusList = new ArrayList<>();
        btnLatest = (Button) rootView.findViewById(R.id.btnLatest);
        btnPopular = (Button) rootView.findViewById(R.id.btnPopular);

        //Font settings: a font saved for the statuses of another language goes back to the default
        if (!utils.getPreference("font_lang").equals(languageId)) {
            utils.setPreference("font_sel", "");
            utils.setIntPreference("font_size_sel", 16);
            utils.setIntPreference("font_sel_pos", 0);
        }
    }

    /**
     * Sets paging back to the first 20 statuses, for use by callers outside this class.
     */
    public void setMsgCounter() {
        this.getMsgCounter = "20";
    }

    /**
     * Offers one entry per 20 statuses, e.g. a total of 57 gives 57 / 20 = 2.85, rounded up to 3
     * pages. It parses totalMessageCount, so a load must have succeeded first.
     */
    private void pageBox() {
        int totalMsgs = Integer.parseInt(totalMessageCount);
        float pages = (totalMsgs / 20f);
        int totalPages = (int) Math.ceil(pages);

        final ArrayAdapter<String> showPageMsg = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);

        int count = 20;
        for (int i = 0; i < totalPages; i++) {
            int newPage = i + 1;
            showPageMsg.add(getString(R.string.page_title, String.valueOf(newPage)));
            count++;
        }

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select Page");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(showPageMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based, so choosing "page 3" asks for 3 * 20 = 60 statuses, starting
                // from an empty list.
                getMsgCounter = "" + (which + 1) * 20;
                setViews();
                // The page picker always loads from the "new" endpoint.
                run(categoryId, categoryName, languageId, "new");
            }
        });
        builderSingle.show();
    }

    /**
     * Stores the query in the fields that synchStatus reads and starts the load. Without a network
     * it only shows a toast, but the fields are updated anyway.
     */
    public void run(String catId, String catName, String langId, String action) {
        this.categoryId = catId;
        this.categoryName = catName;
        this.action = action;
        this.languageId = langId;
        // The list starts again, so its first end asks for more even at the row count of the last.
        preLast = 0;

        if (utils.isNetConnected()) {
            new synchStatus(langId).execute();
        } else {
            utils.Toast("No network Present");
        }
    }

    public void runLatestPopular(String type) {

    }

    /**
     * Click handler for the dialog's buttons. Actions that write to storage first check the write
     * permission on Lollipop and later; if it is missing, the permission is requested and the
     * action does not run on that press.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.txtTitle : {
                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
            }
            case R.id.txtSetting: {
                this.fontDialog();
                break;
            }

            case R.id.btnWhatsApp:
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int permission_write_storage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission_write_storage != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                        } else {
                            wapp();
                        }
                    } else {
                        wapp();
                    }
                } catch (ActivityNotFoundException e) {
                    utils.Toast("Whatsapp have not been installed.");
                }
                break;

            case R.id.btnSaveImage: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int permission_write_storage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission_write_storage != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    } else {
                        new synchShareSaveFile(binding,"save").execute();
                    }
                } else {
                    new synchShareSaveFile(binding,"save").execute();
                }
                break;
            }

            // Steps back one page, or two when the row before is an ad placeholder. Example: at 7
            // with an ad at 6, the pager goes to 5.
            case R.id.btnPrevious : {
                if (statusDialogcurrentPosition > 0) {
                    StatusDo statusDo = adapter.getPositionItem(statusDialogcurrentPosition-1);
                    int newPosition;
                    if (statusDo.isAdType()) {
                        if (statusDialogcurrentPosition-2 > 0) {
                            newPosition = statusDialogcurrentPosition-2;
                        } else {
                            newPosition = statusDialogcurrentPosition+2;
                        }
                    } else {
                        newPosition = statusDialogcurrentPosition-1;
                    }
                    binding.viewpager.setCurrentItem(newPosition);
                }
                break;
            }
            case R.id.btnHome: {
                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
                break;
            }
            // Steps forward one page, or two when the next row is an ad and two more rows exist.
            // Example: at 5 with an ad at 6 and 20 rows, the pager goes to 7. At the end it may
            // land on the ad row, which onPageSelected moves past.
            case R.id.btnNext:
                if ((statusDialogcurrentPosition + 1) < adapter.getCount()) {
                    StatusDo statusDo = adapter.getPositionItem(statusDialogcurrentPosition+1);
                    int newPosition;
                    if (statusDo.isAdType()) {
                        if ((statusDialogcurrentPosition + 2) < adapter.getCount()) {
                            newPosition = statusDialogcurrentPosition+2;
                        } else {
                            newPosition = statusDialogcurrentPosition+1;
                        }
                    } else {
                        newPosition = statusDialogcurrentPosition+1;
                    }
                    binding.viewpager.setCurrentItem(newPosition);
                }
                break;
        }
    }

    /**
     * Pauses the banner and cancels the countdown but leaves mGameIsInProgress set, so onResume
     * restarts it with the time left. When no timer exists yet, the exception is swallowed.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (binding != null) {
                if (binding.adView != null) {
                    binding.adView.pause();
                }
                mCountDownTimer.cancel();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Filters the list adapter by lower-cased text in the device locale; an empty or null query
     * shows every row again.
     */
    public void filter(String query) {
        if (TextUtils.isEmpty(query)) {
            adapter.getFilter().filter("");
        } else {
            String text = query.toLowerCase(Locale.getDefault());
            adapter.getFilter().filter(text);
        }
    }

    /**
     * Opens the full-screen detail dialog for one status and replaces the field binding with a new
     * one each time. The bundle supplies the position, language, other-language text, category
     * name, like count and status number, and listData feeds the pager. It also prepares the image
     * folder, starts loading the interstitial and wires every page and button listener before
     * showing the dialog.
     */
    public void loadStuatuDetail(Bundle extras, List<StatusDo> listData) {

        dialogStatuDetail = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialogStatuDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.activity_status, null, false);
        dialogStatuDetail.setContentView(binding.getRoot());

        binding.btnNext.setOnClickListener(this);
        binding.btnPrevious.setOnClickListener(this);
        binding.btnWhatsApp.setOnClickListener(this);
        binding.btnHome.setOnClickListener(this);
        binding.btnSaveImage.setOnClickListener(this);
        binding.txtTitle.setOnClickListener(this);
        binding.txtSetting.setOnClickListener(this);
        // Shows the total reported by the last load.
        binding.txtTotalStatusCount.setText("" + totalMessageCount);
        utils = new Utils(getActivity());
        try {
            MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            binding.adView.loadAd(adRequest);
        } catch (Exception e) {

        }

        try {
            // Creates the image folder once and broadcasts it so the gallery can see it; any
            // failure here is ignored.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Fattafati Status");
            if (!file.exists()) {
                file.mkdir();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                } else {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file)));
                }
            }
        } catch (Exception e) {

        }
        jsonParser = new JSONParser();

        if (extras != null) {
            from = extras.getString("from");
            // Bundle.getInt returns 0 when no position was put in, so the pager then opens on the
            // first row.
            Integer position = extras.getInt("position");
            String hinglish = extras.getString("hinglish");
            languageId = extras.getString("languageId");
            // From here on the font tables follow this status language, until the translate button
            // flips it.
            expectedLagId = languageId;
            String like = extras.getString("like");

            try {
                // If catName is missing, equals throws before the like count is set, and the
                // exception is only logged.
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

                binding.txtCurrentStatusCount.setText(extras.getString("counter"));
                // The cast needs listData to be an ArrayList; if building the adapter fails,
                // MainActivity is started with CLEAR_TOP.
                adapterStatusDialog = new ViewPagerAdapter(getActivity(), (ArrayList<StatusDo>) listData);
            } catch (Exception e) {
                Intent favorite = new Intent(getActivity(), MainActivity.class);
                favorite.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(favorite);
            }
            binding.viewpager.setAdapter(adapterStatusDialog);
            binding.viewpager.setCurrentItem(position);

            // The translate button shows only for statuses that have other-language text.
            if (hinglish.isEmpty()) {
                binding.btnTranslate.setVisibility(View.GONE);
            } else {
                binding.btnTranslate.setVisibility(View.VISIBLE);
            }
        }

        // A view has one click listener, so this replaces the earlier setOnClickListener(this) for
        // the title: tapping the title now only closes the dialog.
        binding.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogStatuDetail != null && dialogStatuDetail.isShowing()) {
                    dialogStatuDetail.dismiss();
                }
            }
        });

        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
        // Closing a shown interstitial calls startGame, which starts loading the next ad and
        // restarts the countdown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startGame();
            }
        });

        // Starts loading an ad now, so one may be ready by the fifth page.
        startGame();

        setLisetenerForDialog(binding);

        dialogStatuDetail.show();

    }

    /**
     * Sets the first page's button states and wires the page listener and every action button.
     * Each handler reads currentStatusList at the pager's current item, so the pager pages must
     * match the list rows one for one.
     */
    private void setLisetenerForDialog(final ActivityStatusBinding binding) {
        callDefaultSelectedFlag();
        binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last page that showed a real status; comparing it with the new page tells the
            // direction of travel when an ad row is reached.
            int prevPage;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag this is the left page of the pair, and it settles on the selected
                // page once scrolling ends.
                statusDialogcurrentPosition = position;
            }

            // For a real status this refreshes the count, likes, favourite and like states from
            // the local tables and the translate button, counts the page toward an interstitial
            // and may load more. A row without status text is an ad placeholder, and the pager
            // moves on past it.
            @Override
            public void onPageSelected(int page) {
                try {
                    StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());

                    if (list.getStatus() != null) {
                        prevPage = page;
                        binding.txtCurrentStatusCount.setText(list.getCount());
                        binding.txtLike.setText(list.getLike());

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

                        if (list.getHinglsh().equals("")) {
                            binding.btnTranslate.setVisibility(View.GONE);
                        } else {
                            binding.btnTranslate.setVisibility(View.VISIBLE);
                        }
                        // The counter runs 1 to 5; on the fifth page 5 > 4 shows the ad, or starts
                        // loading one, and the count starts again.
                        dialogStatusCounter += 1;
                        if (dialogStatusCounter > 4) {
                            showInterstitial();
                            dialogStatusCounter = 0;
                        }

                        // Example: status number "40" gives 40 % 20 == 0, and with "40" asked and
                        // 57 in total, "60" is asked next.
                        if (((Integer.parseInt(list.getCount())) % 20) == 0) {
                            if (Integer.parseInt(getMsgCounter) <= Integer.parseInt(totalMessageCount)) {
                                Log.d("TAG", "onPageSelected: Before" + getMsgCounter);
                                int counter = Integer.parseInt(getMsgCounter);
                                getMsgCounter = "" + (counter + 20);
                                new synchStatus(languageId).execute();
                                Log.d("TAG", "onPageSelected: After" + getMsgCounter);
                            }
                        }
                    } else {
                        // A higher page number means the user was moving forward, so Next skips
                        // the ad row; otherwise Previous does.
                        if (prevPage < page) {
                            binding.btnNext.performClick();
                        } else {
                            binding.btnPrevious.performClick();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Favourite stores the current row in LabelDBHelper with the dialog's language and removes
        // it by id on unlike. The setters that pass back each getter leave the row as it was,
        // except for its language.
        binding.btnFavourite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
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
                    StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                    dbHelper.deleteData(list.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A like stores a copy of the row in LikeDBHelper, sends the like to the server through
        // synchLike and raises the shown count.
        binding.btnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                try {
                    StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                    LikeDBHelper dbHelper = new LikeDBHelper(getActivity());
                    StatusDo statusDo = new StatusDo();
                    statusDo.setId(list.getId());
                    statusDo.setStatus(list.getStatus());
                    statusDo.setHinglsh(list.getHinglsh());
                    statusDo.setLike(list.getLike());
                    statusDo.setLanguage(languageId);
                    dbHelper.insertData(statusDo);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The count shown is the list's like value plus one, so "12" becomes "13". The
                    // list entry is then replaced by a copy that carries only id, text,
                    // other-language text, status number and the new count.
                    int like = Integer.valueOf(currentStatusList.get(binding.viewpager.getCurrentItem()).getLike());
                    int total = ++like;
                    binding.txtLike.setText(String.valueOf(total));
                    String statusId = currentStatusList.get(binding.viewpager.getCurrentItem()).getId();
                    new synchLike(statusId).execute();

                    StatusDo listDoNew = new StatusDo();
                    listDoNew.setId(statusId);
                    listDoNew.setHinglsh(currentStatusList.get(binding.viewpager.getCurrentItem()).getHinglsh());
                    listDoNew.setLike(String.valueOf(total));
                    listDoNew.setStatus(currentStatusList.get(binding.viewpager.getCurrentItem()).getStatus());
                    listDoNew.setCount(currentStatusList.get(binding.viewpager.getCurrentItem()).getCount());
                    // The row is written at statusDialogcurrentPosition, while the reads above use
                    // the pager's current item; the two agree once paging has settled.
                    currentStatusList.set(statusDialogcurrentPosition, listDoNew);

                } catch (Exception e) {

                }
            }

            // An unlike removes the local record and sends the same Like request with the status
            // id. The new count comes from the shown text, e.g. "13" becomes "12", and the row is
            // replaced by a copy with that count.
            @Override
            public void unLiked(LikeButton likeButton) {
                try {
                    LikeDBHelper dbHelper = new LikeDBHelper(getActivity());
                    StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                    dbHelper.deleteData(list.getId());
                    new synchLike(list.getId()).execute();
                    int like = Integer.parseInt(binding.txtLike.getText().toString());
                    int total = --like;

                    binding.txtLike.setText(String.valueOf(total));
                    StatusDo listDoNew = new StatusDo();
                    listDoNew.setId(list.getId());
                    listDoNew.setHinglsh(list.getHinglsh());
                    listDoNew.setLike(String.valueOf(total));
                    listDoNew.setStatus(list.getStatus());
                    listDoNew.setCount(list.getCount());
                    currentStatusList.set(statusDialogcurrentPosition, listDoNew);

                } catch (Exception e) {

                }
            }
        });

        binding.btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Html.fromHtml turns the status markup into plain text before it goes to the
                // clipboard.
                ClipData clip = ClipData.newPlainText("label", Html.fromHtml(list.getStatus()));
                clipboard.setPrimaryClip(clip);
                android.widget.Toast.makeText(getActivity(), "Copied..", android.widget.Toast.LENGTH_SHORT).show();
            }
        });

        // Sharing needs the write permission on Lollipop and later, because sharing as an image
        // first saves a snapshot file.
        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    int permission_write_storage = ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permission_write_storage != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

                    } else {
                        share(binding);
                    }

                } else {
                    share(binding);
                }
            }
        });

        // Swaps the status text and the other-language text in a copy of the row, flips its
        // translate flag and rebuilds the pager on the same position. A row flagged as translated
        // goes back to language "2" with the flag cleared; otherwise it takes language "1" with
        // the flag set, so each press swaps back.
        binding.btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = binding.viewpager.getCurrentItem();
                // The saved font is reset, because font files differ between the two languages'
                // tables.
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
                    adapterStatusDialog = new ViewPagerAdapter(getActivity(), currentStatusList);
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
                    adapterStatusDialog = new ViewPagerAdapter(getActivity(), currentStatusList);
                }
                binding.viewpager.setAdapter(adapterStatusDialog);
                binding.viewpager.setCurrentItem(pos);
                adapterStatusDialog.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the favourite and like buttons for the page shown when the dialog opens, since
     * onPageSelected does not fire for the first page. It only hides translate; loadStuatuDetail
     * already made it visible from the bundle.
     */
    private void callDefaultSelectedFlag() {
        try {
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

            if (list.getHinglsh().equals("")) {
                binding.btnTranslate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no ad is ready yet, this starts loading one and restarts the countdown instead.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startGame();
        }
    }

    /**
     * Asks for an ad only when none is loading or loaded, so repeated calls do not stack requests,
     * then starts a one-second countdown.
     */
    private void startGame() {
        // Load the interstitial ad.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    /**
     * Marks the countdown as running and starts a new timer of the given length.
     */
    private void resumeGame(long milliseconds) {
        mGameIsInProgress = true;
        mTimerMilliseconds = milliseconds;
        // Create a new timer for the correct length and start it.
        createTimer(milliseconds);
        mCountDownTimer.start();
    }

    /**
     * Destroys the banner of the most recent dialog, if one was opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (binding != null) {
                if (binding.adView != null) {
                    binding.adView.destroy();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier timer, so only one runs. It records the time left every 50 ms, e.g.
     * paused with 400 ms left, onResume restarts with 400, and it clears the running flag when it
     * finishes.
     */
    private void createTimer(long milliseconds) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
                mTimerMilliseconds = millisUnitFinished;
            }

            @Override
            public void onFinish() {
                mGameIsInProgress = false;
            }
        };
    }
    /**
     * Lets the user share the current status as an image, through a saved snapshot, or as plain
     * text through the system chooser.
     */
    private void share(final ActivityStatusBinding binding) {
        try {
            final CharSequence[] options = {"Share Image", "Share Text"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Select your option:");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (options[which].equals("Share Image")) {
                        new synchShareSaveFile(binding,"share").execute();
                    } else {
                        StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        String text = String.valueOf(Html.fromHtml(list.getStatus()));
                        i.setType("text/*");
                        i.putExtra(Intent.EXTRA_SUBJECT, "Fattafati Status");
                        i.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(i, "Choose one"));
                    }
                }
            });
            builder.show();
        } catch (Exception e) {

        }
    }

    /**
     * Same as share, but both choices target one messaging app's package; the text path shows a
     * toast when that app is missing.
     */
    private void wapp() {
        try {
            final CharSequence[] options = {"Share Image", "Share Text"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Select your option:");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (options[which].equals("Share Image")) {
                        new synchShareSaveFile(binding, "wapp").execute();
                    } else {
                        StatusDo list = currentStatusList.get(binding.viewpager.getCurrentItem());
                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        String text = String.valueOf(Html.fromHtml(list.getStatus()));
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
     * Only checks the permission, without requesting it, and returns false on any version below M.
     */
    public boolean requestWritePermission() {
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                granted = false;
            }
        }
        return granted;
    }

    /**
     * Captures the status layout as a bitmap on the UI thread in onPreExecute and writes it as a
     * JPEG in doInBackground. onPostExecute then restores the layout and, by action, shares the
     * file, confirms the save or sends it to the messaging app.
     */
    private class synchShareSaveFile extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap = null;
        String action;
        ActivityStatusBinding binding;

        public synchShareSaveFile(ActivityStatusBinding binding, String action) {
            this.action = action;
            this.binding = binding;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The translate button is hidden during capture; onPostExecute shows it again if the
            // row has other-language text.
            binding.btnTranslate.setVisibility(View.GONE);
            imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + File.separator + "Fattafati Status" + File.separator
                    + currentStatusList.get(binding.viewpager.getCurrentItem()).getId() + ".jpg";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The layout gets the status background for the capture and a transparent one
                // afterwards.
                bg = ContextCompat.getDrawable(getActivity(), R.drawable.status_bg);
                binding.layStatus.setBackground(bg);
            }
            binding.layStatus.setDrawingCacheEnabled(true);
            binding.layStatus.buildDrawingCache(true);
            // The drawing cache is copied, so the bitmap outlives the cache being turned off in
            // doInBackground.
            bitmap = Bitmap.createBitmap(binding.layStatus.getDrawingCache());
            utils.startProgress();

        }

        protected Void doInBackground(Void... params) {
            try {
                binding.layStatus.setDrawingCacheEnabled(false);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The image is compressed at quality 100 into memory, then written to a file named
                // after the status id; saving the same status again overwrites it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File f = new File(imagePath);
                f.createNewFile();
                try (FileOutputStream fo = new FileOutputStream(f)) {
                    fo.write(bytes.toByteArray());
                }
                // The media scan broadcast lets the gallery list the new file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);
                } else {
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + f)));
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Nothing was written, so no success is shown and no missing file is shared.
                action = "";
                utils.Toast("Image not saved");
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bg = ContextCompat.getDrawable(getActivity(), android.R.color.transparent);
                binding.layStatus.setBackground(bg);
            }
            if (!"".equals(currentStatusList.get(binding.viewpager.getCurrentItem()).getHinglsh())) {
                binding.btnTranslate.setVisibility(View.VISIBLE);
            }
            utils.dismissProgress();
            // After a failed write, action is empty and matches none of these branches.
            if (action.equals("share")) {
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                    startActivity(Intent.createChooser(shareIntent, "Share status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (action.equals("save")) {
                android.widget.Toast.makeText(getActivity(), "Image Saved", android.widget.Toast.LENGTH_SHORT).show();
            } else if (action.equals("wapp")) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("image/*");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                            startActivity(Intent.createChooser(shareIntent, "Share status"));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    //Asynchronous class for the background work
    private class synchLike extends AsyncTask<Void, Void, Void> {
        String response = "";
        String strDeviceId;
        String strId;
        JSONObject contentObject;

        public synchLike(String id) {
            this.strId = id;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // The device id is read on the UI thread, before the background request.
            strDeviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        protected Void doInBackground(Void... param) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("KeyDeviceId", strDeviceId);
                params.put("KeyStatusId", strId);
                JSONObject json = jsonParser.makeHttpRequest(
                        JsonService.Like, "GET", params);
                response = json.toString();
                contentObject = json;
            } catch (Exception e) {
                utils.Toast("No network Present");
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                int success = contentObject.getInt("success");
            } catch (Exception e) {
                e.printStackTrace();
                utils.Toast("Network problem");
            }
        }
    }

    //Asynchronous class for the background work
    private class synchStatus extends AsyncTask<Void, Void, Void> {
        String response = "";
        JSONObject contentObject;

        public synchStatus(String catId) {

        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Pull to refresh shows its own spinner, so the progress layout appears only for other
            // loads.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                layoutProgress.setVisibility(View.VISIBLE);
            }
            if (!appendRows) {
                currentStatusList.clear();
                appendRows = false;
            }
        }

        protected Void doInBackground(Void... param) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("KeyLangId", languageId);
                params.put("KeyCatId", categoryId);
                params.put("KeyCounter", getMsgCounter);
                JSONObject json = null;
                // Any other action leaves json null; toString then throws, contentObject stays
                // null, and onPostExecute's catch hides the progress layout.
                if (action.equals("latest")) {
                    json = jsonParser.makeHttpRequest(
                            JsonService.Latest, "GET", params);
                } else if (action.equals("popular")) {
                    json = jsonParser.makeHttpRequest(
                            JsonService.Popular, "GET", params);
                } else if (action.equals("new")) {
                    json = jsonParser.makeHttpRequest(
                            JsonService.Status, "GET", params);
                }
                response = json.toString();
                contentObject = json;
            } catch (Exception e) {
                utils.Toast("No network Present");
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            try {
                int success = contentObject.getInt("success");
                if (success == 200) {
                    totalMessageCount = contentObject.getString("keyMsgCount");
                    JSONArray products = contentObject.getJSONArray("post_data");
                    for (int i = 0; i < products.length(); i++) {
                        StatusDo listDo = new StatusDo();
                        JSONObject c = products.getJSONObject(i);
                        String id = c.getString("keyStatusId");
                        String status = c.getString("keyStatus");
                        String like = c.getString("keyStatusLike");
                        String hinglish = c.getString("keyStatusHinglish");
                        String no = c.getString("keyStatusNo");

                        // An ad row goes before items 6, 12 and 18 of each reply, so 20 statuses
                        // become 23 rows. The ad is added even when the status after it is skipped
                        // as already listed.
                        if (i > 5) {
                            if (i % 6 == 0) {
                                StatusDo statusDo = new StatusDo();
                                statusDo.setAdType(true);
                                currentStatusList.add(statusDo);
                                adCount += 1;
                            }
                        }
                        // Skips a status whose id already appears in the list's string form, which
                        // StatusDo.toString produces, so statuses seen in an earlier load are not
                        // added twice.
                        if (!currentStatusList.toString().contains(id)) {
                            listDo.setId(id);
                            listDo.setStatus(status);
                            listDo.setLike(like);
                            listDo.setCount(no);
                            listDo.setHinglsh(hinglish);
                            listDo.setAdType(false);
                            currentStatusList.add(listDo);
                        }
                    }

                    // A new adapter is built on every success, which resets the list's scroll; it
                    // is restored below when more than 20 statuses exist.
                    adapter = new StatusNewAdapter(getActivity(), currentStatusList);
                    rViewList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    adapter.setNewRowLisetener(new StatusNewAdapter.onViewClickListener() {
                        @Override
                        public void onItemClickListener(int pos, StatusDo model) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", model.getId());
                            if (currentStatusList != null && currentStatusList.size() > 0) {
                                for (int cnt = 0; cnt < currentStatusList.size(); cnt++) {
                                    if (model.getStatus().equalsIgnoreCase(currentStatusList.get(cnt).getStatus())) {
                                        Log.d(zzt.TAG, "onItemClickListener: "+model.getStatus());
                                        bundle.putInt("position", cnt);
                                        break;
                                    }
                                }
                            }
                            bundle.putString("languageId", languageId);
                            bundle.putString("hinglish", model.getHinglsh());
                            bundle.putString("catName", categoryName);
                            bundle.putString("like", model.getLike());
                            bundle.putString("from", "");
                            bundle.putString("counter", model.getCount());
                            loadStuatuDetail(bundle, currentStatusList);
                        }
                    });

                    // An open dialog's pager uses this same list object, so it only needs telling
                    // that rows were added.
                    if (adapterStatusDialog != null) {
                        adapterStatusDialog.notifyDataSetChanged();
                    }
                    // With more than 20 statuses there is more than one page, so the page picker
                    // shows and the list returns to scrollTo.
                    if (Integer.parseInt(totalMessageCount) > 20) {
                        adapter.getItem(scrollTo);
                        imgSearchPage.setVisibility(View.VISIBLE);
                        rViewList.setSelection(scrollTo);
                    }
                }
                // The progress layout is hidden for replies other than 200 as well.
                layoutProgress.setVisibility(View.GONE);
            } catch (Exception e) {
                // A missing reply or a missing key lands here; the list keeps the rows it already
                // had.
                e.printStackTrace();
                layoutProgress.setVisibility(View.GONE);
                utils.dismissProgress();
            }
        }
    }
}
