/*
 * Main dictionary screen: a search box with a suggestion dropdown, a language-pair switcher and a
 * list of translation results that changes with a page-slide effect. Typing with the IME search
 * key, picking a suggestion, pasting, voice input, shared or selected text, restored state and
 * launch extras all lead to lookupWord or searchWord. searchWord asks DictionaryDatabase for
 * translations, records history, pushes the list onto resultState and calls showResults. On a miss
 * it either offers a language swap through the translate card or starts a LookupTask thread that
 * reports back the same way. Back walks resultState, and launchingActivity keeps the keyboard from
 * popping up on the next onResume after another screen was opened.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.util.CustomAutoCompleteTextView;
import dordelin.alldict.firu.R;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SuggestionAdapter;
import adapter.WordListAdapter;

import ads.AdsLoader;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import db.DictionaryDatabase;
import db.UserDatabase;

import item.WordHeader;

import model.FavoriteGroup;
import model.HistoryFilter;
import model.HistoryItem;
import model.SearchHistory;
import model.Word;

import online.BannerFallback;

import util.ColorUtils;
import util.Preferences;
import util.StartupTask;
import util.Utils;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.AdRequest;

public class MainActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private ActivityResultLauncher<Intent> speechLauncher;

    /**
     * Set only from launch extras that carry "langId". When it is non-null the screen shows that
     * one word, the drawer stays locked closed, and Home or a Back with no earlier page finishes
     * the activity.
     */
    private Word initialWord = null;

    private DrawerLayout drawerLayout;
    private RecyclerView resultsList;
    private WordListAdapter resultsAdapter;
    private SuggestionAdapter suggestionAdapter;
    private CustomAutoCompleteTextView searchInput;
    private TextView lang1View;
    private TextView lang2View;
    private ImageButton swapButton;
    private ImageButton pasteButton;
    private CardView translateCard;
    private TextView translateToText;
    private ImageView oldPageView;

    /**
     * Stack of shown result lists. It is package-visible so LookupTask can push online results.
     * Back steps through it and the add-to-favourites button saves its current word.
     */
    SearchHistory resultState;
    /**
     * Set by the first Back that has no earlier page; a second Back then finishes. Any showResults
     * call clears it.
     */
    private boolean exitPending;
    /**
     * True after this screen starts another activity, so the next onResume skips focusing the
     * search box and showing the keyboard; onResume then resets it.
     */
    private boolean launchingActivity = false;
    private AdView adView;
    private FloatingActionButton addFavFab;
    private FloatingActionButton searchFab;

    /**
     * The pair is swapped in Utils first, so a non-empty query is looked up again in the new
     * current language. The two label texts are then exchanged, and each label is animated along
     * the 40 dp distance.
     */
    private void swapLanguages() {
        Utils.getInstance(this).swapLanguages();
        String searchText = searchInput.getText().toString();
        if (!searchText.isEmpty()) {
            lookupWord(new Word(searchText, Utils.getInstance(this).getCurrentLang()));
        }

        float distance = Utils.getInstance(this).dpToPx(40);


        Animation prevAnimation1 = new TranslateAnimation(0, distance, 0, 0);
        prevAnimation1.setDuration(150);
        prevAnimation1.setFillAfter(true);
        lang1View.startAnimation(prevAnimation1);

        Animation prevAnimation2 = new TranslateAnimation(0, -distance, 0, 0);
        prevAnimation2.setDuration(150);
        prevAnimation2.setFillAfter(true);
        lang2View.startAnimation(prevAnimation2);

        String lang1 = lang1View.getText().toString();
        String lang2 = lang2View.getText().toString();
        lang1View.setText(lang2);
        lang2View.setText(lang1);


        Animation animation1 = new TranslateAnimation(distance, 0, 0, 0);
        animation1.setDuration(150);
        animation1.setFillAfter(true);
        lang1View.startAnimation(animation1);

        Animation animation2 = new TranslateAnimation(-distance, 0, 0, 0);
        animation2.setDuration(150);
        animation2.setFillAfter(true);
        lang2View.startAnimation(animation2);
    }

    /**
     * Shows a new page with a slide effect. The current list is drawn into oldPageView, which
     * slides left by the list's width while the adapter receives the new items. A non-empty list
     * must start with a WordHeader, because its word is written back into the search box with the
     * cursor at the end and the add-to-favourites button is shown.
     */
    final void showResults(List results) {
        exitPending = false;
        translateCard.setVisibility(View.GONE);
        // Before the first layout the list width is 0, so captureViewBitmap returns null and the
        // old-page image is cleared.
        oldPageView.setImageBitmap(captureViewBitmap(resultsList, resultsList.getWidth(), resultsList.getHeight()));

        // slide the snapshot of the previous page out to the left
        Animation frontAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, -resultsList.getWidth(),
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        frontAnimation.setFillAfter(true);
        frontAnimation.setDuration(300);
        oldPageView.startAnimation(frontAnimation);


        resultsAdapter.setItems(results);

        if (!results.isEmpty()) {
            String word = ((WordHeader) results.get(0)).getWord().getName();
            searchInput.setText(word);
            searchInput.setSelection(word.length());
            addFavFab.show();
        } else {
            addFavFab.hide();
        }

        searchInput.dismissDropDown();

        resultsList.setAdapter(resultsAdapter);
    }

    /**
     * Sets up the drawer. The remove-ads item is shown unless ads are removed, the header gets the
     * app name and version, its exit button goes to onClick, and menu picks are routed. onCreate
     * calls this only when there is no initialWord.
     */
    private void setupNavigation() {
        NavigationView navigationView = this.findViewById(R.id.nav_view);

        if (!Preferences.getInstance(this).isAdsRemoved()) {
            navigationView.getMenu().findItem(R.id.remove_ads).setVisible(true);
        }

//        Set header version
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header);
        // If the package lookup fails, only the version text and the exit button wiring are
        // skipped.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionInfo = this.getResources().getString(R.string.app_name) + " v" + pInfo.versionName;
            TextView tvVersionInfo = headerView.findViewById(R.id.tvVersionInfo);
            tvVersionInfo.setText(versionInfo);
            ImageButton btnAppExit = headerView.findViewById(R.id.btnAppExit);
            btnAppExit.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Each branch that opens another screen sets launchingActivity. The drawer is
                // closed after any pick.
                int id = menuItem.getItemId();

                if (id == R.id.nav_fav) {
                    Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
                    startActivity(intent);
                    launchingActivity = true;

                } else if (id == R.id.nav_hist) {
                    Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
                    startActivity(intent);
                    launchingActivity = true;

                } else if (id == R.id.nav_exercises) {
                    openExercises();

                } else if (id == R.id.nav_share_app) {
                    Intent share = new Intent(android.content.Intent.ACTION_SEND);
                    String appPackageName = getPackageName();
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, Utils.getLangName(MainActivity.this, 0) + '-' + Utils.getLangName(MainActivity.this, 1) + " dictionary.");
                    share.putExtra(Intent.EXTRA_TEXT, "Download this useful dictionary:\n" + "https://play.google.com/store/apps/details?id=" + appPackageName + "\n\n");

                    startActivity(Intent.createChooser(share, ""));
                    launchingActivity = true;

                } else if (id == R.id.nav_rate_app) {
                    final String appPackageName = getPackageName();
                    // The store app URI is tried first, and the web page is used when no activity
                    // resolves it. The rated flag is set in either case.
                    Intent rateIntent = new Intent(Intent.ACTION_VIEW);
                    rateIntent.setData(Uri.parse("market://details?id=" + appPackageName));
                    if (rateIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(rateIntent);
                    } else {
                        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        startActivity(rateIntent);
                    }
                    Preferences.getInstance(MainActivity.this).setRated(true);
                    launchingActivity = true;

                } else if (id == R.id.nav_settings) {
                    Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                    startActivity(intent);
                    launchingActivity = true;

                } else if (id == R.id.remove_ads) {
                    openBilling();

                } else if (id == R.id.nav_privacy_policy) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(getString(R.string.privacy_policy_url)));
                    startActivity(browserIntent);
                }

                drawerLayout.closeDrawers();
                return true;
            }
        });
    }

    /**
     * This runs on every onResume, so a change made in settings takes effect on return.
     */
    private void updateSearchFabVisibility() {
        if (Preferences.getInstance(this).isSearchFabEnabled()) {
            searchFab.show();
        } else {
            searchFab.hide();
        }
    }

    private void handleSharedText() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null && !sharedText.isEmpty()) {
                    searchInput.setText(sharedText);
                    lookupWord(new Word(sharedText, Utils.getInstance(this).getCurrentLang()));
                }
            }
        }
    }


    /**
     * With an empty box, the dropdown lists up to the 30 newest history entries (empty filter,
     * DATE_DOWN order). Once text is typed, onTextChanged sets dictionary suggestions instead.
     */
    private void showSuggestions() {
        if (searchInput.getText().toString().length() == 0) {

            HistoryFilter filter = new HistoryFilter("", HistoryFilter.Sort.DATE_DOWN, false, false);
            List<HistoryItem> history = UserDatabase.getInstance(this).getHistory(filter, "", 30);
            List<Word> suggestions = new ArrayList<>();
            for (HistoryItem item : history) {
                suggestions.add(new Word(item.getName(), item.getLangId()));
            }
            suggestionAdapter = new SuggestionAdapter(this, suggestions, true);
            searchInput.setAdapter(suggestionAdapter);
            searchInput.showDropDown();
        }
    }

    private void openBilling() {
        Intent intent = new Intent(MainActivity.this, BillingActivity.class);
        startActivity(intent);
        launchingActivity = true;
    }

    /**
     * Opens FavoriteViewActivity on the user database's exercises group. It passes the group's id,
     * image, color and name, plus an "exercises" extra holding the string "true".
     */
    private void openExercises() {
        FavoriteGroup exercisesGroup = UserDatabase.getInstance(this).getExercisesGroup();

        Intent intent = new Intent(MainActivity.this, FavoriteViewActivity.class);
        intent.putExtra("id", exercisesGroup.getId());
        intent.putExtra("image", exercisesGroup.getImage());
        intent.putExtra("color", exercisesGroup.getColor());
        intent.putExtra("name", exercisesGroup.getName());
        intent.putExtra("exercises", "true");
        startActivity(intent);
        launchingActivity = true;
    }

    /**
     * Both swap entry points spin the swap button with R.anim.rotate and then swap. This one
     * serves taps on the translate card, which appears after a search missed in the current
     * language.
     */
    private void swapFromTranslateCard() {
        final Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        swapButton.startAnimation(myAnim);
        swapLanguages();
    }

    private void swapFromButton() {
        final Animation myAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.rotate);
        swapButton.startAnimation(myAnim);
        swapLanguages();
    }

    /**
     * Back is handled in order. An open drawer is closed. If the list is empty but pages exist, as
     * after a failed search, the current page is shown again. Otherwise Back steps to the previous
     * page. With no earlier page, a single-word launch finishes at once, while the main screen
     * needs two presses.
     */
    private void setupBackHandler() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawers();
                    return;
                }

                if (resultsAdapter.getItemCount() == 0 && resultState.size() > 0) {
                    showResults(resultState.current());
                    return;
                }

                List previousResults = resultState.back();
                if (previousResults == null) {
                    if (initialWord != null) {
                        finish();
                        return;
                    }
                    if (exitPending) {
                        finish();
                    } else {
                        exitPending = true;
                        Utils.getInstance(MainActivity.this).showToast(getString(R.string.tab_again_to_exit));
                    }
                } else {
                    showResults(previousResults);
                }
            }
        };

        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Resolves a theme attribute, following references. For colour attributes, data holds the
     * colour int, which onCreate uses for the system bars.
     */
    private int getThemeColor(int resId) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    private void updateLangLabels() {
        int langCode = Utils.getInstance(this).getCurrentLang();
        lang1View.setText(Utils.getLangName(this, langCode));
        lang2View.setText(Utils.getLangName(this, Utils.getOtherLang(langCode)));
    }

    /**
     * Returns null for a zero width. Otherwise it lays the view out at w by h from the origin and
     * draws it over the theme white background into an ARGB_8888 bitmap.
     */
    private Bitmap captureViewBitmap(View view, int w, int h) {
        if (w == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(ColorUtils.getColor(this, R.color.theme_white));
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Registered from onCreate, before the activity starts, as the Activity Result API requires. A
     * result without data does nothing. Otherwise the first recognised phrase, or an empty string
     * when no result list comes back, fills the box and is looked up.
     */
    private void registerSpeechLauncher() {
        speechLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    Intent resultIntent = result.getData();
                    if (resultIntent != null) {
                        ArrayList<String> speechResult = resultIntent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        String recognized = speechResult != null ? speechResult.get(0) : "";
                        searchInput.setText(recognized);
                        lookupWord(new Word(recognized, Utils.getInstance(this).getCurrentLang()));
                    }
                }
        );
    }

    /**
     * Handles selected text sent through the process-text action, which exists from API 23. The
     * selection is looked up in the current language.
     */
    private void handleProcessText() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = getIntent();
            CharSequence selection = intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (selection != null) {
                searchInput.setText(selection.toString());
                lookupWord(new Word(selection.toString(), Utils.getInstance(this).getCurrentLang()));
            }
        }
    }

    /**
     * The name is first resolved through DictionaryDatabase.findWord in the given language, so
     * searchWord receives the database's record for the text.
     */
    private void lookupWord(Word querySearch) {
        querySearch = DictionaryDatabase.getInstance(this).findWord(querySearch.getName(), querySearch.getLangId());
        searchWord(querySearch);
    }

    private void startVoiceInput() {
        String langCode;
        // Language 0 is recognised as Finnish and any other value as Russian. The same tag is
        // passed under several recogniser extras; the model is free-form speech.
        if (Utils.getInstance(this).getCurrentLang() == 0) {
            langCode = "fi-FI";
        } else {
            langCode = "ru-RU";
        }

        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, langCode);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, langCode);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, langCode);
        i.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, langCode);

        // When no speech recogniser is installed, launch throws ActivityNotFoundException; the
        // user gets a toast and the store page for the search app.
        try {
            if (speechLauncher != null) {
                speechLauncher.launch(i);
            }
        } catch (ActivityNotFoundException e) {
            Utils.getInstance(MainActivity.this).showToast(getString(R.string.install_google_search));
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
            startActivity(marketIntent);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        showSuggestions();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * One click handler serves the swap button and the swap bar, the paste/clear button, both
     * floating buttons, the translate card and the drawer's exit button.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();


        if (id == R.id.btnMainSwap) {
            swapFromButton();
        } else if (id == R.id.llMainSwitcher) {
            swapFromButton();
        } else if (id == R.id.btnPasteClean) {
            // One button does two jobs. When the box has text it clears it and opens the keyboard.
            // When the box is empty it pastes and looks up the clipboard text, or just opens the
            // keyboard if the clipboard is empty too.
            String text = searchInput.getText().toString();
            if (!text.isEmpty()) {
                searchInput.setText("");
                searchInput.requestFocus();
                Utils.showKeyboard(this, searchInput);

            } else {
                String clipboard = Utils.getInstance(this).getClipboardText();
                if (!clipboard.isEmpty()) {
                    searchInput.setText(clipboard);
                    lookupWord(new Word(clipboard, Utils.getInstance(this).getCurrentLang()));
                } else {
                    searchInput.requestFocus();
                    Utils.showKeyboard(this, searchInput);
                }
            }
            searchInput.dismissDropDown();

        } else if (id == R.id.fabMain) {
            Word wordToSave;
            // Saves the word of the current result page; nothing happens when resultState has no
            // current word.
            wordToSave = resultState.currentWord();

            if (wordToSave != null) {
                Intent intent = new Intent(MainActivity.this, AddFavActivity.class);
                intent.putExtra("id", wordToSave.getId());
                intent.putExtra("name", wordToSave.getName());
                intent.putExtra("langId", wordToSave.getLangId());
                intent.putExtra("transcription", wordToSave.getTranscription());
                startActivity(intent);
                launchingActivity = true;
            }

        } else if (id == R.id.fabMainSearch) {
            searchInput.requestFocus();
            Utils.showKeyboard(this, searchInput);
            // Selecting all lets the next keystrokes replace the old query.
            searchInput.selectAll();

        } else if (id == R.id.btnAppExit) {
            finish();

        } else if (id == R.id.cvTranslateTo) {
            swapFromTranslateCard();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        initialWord = null;
        Bundle extras = getIntent().getExtras();
        // A "langId" extra marks a single-word launch, and the name comes with it.
        if (extras != null && extras.containsKey("langId")) {
            String name = extras.getString("name");
            int langId = extras.getInt("langId");
            initialWord = new Word(name, langId);
        }

        // An "exercises" extra opens the exercises screen straight away, on top of this one.
        if (extras != null && extras.containsKey("exercises")) {
            openExercises();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        getWindow().setNavigationBarColor(getThemeColor(R.attr.colorPrimary));
        getWindow().setStatusBarColor(getThemeColor(R.attr.colorPrimaryDark));

        // Both database singletons are obtained here, before any lookup below uses them.
        DictionaryDatabase.getInstance(this);
        UserDatabase.getInstance(this);
        resultState = new SearchHistory();

        drawerLayout = findViewById(R.id.drawer_layout);
        resultsList = findViewById(R.id.lvMainWords);
        searchInput = findViewById(R.id.editTextMain);
        lang1View = findViewById(R.id.tvMainLang1);
        lang2View = findViewById(R.id.tvMainLang2);
        swapButton = findViewById(R.id.btnMainSwap);
        findViewById(R.id.llMainSwitcher).setOnClickListener(this);
        pasteButton = findViewById(R.id.btnPasteClean);
        translateCard = findViewById(R.id.cvTranslateTo);
        translateToText = findViewById(R.id.tvTranslateTo);

        oldPageView = findViewById(R.id.vOldPage);
        pasteButton.setOnClickListener(this);

        resultsList.setLayoutManager(new LinearLayoutManager(this));
        searchInput.setOnItemClickListener(this);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.setOnItemClickListener(this);

        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showSuggestions();
                v.performClick();
                return false;
            }
        });
        translateCard.setOnClickListener(this);
        searchInput.setDropDownAnchor(R.id.downAnchorMain);
        swapButton.setOnClickListener(this);
        addFavFab = findViewById(R.id.fabMain);
        searchFab = findViewById(R.id.fabMainSearch);
        addFavFab.setOnClickListener(this);
        searchFab.setOnClickListener(this);


        updateLangLabels();

        // The adapter must exist before lookupWord runs below, because searchWord and showResults
        // use it, along with addFavFab and translateCard, which are bound above.
        resultsAdapter = new WordListAdapter(new ArrayList<>(), this);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Without a launch word, the Home icon opens the drawer. With one, the word is looked
            // up now and the drawer is locked, so Home finishes instead (see
            // onOptionsItemSelected).
            if (initialWord == null) {
                actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
                setupNavigation();
            } else {
                lookupWord(initialWord);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        if (!Preferences.getInstance(this).isAdsRemoved()) {
            adView = findViewById(R.id.adView);
            // The banner is hidden while the drawer is open and shown again when the drawer
            // closes.
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    if (adView != null) {
                        adView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }
            });

            // The banner stays gone until a load succeeds; a failed load shows BannerFallback
            // instead.
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);
                    Log.i("GoogleAds", "onAdFailedToLoad");
                    BannerFallback fallback = new BannerFallback();
                    fallback.show(MainActivity.this);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            new AdsLoader(MainActivity.this);
        }

        handleSharedText();
        new StartupTask(this);

        if (Preferences.getInstance(this).isAutoShowKeyboard()) {
            searchInput.requestFocus();
            // The keyboard is requested 200 ms after the focus request rather than at once.
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.showKeyboard(MainActivity.this, searchInput);
                }
            }, 200);
        }

        // Shared text and selected text are handled only after the UI is wired, because both fill
        // searchInput and run a lookup.
        handleProcessText();
        setupBackHandler();
        registerSpeechLauncher();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The banner follows the activity lifecycle: it is paused in onPause, resumed in onResume and
     * destroyed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the IME search action is consumed. An empty box starts no lookup, but the action
        // still counts as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String editSearch = searchInput.getText().toString();
            if (!editSearch.isEmpty()) {
                lookupWord(new Word(editSearch, Utils.getInstance(this).getCurrentLang()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // suggestionAdapter is whichever adapter was set last: the history list or the dictionary
        // suggestions. The position indexes into that adapter.
        Word selectedWord = suggestionAdapter.getItem(position);
        searchWord(selectedWord);
    }

    /* Catch back long press */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on Back exits directly and skips the page history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // In single-word mode the Home arrow closes the screen, since the drawer is locked.
            if (initialWord == null) {
                drawerLayout.openDrawer(GravityCompat.START);
            } else {
                finish();
            }
            return true;
        } else if (id == R.id.action_mic) {
            startVoiceInput();
            return true;
        } else if (id == R.id.nav_fav) {
            Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
            startActivity(intent);
            launchingActivity = true;
            return true;
        } else if (id == R.id.nav_hist) {
            Intent intent = new Intent(MainActivity.this, HistoryActivity.class);
            startActivity(intent);
            launchingActivity = true;
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The box text saved in onSaveInstanceState is looked up again in the current language,
        // which rebuilds the result page after recreation.
        String restoredWord = savedInstanceState.getString("search_word");
        if (restoredWord != null && !restoredWord.isEmpty()) {
            lookupWord(new Word(restoredWord, Utils.getInstance(this).getCurrentLang()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateSearchFabVisibility();

        // After returning from a screen this activity opened, the box is not focused and the
        // keyboard stays hidden.
        if (!launchingActivity && Preferences.getInstance(this).isAutoShowKeyboard()) {
            searchInput.requestFocus();
            searchInput.selectAll();
            searchInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(searchInput, 0);
                    }
                }
            }, 200);
        }

        launchingActivity = false;

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String currentSearchWord = searchInput.getText().toString();
        outState.putString("search_word", currentSearchWord);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The box's text drives the paste/clear icon, and at more than one character it asks the
        // dictionary for suggestions.
        if (s.length() == 0) {
            pasteButton.setImageResource(R.drawable.ic_content_paste_black_24dp);
        } else {
            pasteButton.setImageResource(R.drawable.ic_highlight_off_black_24dp);
        }

        if (s.length() > 1) {
            // For example, "ka" queries the dictionary in the current language. A single character
            // leaves the last adapter in place.
            List<Word> suggestions = DictionaryDatabase.getInstance(this).getSuggestions(s.toString(), Utils.getInstance(this).getCurrentLang());
            suggestionAdapter = new SuggestionAdapter(this, suggestions, false);
            searchInput.setAdapter(suggestionAdapter);
        }
    }

    /**
     * An id below 1 means the word is not a database record yet, so it is resolved by name first.
     * A null translation list counts as a miss. If the name exists in the other language, the
     * translate card offers a swap and a toast says nothing was found; otherwise LookupTask tries
     * online on a new thread. Both miss paths clear the list, which Back then refills from
     * resultState.
     */
    public void searchWord(Word word) {
        addFavFab.hide();
        Utils.hideKeyboard(this, searchInput);

        if (word.getId() < 1) {
            word = DictionaryDatabase.getInstance(this).findWord(word.getName(), word.getLangId());
        }

        List results = DictionaryDatabase.getInstance(this).getTranslations(word);

        if (results != null) {
            UserDatabase.getInstance(this).addHistory(word);
            resultState.push(results);
            showResults(results);

        } else {

            Word otherLangWord = DictionaryDatabase.getInstance(this).findWord(word.getName(), Utils.getOtherLang(word.getLangId()));

            // An id of -1 is taken as not found in the other language.
            if (otherLangWord != null && otherLangWord.getId() != -1) {
                translateCard.setVisibility(View.VISIBLE);
                // The card names the current language as the target; tapping it swaps the pair and
                // searches the text again.
                String translateTo = "'" + word.getName() + "' " + getString(R.string.translate_to) + " " + Utils.getLangName(this, Utils.getInstance(this).getCurrentLang());
                translateToText.setText(translateTo);
                Utils.getInstance(this).showToast(getString(R.string.nothing_found));

            } else {
                new Thread(new LookupTask(this, word)).start();
            }
            searchInput.dismissDropDown();
            resultsAdapter.setItems(new ArrayList<>());
        }
    }
}
