/*
 * Builds the settings screen from a preference XML resource and attaches an action to each entry:
 * the purchase screen, a consent form, applying ResetScreenIds to shared preferences, the Play
 * Store listing, the system text-to-speech settings, a clipboard copy of a stored user id, a
 * test-phrase dialog and an alert-sound preview. The superclass calls onCreatePreferences first.
 * onCreateView then wraps the list with an inflated toolbar and the Appodeal banner and attaches
 * the listeners, and onViewCreated installs that toolbar as the action bar. The host must be
 * MainActivity, whose billing result decides whether the premium entry and banner appear. Each
 * visit also counts toward an in-app review request.
 */
package app.settings

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.preference.ListPreference
import androidx.preference.Preference
import app.prefs.readPreference
import app.ads.ConsentFormListener
import app.ads.SoundManager
import app.ads.TextSpeaker
import app.dialogs.TtsDialog
import app.prefs.ResetScreenIds
import app.prefs.AppUtils.getAlertSoundNames
import app.ui.purchase.MakePurchaseFragment
import app.evo.helpers.ReviewCounterReader
import app.evo.helpers.ReviewFlowListener
import app.utils.showToast
import app.utils.showToastRes
import com.appodeal.ads.Appodeal
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.explorestack.consent.ConsentForm
import com.google.android.play.core.review.ReviewManagerFactory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The nested listener classes hold this fragment explicitly and cast back to it, so they must be
 * created with a SettingsFragment as owner.
 */
class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Assigned in onCreateView and read in onViewCreated; touching it before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var toolbar: Toolbar
    /**
     * Kept so onResume can refresh its summary with the current voice locale; stays null if the
     * XML has no settings_device_tts entry.
     */
    var ttsPreference: Preference? = null
    /**
     * Dispatches on an action code: 0 purchase screen, 1 consent form, 2 reset toast plus
     * ResetScreenIds, 3 store listing, 4 system TTS settings; any other code does nothing.
     */
    private class SettingsClickListener(private val action: Int, private val owner: Any) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            when (action) {
                0 -> {
                    // The cast assumes the host activity is MainActivity; the class's simple name
                    // is passed along with the fragment.
                    val mainActivity = (owner as SettingsFragment).activity as MainActivity
                    mainActivity.showFragment(MakePurchaseFragment(), MakePurchaseFragment::class.java.simpleName, true)
                }
                1 -> {
                    val activity =(owner as SettingsFragment).requireActivity()
                    // The listener is built before the form exists, so it gets a holder whose
                    // element is filled in right after build, giving the listener a way to reach
                    // the form later.
                    val consentFormRef = Ref.ObjectRef<ConsentForm?>()
                    consentFormRef.element = null
                    val builder = ConsentForm.Builder(activity)
                    builder.withListener(ConsentFormListener(activity, consentFormRef))
                    val consentForm = builder.build()
                    consentFormRef.element = consentForm
                    // An already loaded form is shown at once unless the activity is finishing;
                    // otherwise only load() starts and nothing is shown from this branch.
                    if (consentForm.isLoaded) {
                        if (!activity.isFinishing)
                            consentFormRef.element!!.showAsActivity()
                    } else {
                        consentForm.load()
                    }
                }
                2 -> {
                    val fragment = owner as SettingsFragment
                    val message = fragment.getString(R.string.tutors_reset_toast)
                    fragment.showToast(message)
                    // The core-ktx edit extension runs ResetScreenIds on the editor and then
                    // applies the changes asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(Application.instance).edit(action = ResetScreenIds)
                }
                3 -> {
                    val fragment = owner as SettingsFragment
                    val activity = fragment.requireActivity()
                    val appPackageName = activity.packageName
                    // The market: URI targets the Play Store app; if no activity handles it, the
                    // caught ActivityNotFoundException falls back to the web URL for the same
                    // package name.
                    try {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (ignored: ActivityNotFoundException) {
                        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
                4 -> {
                    val ttsIntent = Intent()
                    // Action string for the system text-to-speech settings screen, launched as a
                    // new task.
                    ttsIntent.action = "com.android.settings.TTS_SETTINGS"
                    ttsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    (owner as SettingsFragment).requireContext().startActivity(ttsIntent)
                }
            }
            // Every action code, including unknown ones, reports the click as handled.
            return true
        }
    }

    /**
     * Treats the superclass view as a LinearLayout: the same object receives the toolbar at index
     * 0 and the banner at the end.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! throws if the superclass returned no view.
        view!!.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.evo_window_background))
        val root = view as ViewGroup
        // Inflated with attachToRoot false so it can be inserted at a chosen index below.
        val collapsingToolbar: View = inflater.inflate(R.layout.app_bar_layout, root, false)
        toolbar = collapsingToolbar.findViewById<View>(R.id.toolbar) as Toolbar
        val preferenceLayout = view as LinearLayout
        preferenceLayout.addView(collapsingToolbar , 0)
        // The banner comes from Appodeal for this activity.
        val bannerView = Appodeal.getBannerView(requireActivity())
        // The activity has one banner view; a former visit's screen may still hold it.
        (bannerView.parent as? ViewGroup)?.removeView(bannerView)
        // childCount is read after the toolbar insert, so the banner becomes the last child, below
        // the list.
        root.addView(bannerView, preferenceLayout.childCount)
        findPreference<Preference>("gdpr_key")?.onPreferenceClickListener = SettingsClickListener(1, this@SettingsFragment)

        // sound between exercises
        val soundPreference: ListPreference? = findPreference<Preference>("sound_between_ex") as ListPreference?
        val soundTitles = getAlertSoundNames().values.toMutableList()
        // Entries and values must stay index-aligned; both get a placeholder at index 0, so a map
        // {3: A, 5: B} gives entries [not set, A, B] and values [-1, 3, 5].
        soundTitles.add(0, getString(R.string.value_not_set))
        soundPreference?.setEntries(soundTitles.toTypedArray())
        val soundIds = getAlertSoundNames().keys.toMutableList()
        soundIds.add(0, -1)
        soundPreference?.entryValues = soundIds.map { it.toString() }.toTypedArray()
        soundPreference?.onPreferenceChangeListener = SoundChangeListener

        findPreference<Preference>("reset_tutor_key")?.onPreferenceClickListener = SettingsClickListener(2, this)
        findPreference<Preference>("settings_feedback")?.onPreferenceClickListener = SettingsClickListener(3, this)
        val deviceTtsPreference = findPreference<Preference>("settings_device_tts")
        ttsPreference = deviceTtsPreference
        deviceTtsPreference?.onPreferenceClickListener = SettingsClickListener(4, this)
        // The summary shows the stored userCrashId, or an empty string if none. A click copies
        // that same value, captured when the view was created.
        val crashPreference = findPreference<Preference>("crashUserIdPref")
        val userId = readPreference { it.getString("userCrashId", "") }
        crashPreference?.setSummary(userId)
        crashPreference?.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("User Id", userId))
                this@SettingsFragment.showToast("Id copied to clipboard")
                return true
            }
        }

        // TTS
        val ttsTest = findPreference<Preference>("settings_test_tts")
        // The summary shows the saved test phrase, or the built-in test phrase string when none is
        // stored; TestTtsClickListener later reads this summary as the dialog's preset text.
        ttsTest?.setSummary(
                readPreference { it.getString("settings_test_tts",
                getString(R.string.settings_tts_test_phrase)) })
        ttsTest?.let { it.onPreferenceClickListener = TestTtsClickListener(this, it) }
        val premiumPreference = findPreference<Preference>("premium_key")
        premiumPreference?.onPreferenceClickListener = SettingsClickListener(0, this@SettingsFragment)

        // hide the premium entry once a purchase is present
        val purchased = (activity as MainActivity).billingViewModel.resultMediator.value != null
        if (premiumPreference != null) {
            val visible = !purchased
            premiumPreference.isVisible = visible
        }
        return view
    }

    /**
     * Plays a preview for any non-negative id, so the -1 "not set" value is stored silently;
     * values are integer strings built from the sound ids. Always returns true, so the change is
     * kept.
     */
    private object SoundChangeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            if ((newValue.toString()).toInt() >= 0)
                SoundManager.playSound((newValue.toString()).toInt())
            return true
        }
    }

    /**
     * The preference's summary doubles as the current phrase: the dialog starts from it, and a
     * saved phrase updates both the settings_test_tts key and the summary.
     */
    private class TestTtsClickListener constructor(private val fragment: SettingsFragment, private val preference: Preference) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(clickedPreference: Preference): Boolean {
            val dialog = TtsDialog(fragment.requireContext())
            dialog.presetText = preference.summary.toString()
            // Only a non-blank phrase is stored and leads to dismiss; blank input just shows a
            // toast.
            dialog.setPositiveAction { phrase: String ->
                if (phrase.isNotBlank()) {
                    PreferenceManager.getDefaultSharedPreferences(fragment.context).edit {
                        putString("settings_test_tts", phrase)
                    }
                    preference.setSummary(phrase)
                    dialog.alertDialog?.dismiss()
                }
                else fragment.showToastRes(R.string.empty_phrase)
            }
            dialog.show().show()
            return true
        }
    }

    override fun onResume() {
        super.onResume()

        // Creates and registers the shared TextSpeaker on first use so the voice locale can be
        // read.
        var speaker = TextSpeaker.instance
        if (speaker == null) {
            speaker = TextSpeaker()
            TextSpeaker.instance = speaker
        }
        // With no default voice the summary falls back to the "not set" string.
        val voiceLocale: Locale? = speaker.tts.defaultVoice?.locale
        ttsPreference?.setSummary(voiceLocale?.displayName ?: getString(R.string.not_set_common))
        val mainActivity = requireActivity()
        // The banner is shown only while no billing result exists.
        if ((mainActivity as MainActivity).billingViewModel.resultMediator.value == null)
            Appodeal.show(mainActivity, Appodeal.BANNER_VIEW)
    }

    /**
     * The !! calls rely on supportActionBar being set by the setSupportActionBar call just before
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).apply {
            setSupportActionBar(this@SettingsFragment.toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            this.title = getString(R.string.nav_settings)

            // Inside apply this resolves to the fragment's own setHasOptionsMenu, as the activity
            // has no such method.
            setHasOptionsMenu(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_white_menu)
        }
        // reviews: ask for an in-app review after enough visits, otherwise count the visit
        val reviewActivity = requireActivity()
        // While the count is 7 or less, each visit stores count + 1 under
        // bx_utils_needReviewCounter. Once it exceeds 7, this method no longer writes it and
        // requests the review flow on that visit.
        val counter = readPreference(reviewActivity, ReviewCounterReader)
        if (counter > 7) {
            val appContext = reviewActivity.applicationContext
            // The application context is used when available; otherwise the activity itself.
            val reviewContext: Context = appContext ?: reviewActivity
            val reviewManager = ReviewManagerFactory.create(reviewContext)
            val listener = ReviewFlowListener(reviewManager, reviewActivity)
            reviewManager.requestReviewFlow().addOnCompleteListener(listener)
        } else {
            PreferenceManager.getDefaultSharedPreferences(reviewActivity).edit {
                putInt("bx_utils_needReviewCounter", counter + 1)
            }
        }
        findPreference<Preference>("premium_key")
    }

    /**
     * The superclass calls this from onCreate, before onCreateView, so the findPreference lookups
     * there see this hierarchy.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // inflate the preference hierarchy and attach it as the preference screen
        addPreferencesFromResource(R.xml.app_preferences)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
