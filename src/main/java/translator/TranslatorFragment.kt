/*
 * Takes text typed into one field, sends it to a translation service through Retrofit and shows
 * the result in a second field, which can then be spoken aloud, copied, shared or saved to
 * history. setupClickListeners wires each view to a handler. Translation runs from
 * onTranslationClicked through translateInput, which checks the connection and the input, to
 * translateText, whose asynchronous callback fills the output field through parseTranslation. The
 * isEnglishSelected flag is the shared state: toggleHeaderStyle flips it, and translateText and
 * speakText read it to choose the target language. The TextToSpeech engine is created in
 * onViewCreated, set up in onInit and shut down in onDestroyView.
 */
package translator

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiClient
import com.app.gujaratidictionary.MainApplicationClass
import com.app.gujaratidictionary.R
import com.app.gujaratidictionary.customads.adsmethod.CustomAdsClass
import com.app.gujaratidictionary.nepali_act.SelectLangaugeActivity
import com.app.gujaratidictionary.nepali_act.Spn_TransActivity
import com.app.gujaratidictionary.nepali_act.spn_HomeActivity
import com.app.gujaratidictionary.nepali_utils.ActionUtils
import com.app.gujaratidictionary.nepali_utils.AllInOneAdsUtils
import com.app.gujaratidictionary.nepali_utils.MessageUtils
import com.app.gujaratidictionary.view.CustomSquareLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonElement
import model.HistoryModel
import network.UrlParser
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.LogUtils
import java.util.Locale
import com.translate.dictionary.englishtogujaratitranslator.R as TranslatorR

/**
 * Implements TextToSpeech.OnInitListener so that the engine built in onViewCreated reports its
 * readiness to onInit.
 */
class TranslatorFragment : Fragment(), TextToSpeech.OnInitListener {
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var textToSpeech: TextToSpeech? = null
    /**
     * Assigned in onViewCreated, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allInOneAdsUtils: AllInOneAdsUtils

    /**
     * Taken once when the fragment is constructed; saveHistory uses it to reach the database.
     */
    private val mainApp = MainApplicationClass.getInstance()

    // Track language selection state
    private var isEnglishSelected = true

    companion object {
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        /**
         * Packs both strings into the arguments bundle, which survives fragment recreation, and
         * onCreate reads them back from it.
         */
        fun newInstance(param1: String, param2: String): TranslatorFragment {
            val fragment = TranslatorFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no bundle was set, so the read is guarded by this null
        // check.
        if (arguments != null) {
            mParam1 = requireArguments().getString(ARG_PARAM1)
            mParam2 = requireArguments().getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Applies to the host activity's whole window: it pans instead of resizing when the
        // keyboard opens.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        return inflater.inflate(TranslatorR.layout.fragment_translator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If construction throws, textToSpeech stays null and the safe calls in speakText then do
        // nothing.
        try {
            textToSpeech = TextToSpeech(activity, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        allInOneAdsUtils = AllInOneAdsUtils(activity)
        allInOneAdsUtils.loadBanner(requireView().findViewById<FrameLayout>(R.id.fbadsOnline))

        setupClickListeners(view)
    }

    /**
     * Every lookup goes through requireView, so this may run only once the view exists. The view
     * parameter is passed on to the favorite and share handlers as the anchor for their messages.
     */
    private fun setupClickListeners(view: View) {
        // Language selection
        requireView().findViewById<TextView>(R.id.bangla_header_txt).setOnClickListener {
            onBanglaHeaderClicked(it)
        }

        requireView().findViewById<TextView>(R.id.english_header_Txt).setOnClickListener {
            onEnglishHeaderClicked(it)
        }

        // Text interaction
        requireView().findViewById<EditText>(R.id.translated_txt).setOnClickListener {
            onSpeakClicked(it)
        }

        requireView().findViewById<RelativeLayout>(R.id.transfer_lang).setOnClickListener {
            onSwapClicked(it)
        }

        requireView().findViewById<RelativeLayout>(R.id.back_image).setOnClickListener {
            onBackClicked(it)
        }

        // Clear functionality
        requireView().findViewById<ImageView>(R.id.clear_img).setOnClickListener {
            onClearClicked(it)
        }

        // Input text watcher
        requireView().findViewById<EditText>(R.id.english_txt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
            // The clear icon is shown only while the input has text, so after onClearClicked
            // empties the field, the length becomes 0 and the icon is hidden.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence?.length == 0) {
                    requireView().findViewById<ImageView>(R.id.clear_img).visibility = View.GONE
                } else {
                    requireView().findViewById<ImageView>(R.id.clear_img).visibility = View.VISIBLE
                }
            }
        })

        // Translation button
        requireView().findViewById<CustomSquareLayout>(R.id.sq_translation).setOnClickListener {
            onTranslationClicked(it)
        }

        // Copy, share functionality
        requireView().findViewById<ImageView>(R.id.translated_txt_copy).setOnClickListener {
            onCopyClicked(it)
        }

        requireView().findViewById<ImageView>(R.id.translated_txt_share).setOnClickListener {
            onShareClicked(it)
        }

        // Favorite, share buttons
        requireView().findViewById<CustomSquareLayout>(R.id.translater_ad_fav).setOnClickListener {
            onFavoriteClicked(it, view)
        }

        requireView().findViewById<CustomSquareLayout>(R.id.trasnlator_share_sq).setOnClickListener {
            onShareTranslationClicked(it, view)
        }

        requireView().findViewById<CustomSquareLayout>(R.id.translated_rate_sq).setOnClickListener {
            onRateClicked(it)
        }

        requireView().findViewById<CustomSquareLayout>(R.id.translated_more_sq).setOnClickListener {
            onMoreClicked(it)
        }
    }

    // Click handlers
    private fun onBanglaHeaderClicked(view: View) {
        // Passes "to" for this header and "from" for the English one. The chosen names appear when
        // this fragment resumes, because onResume reloads both headers from
        // SelectLangaugeActivity's fields.
        val intent = Intent(activity, SelectLangaugeActivity::class.java)
        intent.putExtra("translate", "to")
        startActivity(intent)
    }

    private fun onEnglishHeaderClicked(view: View) {
        val intent = Intent(activity, SelectLangaugeActivity::class.java)
        intent.putExtra("translate", "from")
        startActivity(intent)
    }

    private fun onSpeakClicked(view: View) {
        val text = requireView().findViewById<EditText>(R.id.translated_txt).text.toString()
        speakText(text)
    }

    /**
     * Only the header styling and the flag change; neither the field texts nor the header labels
     * are swapped, so only the next translation's target differs.
     */
    private fun onSwapClicked(view: View) {
        // Toggle the language selection state and update UI
        toggleHeaderStyle()
    }

    private fun onBackClicked(view: View) {
        requireView().findViewById<RelativeLayout>(R.id.back_image).isActivated = false
        navigateBack()
    }

    private fun onClearClicked(view: View) {
        requireView().findViewById<EditText>(R.id.english_txt).text.clear()
    }

    /**
     * Copies the input and the output joined by a newline, the same text that onShareClicked
     * shares.
     */
    private fun onCopyClicked(view: View) {
        val processText = StringBuilder()
            .append(requireView().findViewById<EditText>(R.id.english_txt).text?.toString())
            .append('\n')
            .append(requireView().findViewById<EditText>(R.id.translated_txt).text?.toString())
            .toString()

        ActionUtils(activity).copyText(processText)
    }

    private fun onShareClicked(view: View) {
        val processText = StringBuilder()
            .append(requireView().findViewById<EditText>(R.id.english_txt).text?.toString())
            .append('\n')
            .append(requireView().findViewById<EditText>(R.id.translated_txt).text?.toString())
            .toString()

        ActionUtils(activity).shareText(processText)
    }

    /**
     * Saves only when both fields hold text. After a successful save, the button is disabled so
     * that the same pair is not saved twice, and translateInput enables it again on the next
     * translation.
     */
    private fun onFavoriteClicked(view: View, rootView: View) {
        val inputText = requireView().findViewById<EditText>(R.id.english_txt).text?.toString()
        val outputText = requireView().findViewById<EditText>(R.id.translated_txt).text?.toString()

        if (inputText!!.isNotEmpty() && outputText!!.isNotEmpty()) {
            if (saveHistory()) {
                MessageUtils.show(context, rootView, getString(TranslatorR.string.add_fav))
                requireView().findViewById<CustomSquareLayout>(R.id.translater_ad_fav).isEnabled = false
            } else {
                MessageUtils.show(context, rootView, getString(TranslatorR.string.add_fav_error))
            }
        } else {
            MessageUtils.show(context, rootView, getString(TranslatorR.string.no_string))
        }
    }

    /**
     * Shares a single line of the form "input :: output \n", for example "hello :: hola \n".
     */
    private fun onShareTranslationClicked(view: View, rootView: View) {
        val inputText = requireView().findViewById<EditText>(R.id.english_txt).text?.toString()
        val outputText = requireView().findViewById<EditText>(R.id.translated_txt).text?.toString()

        if (inputText!!.isNotEmpty() && outputText!!.isNotEmpty()) {
            val processText = StringBuilder()
                .append(requireView().findViewById<EditText>(R.id.english_txt).text?.toString())
                .append(" :: ")
                .append(requireView().findViewById<EditText>(R.id.translated_txt).text?.toString())
                .append(" \n")
                .toString()
            ActionUtils(activity).shareText(processText)
        } else {
            MessageUtils.show(context, rootView, getString(TranslatorR.string.no_string))
        }
    }

    private fun onRateClicked(view: View) {
        ActionUtils(activity).rateApp()
    }

    private fun onMoreClicked(view: View) {
        ActionUtils(activity).moreApps()
    }

    private fun onTranslationClicked(view: View) {
        // Assumes the host is Spn_TransActivity; the cast throws with any other host activity.
        hideKeyboard(activity as Spn_TransActivity)
        translateInput(view)
    }

    // Navigation methods
    fun navigateBack() {
        val intent = Intent(activity, spn_HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)

        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            activity?.onBackPressed()
        }
    }

    // Language toggle functionality
    fun toggleHeaderStyle() {
        val englishHeaderTxt = requireView().findViewById<TextView>(R.id.english_header_Txt)
        val banglaHeaderTxt = requireView().findViewById<TextView>(R.id.bangla_header_txt)

        if (isEnglishSelected) {
            // Bangla selected
            englishHeaderTxt.setBackgroundResource(TranslatorR.drawable.rounded_grey_background)
            banglaHeaderTxt.setBackgroundResource(TranslatorR.drawable.rounded_primary_background)
            englishHeaderTxt.setTextColor(resources.getColor(TranslatorR.color.dark))
            banglaHeaderTxt.setTextColor(resources.getColor(com.ironsource.sdk.mediation.R.color.white))
        } else {
            // English selected
            englishHeaderTxt.setBackgroundResource(TranslatorR.drawable.rounded_primary_background)
            banglaHeaderTxt.setBackgroundResource(TranslatorR.drawable.rounded_grey_background)
            banglaHeaderTxt.setTextColor(resources.getColor(TranslatorR.color.dark))
            englishHeaderTxt.setTextColor(resources.getColor(com.ironsource.sdk.mediation.R.color.white))
        }

        isEnglishSelected = !isEnglishSelected
    }

    // Translation functionality
    fun translateInput(view: View) {
        if (!CustomAdsClass.checkInternetVPNConnectionDailog(activity)) {
            return
        }

        val inputText = requireView().findViewById<EditText>(R.id.english_txt).text

        if (inputText?.toString()!!.isNotEmpty()) {
            translateText(inputText.toString())
        } else {
            MessageUtils.show(context, view, getString(TranslatorR.string.no_string))
        }
        requireView().findViewById<CustomSquareLayout>(R.id.translater_ad_fav).isEnabled = true
    }

    /**
     * Speaks only on Lollipop and newer, because the four-argument speak overload is used.
     * QUEUE_FLUSH cuts off any speech still playing.
     */
    fun speakText(speak: String) {
        Log.e("speak", "=>$speak")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The language is set on every call to the translation's target, as translateText picks
            // it, replacing the Locale.US chosen in onInit.
            textToSpeech?.setLanguage(Locale.forLanguageTag(if (isEnglishSelected) SelectLangaugeActivity.ToLang else "en"))
            textToSpeech?.speak(speak, TextToSpeech.QUEUE_FLUSH, null, "")
            Log.e("speak", "IN=>$speak")
        }
    }

    /**
     * The source language is always "auto", and the progress bar stays visible until one of the
     * callbacks hides it.
     */
    fun translateText(query: String) {
        requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
        val langTo = if (isEnglishSelected) {
            SelectLangaugeActivity.ToLang
        } else {
            "en"
        }

        // Newlines become spaces before sending, so "good\nmorning" is sent as "good morning".
        val processedQuery = query.replace("\n", " ")

        UrlParser.parse(ApiClient.getBaseUrl())
        ApiClient.getApiService().translate("auto", langTo, processedQuery)
            .enqueue(object : Callback<JsonElement> {
                override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                    LogUtils.log("response", "=" + response.body())
                    // A reply that comes after the view is gone has nothing to show.
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    requireView().findViewById<EditText>(R.id.translated_txt).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.translated_ll).visibility = View.VISIBLE
                    // A null body turns into the string "null", which JSONArray cannot parse, so
                    // parseTranslation returns "" and the field is shown empty.
                    requireView().findViewById<EditText>(R.id.translated_txt).setText(parseTranslation(response.body().toString()))
                }

                override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                    LogUtils.log("response", "=" + t.message)
                    // Same guard as in onResume: without a view there is no progress bar to hide
                    // and no anchor for the Snackbar.
                    if (view == null) return
                    requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
                    Snackbar.make(view!!, "Please Try Again", Snackbar.LENGTH_LONG).show()
                }
            })
    }

    // Lifecycle methods
    override fun onResume() {
        // The labels are refreshed on every resume, so a choice made in SelectLangaugeActivity
        // shows up when the user comes back. They are set before super.onResume.
        requireView().findViewById<TextView>(R.id.english_header_Txt).setText(SelectLangaugeActivity.FromLangName)
        requireView().findViewById<TextView>(R.id.bangla_header_txt).setText(SelectLangaugeActivity.ToLangName)
        super.onResume()
    }

    override fun onDestroyView() {
        // The engine is created in onViewCreated, so it is released with the view.
        textToSpeech?.shutdown()
        super.onDestroyView()
    }

    /**
     * Reads the nested element [0][0][0] from the reply, so [["hola","hello"]] yields "hola".
     * Other entries of json0[0] are ignored. A parse error or a missing index is caught, and the
     * method returns "".
     */
    @SuppressLint("NewApi")
    fun parseTranslation(res: String): String {
        try {
            val json0 = JSONArray(res)
            LogUtils.log("res", "json0$json0")

            val json1 = json0.getJSONArray(0)
            LogUtils.log("res", "json1$json1")

            val json2 = json1.getJSONArray(0)
            LogUtils.log("res", "json2" + json2[0])

            return json2[0].toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Uses the current time in milliseconds as the first field. The input text is passed both
     * second and sixth, and the output third. Any exception, whether from a null text hitting !!
     * or from the insert, makes the method return false, and onFavoriteClicked then shows the
     * error message.
     */
    fun saveHistory(): Boolean {
        return try {
            val history = HistoryModel(
                System.currentTimeMillis().toString(),
                requireView().findViewById<EditText>(R.id.english_txt).text?.toString()!!,
                requireView().findViewById<EditText>(R.id.translated_txt).text?.toString(),
                "",
                "1",
                requireView().findViewById<EditText>(R.id.english_txt).text?.toString()!!
            )

            mainApp.getDatabase().insertHistory(history)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A window token is needed to hide the keyboard, so nothing happens when no view in the
     * activity has focus.
     */
    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Selects US English once the engine is ready. An unsupported language or a failed init is
     * only logged, and speakText later sets the language again before each utterance.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            val result = textToSpeech!!.setLanguage(Locale.US)
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "The Language specified is not supported!")
            }
        } else {
            Log.e("TTS", "Initilization Failed!")
        }
    }
}
