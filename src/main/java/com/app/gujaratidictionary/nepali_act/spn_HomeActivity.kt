/*
 * Runs the app's home screen, with a search box, two random-word cards, a quote, navigation in
 * both a drawer and a bottom bar, and an exit dialog. onCreate creates the ads helper,
 * text-to-speech and toolbar, then calls setupSearch and initNavigation and builds the exit dialog
 * last. Typing in the search field queries the application's dbHelper and lists matches in a
 * RecyclerView, and emptying the field hides the list again. The second word card keeps its entry
 * in currentWord so a click handler can read it later. Most navigation handlers start another
 * activity and then call allinoneads.showFullScreenAd.
 */
package com.app.gujaratidictionary.nepali_act

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.adapter.SearchAdapter
import com.app.gujaratidictionary.customads.adsmethod.CustomAdsClass
import com.app.gujaratidictionary.logging.AppLog
import com.app.gujaratidictionary.model.Author
import com.app.gujaratidictionary.model.DataClass
import com.app.gujaratidictionary.model.QuoteData
import com.app.gujaratidictionary.nepali_utils.AllInOneAdsUtils
import com.app.gujaratidictionary.nepali_utils.AnimUtils
import com.app.gujaratidictionary.nepali_utils.AppActions
import com.app.gujaratidictionary.nepali_utils.AppHelper
import com.app.gujaratidictionary.nepali_utils.MessageUtils
import com.app.gujaratidictionary.view.CustomSquareLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.translate.dictionary.englishtogujaratitranslator.R
import java.util.Locale
import java.util.Random

class spn_HomeActivity : AppCompatActivity(), TextToSpeech.OnInitListener,
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate with this activity as its init listener. onInit sets its language, speak
     * uses it, and onDestroy stops and shuts it down.
     */
    private var tts: TextToSpeech? = null

    /**
     * Only the exit dialog's feedback button uses this instance; other handlers build a new
     * AppActions each time.
     */
    private var shareHelper: AppActions? = null
    private var utilsHelper: AppHelper? = null
    /**
     * Set by showHindiWord and read by the hindi_random_word click handler. setupSearch calls
     * showRandomWords before setupClickListeners, so it is filled before that handler can run.
     */
    private var currentWord: DataClass? = null

    lateinit var allinoneads: AllInOneAdsUtils
    /**
     * Built once by setupExitDialog at the end of onCreate and shown by showExitDialog.
     */
    lateinit var dialog: Dialog

    lateinit var toolbar: Toolbar
    lateinit var drawer: DrawerLayout
    lateinit var bottomNavView: BottomNavigationView
    lateinit var navigationView: NavigationView

    private val DatabaseContext = "DatabaseContext"

    /**
     * Connects the toolbar's drawer toggle and the drawer menu to this activity and handles
     * bottom-bar taps. toolbar must already be assigned, because the toggle is attached to it.
     */
    private fun initNavigation() {
        drawer = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        bottomNavView = findViewById(R.id.bottom_nav_view)
        val container = findViewById<RelativeLayout>(R.id.content_view)

        val drawerToggle = ActionBarDrawerToggle(
            this,
            drawer,
            toolbar,
            R.string.open_nav,
            R.string.close_nav
        )
        drawer.addDrawerListener(drawerToggle)
        // Makes the toolbar icon match the drawer's current open or closed state.
        drawerToggle.syncState()
        navigationView.setNavigationItemSelectedListener(this)

        bottomNavView.setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    // The word tab is this screen, so tapping it does nothing.
                    R.id.action_word -> {}
                    R.id.action_trans -> {
                        startActivity(Intent(this@spn_HomeActivity, Spn_TransActivity::class.java))

                        // The full-screen ad is requested right after the new activity is started.
                        allinoneads.showFullScreenAd()

                    }

                    R.id.action_learn -> {
                        startActivity(Intent(this@spn_HomeActivity, Spn_SentencesActivity::class.java))

                        allinoneads.showFullScreenAd()


                    }

                    R.id.action_rate -> {
                        AppActions(this@spn_HomeActivity).rateApp()
                    }

                    // any other item falls back to the word tab
                    else -> onNavigationItemSelected(
                        bottomNavView.menu.findItem(R.id.action_word)
                    )
                }
                // Returning true tells the bar to show the tapped item as selected, including the
                // rate item.
                return true
            }
        })
    }

    /**
     * Linear scan that returns the first author whose id equals authorId, or an empty string when
     * none matches.
     */
    fun findAuthorName(authors: List<Author>, authorId: String): String {
        for (author in authors) {
            if (author.id.equals(authorId))
                return author.name
        }
        // loadQuote still appends this empty name after "\n-", so an unknown author leaves a bare
        // dash.
        return ""
    }


    /**
     * Runs on every edit from afterTextChanged. Each call searches dbHelper with the whole current
     * text and sets a new layout manager and adapter. The !! throws if dbHelper is null or the
     * search returns null.
     */
    fun showSearchResults(str: String) {
        val mainApp = getMainApp(this)
        val list = mainApp.dbHelper?.searchWords(str)!!
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        // The layout manager gets the application context from getMainApp rather than the
        // activity.
        recyclerView?.layoutManager = LinearLayoutManager(getMainApp(this))
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = SearchAdapter(list, this)
    }

    /**
     * The cast throws ClassCastException if the application object is not a MainApplicationClass.
     */
    fun getMainApp(context: Context): MainApplicationClass {
        return context.applicationContext as MainApplicationClass
    }

    /**
     * Reads q.json from assets and parses it with Gson on a background thread, then picks a random
     * quote with its author. It shows the formatted text in qoutes_txt on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    fun loadQuote() {
        object :
            AsyncTask<String?, String?, String?>() {

            override fun onPreExecute() {
                super.onPreExecute()
                Log.e("qoutes", "=>PreExe")
            }

            override fun doInBackground(vararg p0: String?): String? {
                Log.e("qoutes", "=>doInBackground")

                // use closes the reader after the whole asset is read into one string.
                val json = application?.assets?.open("q.json")?.bufferedReader().use { it?.readText() }
                // quotes must not be empty, because the next line draws an index with
                // nextInt(size), which throws for 0. With 10 quotes the index is 0 to 9.
                val quoteData = Gson().fromJson(json, QuoteData::class.java)

                // Picks one of the quotes that q.json holds.
                val quote = quoteData.quotes[Random().nextInt(quoteData.quotes.size)]
                val authorName = findAuthorName(quoteData.authors, quote.authorId)
                // The quote text sits between the left_qotes and right_qotes strings, followed by
                // a newline, then "-" and the author name.
                return getString(R.string.left_qotes) + quote.text + getString(R.string.right_qotes) + " \n-" + authorName
            }

            override fun onPostExecute(s: String?) {
                super.onPostExecute(s)
                // onPostExecute runs on the main thread, so the TextView can be changed here.
                findViewById<TextView>(R.id.qoutes_txt).text = s
                Log.e("qoutes", "=>$s")
            }
        }.execute()
    }

    /**
     * The engine is stopped and then shut down, but tts is not set back to null.
     */
    override fun onDestroy() {
        if (tts != null) {
            tts!!.stop()
            tts!!.shutdown()
        }
        super.onDestroy()
    }

    /**
     * Called once the engine has started. A missing or unsupported US English voice is only
     * logged, so speak still calls the engine afterwards.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = tts!!.setLanguage(Locale.US)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fills both word cards and the quote before attaching the click listeners, so currentWord is
     * set before its handler exists. It then watches the search field.
     */
    fun setupSearch() {
        showRandomWords()
        loadQuote()
        setupClickListeners()

        findViewById<EditText>(R.id.searchEdt)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {}
            // Shows the clear button while there is text. When the text becomes empty it also
            // drops focus and hides the list at once.
            override fun onTextChanged(cs: CharSequence?, start: Int, before: Int, count: Int) {
                if (cs!!.isNotEmpty()) {
                    findViewById<ImageView>(R.id.search_clear_img).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.search_clear_img).visibility = View.GONE
                    findViewById<EditText>(R.id.searchEdt).clearFocus()
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                }
            }

            // Non-empty text reruns the search. The show animation runs only while the list is
            // GONE, so it plays for the first character after an empty field, not on every
            // keystroke. Empty text hides the list and closes the keyboard.
            override fun afterTextChanged(editable: Editable?) {
                Log.e("view", "=>" + editable)
                if (editable!!.isNotEmpty()) {
                    showSearchResults(editable.toString())
                    if (findViewById<RecyclerView>(R.id.recyclerview).visibility == View.GONE) {
                        AnimUtils.showResults(
                            this@spn_HomeActivity,
                            findViewById<RecyclerView>(R.id.recyclerview),
                            findViewById<ScrollView>(R.id.container_animation)
                        )
                    }
                } else {
                    findViewById<EditText>(R.id.searchEdt).clearFocus()
                    AnimUtils.hideResults(
                        this@spn_HomeActivity,
                        findViewById<RecyclerView>(R.id.recyclerview),
                        findViewById<ScrollView>(R.id.container_animation)
                    )
                    findViewById<RecyclerView>(R.id.recyclerview).visibility = View.GONE
                    hideKeyboard()
                }
            }
        })
    }

    /**
     * Returns the text between the first "]" and the first "[/]". For "[s]cat[/]" the start is 2 +
     * 1 = 3 and the end is 6, giving "cat". A missing "[/]" gives an end of -1. Text such as
     * "cat[/]" gives start 6 and end 3. Both cases throw, so the fallback sentence is returned
     * instead.
     */
    fun extractWord(str: String): String {
        return try {
            str.substring(str.indexOf("]") + 1, str.indexOf("[/]"))
        } catch (e: Exception) {
            "this Word Can't be Speaking"
        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
     */
    fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            findViewById<EditText>(R.id.searchEdt)?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * Attaches the handlers for the home cards, the random-word rows, the refresh buttons and the
     * quote's copy and share icons. It must run after setContentView, because every lookup here is
     * dereferenced.
     */
    fun setupClickListeners() {
        findViewById<CustomSquareLayout>(R.id.sqare_hindi).setOnClickListener {
            // "selection" is sent as the string "false" here and "true" for the English card, not
            // as a Boolean.
            startActivity(Intent(this, Spn_LearnWordsActivity::class.java).putExtra("selection", "false"))

            allinoneads.showFullScreenAd()

        }

        findViewById<CustomSquareLayout>(R.id.sqare_english).setOnClickListener {
            startActivity(Intent(this, Spn_LearnWordsActivity::class.java).putExtra("selection", "true"))

            AnimUtils.applyTransition(this)

            allinoneads.showFullScreenAd()

        }

        findViewById<ImageView>(R.id.search_clear_img).setOnClickListener {
            // Clearing the text fires the TextWatcher, which hides the results and clears focus.
            findViewById<EditText>(R.id.searchEdt).text.clear()
            hideKeyboard()
            AnimUtils.applyTransition(this)
        }

        findViewById<CustomSquareLayout>(R.id.online_square).setOnClickListener {
            startActivity(Intent(this, Spn_TransActivity::class.java))

            AnimUtils.applyTransition(this)

            allinoneads.showFullScreenAd()

        }

        findViewById<CustomSquareLayout>(R.id.sentense_square).setOnClickListener {
            startActivity(Intent(this, Spn_SentencesActivity::class.java))

            allinoneads.showFullScreenAd()

        }

        findViewById<RelativeLayout>(R.id.english_random_rl).setOnClickListener {
            val intent = Intent(this, Spn_DetailActivity::class.java)
            // Opens the detail screen with whatever word english_word is showing now.
            intent.putExtra("selectedword", findViewById<TextView>(R.id.english_word).text.toString())
            startActivity(intent)

            allinoneads.showFullScreenAd()

        }

        findViewById<RelativeLayout>(R.id.hindi_random_word).setOnClickListener {
            var englishWord = currentWord?.meaning!!.split("\u0002")

            englishWord[0].let { word ->
                AppLog.log("hindi Click", "::$word")
                val intent = Intent(this, Spn_DetailActivity::class.java)
                intent.putExtra("selectedword", word)
                startActivity(intent)
            }

            allinoneads.showFullScreenAd()

        }

        findViewById<CustomSquareLayout>(R.id.fav_square).setOnClickListener {
            startActivity(Intent(this, spn_FavouriteActivity::class.java))

            allinoneads.showFullScreenAd()

        }

        findViewById<TextView>(R.id.english_word).setOnClickListener {
            val englishWord = findViewById<TextView>(R.id.english_word).text.toString()
            extractWord(englishWord)
            allinoneads.showFullScreenAd()
        }

        findViewById<TextView>(R.id.refresh_hindi_word).setOnClickListener {
            // Each refresh draws a new random entry. showHindiWord also replaces currentWord, so
            // later row clicks use the new entry.
            showHindiWord()
        }

        findViewById<TextView>(R.id.refresh_english_word).setOnClickListener {
            showEnglishWord()
        }

        findViewById<CustomSquareLayout>(R.id.rate_square).setOnClickListener {
            AppActions(this).rateApp()
        }

        findViewById<ImageView>(R.id.copy_qoute).setOnClickListener {
            AppActions(this).copyText(findViewById<TextView>(R.id.qoutes_txt)?.text?.toString(), it)
        }

        findViewById<ImageView>(R.id.share_img).setOnClickListener {
            AppActions(this).shareText(findViewById<TextView>(R.id.qoutes_txt)?.text?.toString())
        }

        findViewById<CustomSquareLayout>(R.id.share_square).setOnClickListener {
            // Shares the app name and the app link on two lines.
            AppActions(this)
                .shareText(getString(R.string.app_name) + "\n" + AppActions.getAppLink(
                    this
                )
                )
        }

        findViewById<CustomSquareLayout>(R.id.more_square).setOnClickListener {
            AppActions(this).moreApps()
        }
    }

    // Drawer menu selection
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Ids not listed here do nothing, but the drawer still closes and true is returned.
        // nav_word sends "selection" as "true", like the English card.
        when (item.itemId) {
            R.id.nav_learnP -> {
                startActivity(Intent(this, GujRandmLearningActivity::class.java))
                AnimUtils.applyTransition(this)
                allinoneads.showFullScreenAd()
            }

            R.id.nav_rate -> {
                AppActions(this).rateApp()
            }

            R.id.nav_sentence -> {
                startActivity(Intent(this, Spn_SentencesActivity::class.java))
                allinoneads.showFullScreenAd()
            }

            R.id.nav_share -> {
                AppActions(this).shareApp()
            }

            R.id.nav_trans -> {
                startActivity(Intent(this, Spn_TransActivity::class.java))
                AnimUtils.applyTransition(this)
                allinoneads.showFullScreenAd()
            }

            R.id.nav_word -> {
                startActivity(Intent(this, Spn_LearnWordsActivity::class.java).putExtra("selection", "true"))
                AnimUtils.applyTransition(this)
                allinoneads.showFullScreenAd()
            }
        }
        // Runs after every item, including rate and share, so the drawer never stays open after a
        // tap.
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Shows a random entry's word and its meaning, with "[s]" and "[/]" turned into newlines, so
     * "[s]cat[/]" is shown as "\ncat\n". The click listeners capture this entry, so each refresh
     * binds them to the new word.
     */
    fun showEnglishWord() {
        val mainApp = getMainApp(this)
        val englishWord = mainApp.dbHelper?.getRandomWord()!!

        findViewById<TextView>(R.id.english_word).text = englishWord.word
        findViewById<TextView>(R.id.eng_hindi_txt).text =
            englishWord.meaning?.replace("[s]", "\n")?.replace("[/]", "\n")

        findViewById<TextView>(R.id.eng_hindi_txt).setOnClickListener {
            // Speaks the part of the meaning that extractWord pulls out, or its fallback sentence
            // when the markers don't fit.
            speak(extractWord(englishWord.meaning!!))
        }

        findViewById<TextView>(R.id.fav_eng_hindi_fav_more_txt).setOnClickListener {
            // Marks the entry as favourite by writing "1" against its id.
            mainApp.dbHelper?.setFavourite(englishWord.id!!, "1")

            MessageUtils.showMessage(this, it, "Favourited Successfully")
        }

        AppLog.log("explanation", "=>${englishWord.meaning!!.split("\u0002")[0]} :: ${englishWord.meaning}")
    }

    fun showHindiWord() {
        val mainApp = getMainApp(this)
        currentWord = mainApp.dbHelper?.getRandomWord()!!
        findViewById<TextView>(R.id.hindi_word)?.let {
            it.text = currentWord?.meaning!!
        }
        AppLog.log(
            "HINDI :",
            "::${currentWord?.word} :: ${currentWord?.info} :: ${currentWord?.meaning}"
        )

        findViewById<TextView>(R.id.hindi_eng_txt)?.let {
            it.text = currentWord?.word!!
        }

        findViewById<TextView>(R.id.hindi_eng_txt)?.setOnClickListener {
            speak(currentWord?.meaning!!.split("\u0002")[0])
        }

        findViewById<TextView>(R.id.fav_hindi_eng_fav_more_txt)?.setOnClickListener {
        }

        AppLog.log(
            "explanation",
            "=>${currentWord?.meaning!!.split("\u0002")[0]} :: ${currentWord?.meaning}"
        )

    }

    /**
     * The first back press clears a non-empty search. After that, a fragment back stack with more
     * than one entry is popped. Otherwise, including when it has one entry, the exit dialog is
     * shown.
     */
    override fun onBackPressed() {
        if (findViewById<EditText>(R.id.searchEdt).text.isNotEmpty()) {
            findViewById<EditText>(R.id.searchEdt).text.clear()
        } else {
            val fm = supportFragmentManager
            if (fm.backStackEntryCount > 1) {
                fm.popBackStack()
            } else {
                showExitDialog()
            }
        }
    }

    fun showExitDialog() {
        dialog.show()
    }

    /**
     * toolbar is assigned before setupSearch and initNavigation, because the drawer toggle needs
     * it. allinoneads is created first because the click handlers use it. The exit dialog is built
     * last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_bar_main)

        allinoneads = AllInOneAdsUtils(this)
        shareHelper = AppActions(this)
        // The engine starts asynchronously and reports to onInit, so speak may run before the
        // language is set.
        tts = TextToSpeech(this, this)
        utilsHelper = AppHelper(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        setupSearch()
        initNavigation()

        CustomAdsClass.checkVersionCode(this)

        allinoneads.showBannerAd(findViewById<FrameLayout>(R.id.fbadsMaiUp))
        allinoneads.initAds()
        allinoneads.preloadAds()

        allinoneads.showNativeAd(findViewById<FrameLayout>(R.id.fbadsMaiMainAd))

        setupExitDialog()


    }

    /**
     * Only does anything on API 21 or later. QUEUE_FLUSH drops whatever is still being spoken and
     * starts the new text at once.
     */
    fun speak(speak: String) {
        Log.e("speak", "=>$speak")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts!!.speak(speak, TextToSpeech.QUEUE_FLUSH, null, "")
            Log.e("speak", "IN=>$speak")
        }
    }

    /**
     * English first, then Hindi; each card asks dbHelper for its own random entry.
     */
    fun showRandomWords() {
        showEnglishWord()
        showHindiWord()
    }

    /**
     * Builds the exit dialog once. The title feature has to be requested before setContentView.
     * The transparent window background leaves only the layout's own shape visible. "Yes" calls
     * finishAffinity, "no" dismisses, and "feedback" opens the rating flow. The native ad is
     * loaded into the dialog when it is built, not when it is shown.
     */
    @SuppressLint("CutPasteId")
    fun setupExitDialog() {
        dialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(true)
            setContentView(R.layout.dialog_layout)

            findViewById<TextView>(R.id.dialog_no)?.setOnClickListener { dismiss() }
            findViewById<TextView>(R.id.dialog_yes)?.setOnClickListener { finishAffinity() }
            findViewById<TextView>(R.id.dialog_feedback)?.setOnClickListener {
                shareHelper?.rateApp()
            }

            allinoneads.showNativeAd(findViewById<ViewGroup>(R.id.exitadcontainer))
        }
    }


}
