/*
 * Runs the main screen: the spinner sets languageId, the category list shows tbl_category and is
 * refreshed from the server in the background, and taps put status or favourite fragments over the
 * list in the container. Every fragment goes on the back stack, and a back-stack listener shows
 * the category list only while that stack is empty. The search box only reaches a shown
 * StatusFragment, and languageId is the shared state each fragment and sync task is built from.
 */
package com.brametra;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.brametra.adapter.CategoryListAdapter;
import com.brametra.dbHelper.CategoryDBHelper;
import com.brametra.model.CategoriesDo;
import com.brametra.services.JSONParser;
import com.brametra.services.JsonService;
import com.brametra.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The categories of the chosen language (cached in tbl_category), a category's statuses, the
 * favourites and a search box over the open status list.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Server language id as text; it stays "1" until the spinner reports a selection, which sets
     * it to position + 1.
     */
    private String languageId = "1";
    private ListView listCategory;
    private Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        utils = new Utils(this);
        listCategory = (ListView) findViewById(R.id.listCategory);

        ((Spinner) findViewById(R.id.spinnerLanguage)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner position 0 gives "1" and position 3 gives "4". The cached list is shown
                // first so the screen fills at once, and the sync task replaces it when the server
                // answers.
                languageId = String.valueOf(position + 1);
                showCategories();
                new synchCategories(languageId).execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoriesDo category = (CategoriesDo) parent.getItemAtPosition(position);
                // The fragment gets the language id now, and run must stay after show, because
                // show is what creates the view that run loads into.
                StatusFragment fragment = new StatusFragment(languageId);
                show(fragment);
                fragment.run(category.getCategoryId(), category.getCategoryName(), languageId, "new");
            }
        });

        ((Button) findViewById(R.id.btnFavourites)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new FavouriteStatusFragment(languageId));
            }
        });

        ((EditText) findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing while the categories or favourites are shown changes nothing; the static
                // isFilter flag is true exactly when the box holds text.
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
                if (shown instanceof StatusFragment) {
                    StatusFragment.isFilter = !TextUtils.isEmpty(s);
                    ((StatusFragment) shown).filter(s.toString());
                }
            }
        });

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // An empty back stack means no fragment covers the list, so the categories are
                // visible only on the first level; Back pops the fragment and lands here.
                boolean categories = getSupportFragmentManager().getBackStackEntryCount() == 0;
                listCategory.setVisibility(categories ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shows the fragment over the categories and creates its view at once, so that it can load.
     */
    private void show(Fragment fragment) {
        // addToBackStack(null) is what lets Back return to the categories and fires the back-stack
        // listener.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    private void showCategories() {
        // Reads the whole table each time, not filtered by language, so it shows whatever the last
        // successful sync stored.
        listCategory.setAdapter(new CategoryListAdapter(this, new CategoryDBHelper(this).fetchData()));
    }

    /**
     * Asks the server for a language's categories and replaces the cached ones with them; when the
     * server can't be reached the cached list stays.
     */
    private class synchCategories extends AsyncTask<Void, Void, JSONObject> {
        private final String langId;

        synchCategories(String langId) {
            this.langId = langId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                HashMap<String, String> query = new HashMap<>();
                query.put("KeyLangId", langId);
                return new JSONParser().makeHttpRequest(JsonService.Categories, "GET", query);
            } catch (Exception e) {
                // Any exception from the request, a timeout or a body that is not JSON included,
                // reaches this toast; Utils posts it to the main thread, so calling it from this
                // background thread works.
                utils.Toast("No network Present");
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Drops a failed request, and an answer for a language the user has since left, so a
            // slow reply can't overwrite the newer language's categories.
            if (json == null || !langId.equals(languageId)) {
                return;
            }
            try {
                if (json.getInt("success") == 200) {
                    JSONArray categories = json.getJSONArray("post_data");
                    CategoryDBHelper dbHelper = new CategoryDBHelper(MainActivity.this);
                    // Clearing first makes the table hold exactly this answer, for example three
                    // rows after a three-item post_data array; a success code other than 200
                    // leaves the cache as it was.
                    dbHelper.clearData();
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject c = categories.getJSONObject(i);
                        dbHelper.insertData(new CategoriesDo(c.getString("keyCatId"), c.getString("keyCatName"),
                                c.getString("keyCatImage"), c.getString("keyCatCount")));
                    }
                    showCategories();
                }
            } catch (Exception e) {
                utils.Toast("Network problem");
            }
        }
    }
}
