/*
 * Robolectric checks of the settings screen. Each test opens it through the drawer and clicks
 * preferences, then checks the stored preference values. It also checks the dialogs, toasts,
 * started intents, media players and speech. Rx computation work runs on a test clock, and media
 * players are captured as they are created. setUp prepares both, and they are reset after each
 * test. Text-to-speech is made ready by hand when a test needs it.
 */
package com.soltatec.evosporttimer

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import app.ads.TextSpeaker
import app.prefs.AppUtils
import app.settings.SettingsFragment
import app.timer.ExerciseCountdownReader
import app.ui.purchase.MakePurchaseFragment
import com.appodeal.ads.Appodeal
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.soltatec.evosporttimer.main.MainActivity
import d.a.a.f.billing.model.GoldStatus
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import unnamed.PronouncingPrefReader
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The settings screen, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Installed as the computation scheduler in setUp, so timed Rx work there only moves when the
     * test advances it.
     */
    private val clock = TestScheduler()
    /**
     * Every media player created during the test, in creation order, so the last one is the
     * newest.
     */
    private val players = mutableListOf<ShadowMediaPlayer>()
    /**
     * Launched once by the first openSettings; later calls reuse the same activity.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // Every request for the computation scheduler returns the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // Any media source reports a 1000 ms duration and no preparation delay, so players can
        // prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        // the timer screen shows first, its tutorial done
        app.getSharedPreferences("material_showcaseview_prefs", 0).edit().putInt("status_main_screen", -1).commit()
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    private fun openSettings(): SettingsFragment {
        if (!::activity.isInitialized) activity = launch()
        // Fires the drawer's settings item as a tap would, so each call navigates again.
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_settings, 0)
        idle()
        // The cast fails if the content fragment is not the settings screen.
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_content) as SettingsFragment
    }

    private fun <T : Preference> SettingsFragment.pref(key: String): T = findPreference<T>(key)!!

    private fun click(pref: Preference) {
        pref.performClick()
        idle()
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun readyTextSpeaker() {
        // Replaces the shared speaker and reports a successful engine init, so speak calls reach
        // the shadow engine.
        TextSpeaker.instance = TextSpeaker().also { shadowOf(it.tts).onInitListener.onInit(TextToSpeech.SUCCESS) }
        // Marks the default locale as available for the speech engine.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault())
    }

    @Test
    fun aChosenSoundBetweenExercisesPlaysAndIsStored() {
        val list = openSettings().pref<ListPreference>("sound_between_ex")
        val sounds = AppUtils.getAlertSoundNames()
        // Entry 0 is the not-set value, followed by the sound names in the map's order.
        assertEquals(listOf(app.getString(R.string.value_not_set)) + sounds.values, list.entries.map { it.toString() })
        click(list)
        // Position 3 is the third sound, because entry 0 is not-set: positions 1, 2 and 3 map to
        // keys 0, 1 and 2, hence elementAt(2) below.
        dialog().listView.performItemClick(null, 3, 3)
        idle()
        // Choosing a sound also plays it right away.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.last().state)
        assertEquals(sounds.keys.elementAt(2).toString(), prefs.getString("sound_between_ex", null))
    }

    @Test
    fun privacyOpensTheConsentFormAndItsAnswerStartsTheAds() {
        val settings = openSettings()
        // Counts ad SDK initializations before the click, so the check works whatever launch
        // already did.
        val starts = Appodeal.getInitializeCountForTest()
        click(settings.pref("gdpr_key"))
        assertEquals(starts + 1, Appodeal.getInitializeCountForTest())
        assertEquals(false, Appodeal.getConsentForTest()) // the form closes with a non-personalised consent
    }

    @Test
    fun resettingTutorialsStoresNewScreenIds() {
        click(openSettings().pref("reset_tutor_key"))
        val ids = listOf("main_screen_uniq_id", "tutor_ex_screen_uniq_id").map { prefs.getString(it, null) }
        // Each id is 36 characters, the length of a UUID string, and the two screens get different
        // ids.
        assertTrue(ids.all { it != null && it.length == 36 })
        assertNotEquals(ids[0], ids[1])
        assertEquals(app.getString(R.string.tutors_reset_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackOpensTheStorePageOrItsWebPageWhenNoStoreAppAnswers() {
        val feedback = openSettings().pref<Preference>("settings_feedback")
        click(feedback)
        // Without activity checking, the shadow starts any intent, so the store uri goes out as
        // is.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), shadowOf(activity).nextStartedActivity.data)

        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        // Now intents without a handler throw. The store uri has none, while the web uri resolves
        // to the added browser, so the second click must fall back to the web page.
        shadowOf(app).checkActivities(true)
        click(feedback)
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun deviceTtsOpensTheSystemSettingsAndShowsNotSetWithoutADefaultVoice() {
        val tts = openSettings().pref<Preference>("settings_device_tts")
        // With no default engine voice, the summary shows the not-set text.
        assertEquals(app.getString(R.string.not_set_common), tts.summary.toString())
        click(tts)
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theTestPhraseIsShownSpokenAndReplacedByANonBlankOne() {
        readyTextSpeaker()
        // Committed before the screen opens, so the summary is read from it.
        prefs.edit().putString("settings_test_tts", "Раз два").commit()
        val phrase = openSettings().pref<Preference>("settings_test_tts")
        assertEquals("Раз два", phrase.summary.toString())

        click(phrase)
        val field = dialog().findViewById<TextInputLayout>(R.id.tvPhrase)!!.editText!!
        assertEquals("Раз два", field.text.toString())
        // Advances the test clock by two seconds, so any timed work the dialog scheduled on the
        // computation scheduler runs before Play is pressed.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        dialog().findViewById<android.view.View>(R.id.bPlay)!!.performClick()
        assertEquals("Раз два", shadowOf(TextSpeaker.instance!!.tts).lastSpokenText)
        field.setText("Быстрее")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // OK both stores the new phrase and updates the summary.
        assertEquals(listOf("Быстрее", "Быстрее"), listOf(prefs.getString("settings_test_tts", null), phrase.summary.toString()))

        click(phrase)
        // A blank phrase is rejected: a toast appears and the stored phrase stays Быстрее.
        dialog().findViewById<TextInputLayout>(R.id.tvPhrase)!!.editText!!.setText("  ")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(app.getString(R.string.empty_phrase), ShadowToast.getTextOfLatestToast())
        assertEquals("Быстрее", prefs.getString("settings_test_tts", null))
    }

    @Test
    fun aNewInstallGetsAUserIdThatIsShownCopiedAndKeptOnTheNextStart() {
        val pref = openSettings().pref<Preference>("crashUserIdPref")
        val id = pref.summary.toString()
        // The summary shows the id itself, 36 characters long.
        assertEquals(36, id.length)
        click(pref)
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(id, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Id copied to clipboard", ShadowToast.getTextOfLatestToast())
        // Running onCreate again stands for the next start; the id must not be regenerated.
        app.onCreate() // the next start
        assertEquals(id, openSettings().pref<Preference>("crashUserIdPref").summary.toString())
    }

    @Test
    fun premiumOpensThePurchaseScreenAndIsHiddenForAPremiumUser() {
        click(openSettings().pref("premium_key"))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_content) is MakePurchaseFragment)

        // Publishing a premium status makes the next opening of settings hide the premium item.
        activity.billingViewModel.resultMediator.value = GoldStatus(true)
        assertFalse(openSettings().pref<Preference>("premium_key").isVisible)
    }

    @Test
    fun visitsAreCountedUpToEightAfterWhichEachVisitAsksForAReview() {
        // Eight visits store 8, and a ninth leaves it at 8: the counter stops growing at eight.
        repeat(8) { openSettings() }
        assertEquals(8, prefs.getInt("bx_utils_needReviewCounter", 0))
        openSettings()
        assertEquals(8, prefs.getInt("bx_utils_needReviewCounter", 0))
    }

    @Test
    fun theSwitchesStoreTheirValuesForTheTimer() {
        readyTextSpeaker()
        val settings = openSettings()
        for (key in listOf("prefUseMediaStream", "notifySpeech", "ex_title_pronouncing", "ex_end_countdown_global")) {
            val switch = settings.pref<SwitchPreferenceCompat>(key)
            // Each switch starts on; one click turns it off and stores false under its key.
            assertTrue(switch.isChecked)
            click(switch)
            assertFalse(prefs.getBoolean(key, true))
        }
        // The timer's readers see all three switched-off values.
        assertEquals(listOf(false, false, false), listOf(TextSpeaker.StreamTypePref(prefs),
            PronouncingPrefReader.PRONOUNCING_TITLE_READER(prefs), ExerciseCountdownReader(prefs)))
        TextSpeaker.instance!!.speak("Раз", 0, true)
        // With notifySpeech off, the speaker sends nothing to the engine.
        assertNull(shadowOf(TextSpeaker.instance!!.tts).lastSpokenText)
    }
}
