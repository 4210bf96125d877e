package app.settings

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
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
import androidx.preference.PreferenceScreen
import app.common.prefs.BeterPref
import app.common.prefs.readPrefs
import app.ads.ConsentFormListener
import app.ads.SoundManager
import app.ads.TextSpeaker
import app.dialogs.TtsDialog
import app.prefs.ResetScreenIds
import app.evo.core.settings.prefs.getSoundsTitlesMap
import app.ui.purchase.MakePurchaseFragment
import app.evo.helpers.ReviewCounterReader
import app.evo.helpers.ReviewFlowListener
import app.evo.helpers.showToast
import app.evo.helpers.showToastRes
import com.appodeal.ads.Appodeal
import com.soltatec.evosporttimer.Application
import com.soltatec.evosporttimer.R
import com.soltatec.evosporttimer.main.MainActivity
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import d.f.a.b
import d.f.a.c
import d.f.a.d_2
import d.i.b.e.a.g.n_2
import i.v.f_2
import i.v.g
import i.v.i_2
import i.v.j_2
import java.util.Locale
import kotlin.jvm.internal.Ref

class SettingsFragment : f_2() {
    lateinit var toolbar: Toolbar
    var ttsPreference: Preference? = null
    /**
     * One listener class serves several preferences. The action picks the branch: 0 purchase, 1
     * consent form, 2 tutorial reset, 3 store page, 4 device TTS settings. owner must be a
     * SettingsFragment, or the cast throws on click.
     */
    private class SettingsClickListener(private val action: Int, private val owner: Any) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(preference: Preference): Boolean {
            when (action) {
                0 -> {
                    val ma = (owner as SettingsFragment).activity as MainActivity
                    ma.showFragment(MakePurchaseFragment(), MakePurchaseFragment::class.java.simpleName, true)
                }
                1 -> {
                    val activity =(owner as SettingsFragment).requireActivity()
                    // The consent listener needs the form, but the form needs the listener. So the
                    // ref is handed over empty and filled right after construction.
                    val consentFormRef = Ref.ObjectRef<d_2?>()
                    consentFormRef.element = null
                    val builder = d_2.d_3(activity)
                    builder.b = ConsentFormListener(activity, consentFormRef)
                    val consentForm = d_2(builder, 0.toByte())
                    consentFormRef.element = consentForm
                    // Only in this branch is the call skipped while the activity is finishing.
                    if (consentForm.d_5 == 3) {
                        if (!activity.isFinishing)
                            d_2.c(c(consentFormRef.element!!))
                    } else {
                        d_2.c(b(consentForm))
                    }
                }
                2 -> {
                    val fr = owner as SettingsFragment
                    val message = fr.getString(R.string.tutors_reset_toast)
                    fr.showToast(message)
                    val application = Application.getInstance()
                    j_2.a(application).edit(action = ResetScreenIds)
                }
                3 -> {
                    val fr = owner as SettingsFragment
                    val act = fr.requireActivity()
                    val appPackageName = act.packageName
                    // The market: URI needs an app to handle it. Without one,
                    // ActivityNotFoundException switches to the web store URL.
                    try {
                        fr.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (ignored: ActivityNotFoundException) {
                        fr.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
                4 -> {
                    val ttsIntent = Intent()
                    ttsIntent.action = "com.android.settings.TTS_SETTINGS"
                    ttsIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    (owner as SettingsFragment).requireContext().startActivity(ttsIntent)
                }
            }
            // Every click, including an unknown action, is reported as handled.
            return true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The !! and the later casts assume the superclass returns a non-null LinearLayout;
        // anything else throws here.
        view!!.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.evo_window_background))
        val root = view as ViewGroup
        val collapsingToolbar: View = inflater.inflate(R.layout.app_bar_layout, root, false)
        toolbar = collapsingToolbar.findViewById<View>(R.id.toolbar) as Toolbar
        val preferenceLayout = view as LinearLayout
        // Index 0 places the toolbar above the preference list.
        preferenceLayout.addView(collapsingToolbar , 0)
        val bannerView = Appodeal.getBannerView(requireActivity())
        // Inserting at childCount appends the banner after the toolbar and the list.
        root.addView(bannerView, preferenceLayout.childCount)
        g("gdpr_key")?.f = SettingsClickListener(1, this@SettingsFragment)

        // sound between exercises
        val soundPreference: ListPreference? = g("sound_between_ex") as ListPreference?
        val sounds = getSoundsTitlesMap().values.toMutableList()
        // Titles and values each get a leading "not set" entry so positions still line up. Value
        // -1 goes with value_not_set.
        sounds.add(0, getString(R.string.value_not_set))
        soundPreference?.Z(sounds.toTypedArray())
        // Keys and values are taken from two separate calls, so title i matches value i only while
        // both maps iterate in the same order.
        val soundUrls = getSoundsTitlesMap().keys.toMutableList()
        soundUrls.add(0, -1)
        soundPreference?.U = soundUrls.map { it.toString() }.toTypedArray()
        soundPreference?.e = SoundChangeListener

        g("reset_tutor_key")?.f = SettingsClickListener(2, this)
        g("settings_feedback")?.f = SettingsClickListener(3, this)
        val cdpref = g("settings_device_tts")
        ttsPreference = cdpref
        cdpref?.f = SettingsClickListener(4, this)
        val crashPreference = g("crashUserIdPref")
        val userId = BeterPref(this) { getString("userCrashId", "") }
        crashPreference?.U(userId)
        crashPreference?.f = object : Preference.OnPreferenceClickListener {
            override fun onPreferenceClick(preference: Preference): Boolean {
                val clip = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clip.setPrimaryClip(ClipData.newPlainText("User Id", userId))
                this@SettingsFragment.showToast("Id copied to clipboard")
                return true
            }
        }

        // TTS
        val ttsTest = g("settings_test_tts")
        ttsTest?.U(
                BeterPref(this) { getString("settings_test_tts",
                getString(R.string.settings_tts_test_phrase)) })
        // The listener keeps this preference so it can update its summary after editing.
        ttsTest?.let { it.f = TestTtsClickListener(this, it) }
        val premiumPreference = g("premium_key")
        premiumPreference?.f = SettingsClickListener(0, this@SettingsFragment)

        // hide the premium entry once a purchase is present
        val purchased = (activity as MainActivity).billingViewModel.premiumLiveData.d() != null
        if (premiumPreference != null) {
            val visible = !purchased
            // The adapter is notified only on a real change. Removing a pending callback before
            // posting merges repeated changes into one refresh.
            if (premiumPreference.w != visible) {
                premiumPreference.w = visible
                val visibilityListener = premiumPreference.G
                if (visibilityListener != null) {
                    val adapter = visibilityListener as g
                    adapter.e.removeCallbacks(adapter.f)
                    adapter.e.post(adapter.f)
                }
            }
        }
        return view
    }

    private object SoundChangeListener : Preference.OnPreferenceChangeListener {
        override fun onPreferenceChange(preference: Preference, o: Any): Boolean {
            // Values arrive as strings built by toString. Negative means "not set" and plays
            // nothing, and a non-numeric value throws NumberFormatException.
            if ((o.toString()).toInt() >= 0)
                SoundManager.playSound((o.toString()).toInt())
            return true
        }
    }

    private class TestTtsClickListener constructor(private val fragment: SettingsFragment, private val preference: Preference) : Preference.OnPreferenceClickListener {
        override fun onPreferenceClick(clickedPreference: Preference): Boolean {
            val dialog = TtsDialog(fragment.requireContext())
            // The dialog opens with the summary currently shown.
            dialog.presetText = preference.v().toString()
            dialog.setPositiveAction { phrase: String ->
                if (phrase.isNotBlank()) {
                    j_2.a(fragment.context).edit {
                        putString("settings_test_tts", phrase)
                    }
                    preference.U(phrase)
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

        // The shared TextSpeaker is created on first resume if none exists yet.
        var speaker = TextSpeaker.instance
        if (speaker == null) {
            speaker = TextSpeaker()
            TextSpeaker.instance = speaker
        }
        // The summary shows the default voice's locale name, or not_set_common when there is no
        // default voice.
        val voice: Locale? = speaker.mTTS.defaultVoice?.locale
        ttsPreference?.U(voice?.displayName ?: getString(R.string.not_set_common))
        val mainActivity = requireActivity()
        // Ads are shown only while no purchase is present.
        if ((mainActivity as MainActivity).billingViewModel.premiumLiveData.d() == null)
            Appodeal.show(mainActivity, 64)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).apply {
            this.u(this@SettingsFragment.toolbar)
            q()!!.m(true)
            q()!!.n(true)
            this.title = getString(R.string.nav_settings)

            setHasOptionsMenu(true)
            q()!!.p(R.drawable.ic_white_menu)
        }
        // reviews: ask for an in-app review after enough visits, otherwise count the visit
        val reviewActivity = requireActivity()
        val counter = readPrefs(reviewActivity, ReviewCounterReader)
        // The counter is incremented only below the threshold, so it stops at 8. From then on, the
        // review is requested on every visit.
        if (counter > 7) {
            val wrapperActivityState = PlayCoreDialogWrapperActivity.b
            d.i.b.d.a.F(reviewActivity.packageManager,
                    ComponentName(reviewActivity.packageName,
                    "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"), 1)
            val appContext = reviewActivity.applicationContext
            // The application context is preferred, falling back to the activity if it is null.
            val reviewContext: Context = appContext ?: reviewActivity
            val reviewManager = d.i.b.e.a.e.a(d.i.b.e.a.e.e(reviewContext))
            val reviewService = reviewManager.a
            d.i.b.e.a.e.e.c.b(4, "requestInAppReview (%s)", arrayOf<Any?>(reviewService.b_3))
            val taskSource = n_2<Any?>()
            reviewService.a.a(d.i.b.e.a.e.c(reviewService, taskSource, taskSource))
            val task = taskSource.a
            val listener = ReviewFlowListener(reviewManager, reviewActivity)
            val executor = d.i.b.e.a.g.e.a
            task.b.a(d.i.b.e.a.g.g(executor, listener))
            task.c()
        } else {
            j_2.a(reviewActivity).edit {
                putInt("bx_utils_needReviewCounter", counter + 1)
            }
        }
        g("premium_key")
    }

    /**
     * Builds the preference screen from app_preferences. It must run after super.onCreate,
     * otherwise the manager is null and this throws.
     */
    override fun p(savedInstanceState: Bundle?, rootKey: String?) {
        // inflate the preference hierarchy and attach it as the preference screen
        val manager = b_3 ?: throw RuntimeException("This should be called after super.onCreate.")
        val ctx = context
        val currentScreen = manager.g
        // The flag is set only while the hierarchy is inflated and attached. It is cleared after
        // manager.d is applied.
        manager.e = true
        val preferenceInflater = i_2(ctx, manager)
        val xml = ctx!!.resources.getXml(R.xml.app_preferences)
        val preference = try {
            preferenceInflater.c(xml, currentScreen)
        } finally {
            xml.close()
        }
        // The root of app_preferences must be a PreferenceScreen, or the cast throws.
        val screen = preference as PreferenceScreen
        screen.E(manager)
        manager.d?.apply()
        manager.e = false
        val currentManager = b_3
        val previousScreen = currentManager.g
        var changed = false
        // Swapping happens only for a different screen. The old one gets I() first, and
        // reinstalling the same screen leaves everything as it was.
        if (screen !== previousScreen) {
            previousScreen?.I()
            currentManager.g = screen
            changed = true
        }
        if (changed) {
            d_5 = true
            // Message 1 is posted only if none is queued, so several changes in a row trigger a
            // single rebind.
            if (e_3 && !g_3.hasMessages(1)) {
                g_3.obtainMessage(1).sendToTarget()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
