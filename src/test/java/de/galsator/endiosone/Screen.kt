/*
 * Reads and taps activity screens and dialogs by their visible text, builds altered copies of
 * stubs/backend's data, checks the PDF the app handed to its viewer and rebinds link helpers to
 * the current Koin. texts and find walk the view tree depth-first and skip views that are not
 * shown. Taps climb from the found view to the nearest ancestor with a click listener, then idle
 * the looper once.
 */
package de.galsator.endiosone

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.galsator.endiosone.foundation.deeplink.OneWidgetLinkService
import de.galsator.endiosone.foundation.model.media.PdfPageInfo
import de.galsator.endiosone.foundation.pdf.internal.OneMediaPdfActivity
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/** What a user sees and taps on an activity's screen, for the widget tests. */
object Screen {
    /** The texts of the text views shown, in layout order. */
    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so its children are not visited.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the dialog shown last, while it shows. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    /** Runs the app until [text] is shown. */
    fun waitFor(activity: Activity, text: String) =
        AppTest.idleUntil("\"$text\" on ${activity.javaClass.simpleName}, which shows ${texts(activity)}") { text in texts(activity) }

    /** Runs the app until [text] is shown, then taps it (the view showing it, or the first clickable one around it). */
    fun tap(activity: Activity, text: String) {
        waitFor(activity, text)
        // find returns the first match in layout order, so when a text appears twice the earlier
        // one is tapped.
        tap(find(activity.window.decorView, text), text)
    }

    /** Taps [text] in the dialog shown last, as [tap] does on a screen. */
    fun dialogTap(text: String) = tap(ShadowDialog.getLatestDialog()?.window?.let { find(it.decorView, text) }, text)

    private fun tap(shown: View?, text: String) {
        var view = shown
        // Climbs parents until one has a click listener, so a label inside a clickable row taps
        // the row.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // Null when nothing up the chain listens, and also when the text or the dialog was not
        // found.
        checkNotNull(view) { "\"$text\" cannot be tapped" }.performClick()
        // One looper step runs what the click posted.
        AppTest.idleUntil { true }
    }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** A copy of stubs/backend/data with the app config but without the files under [left] (of api.vendor.example). */
    fun dataWithout(left: String): File {
        // Each call makes a new temporary folder, so the shared data is never changed.
        val data = Files.createTempDirectory("backend").toFile()
        File("stubs/backend/data").copyRecursively(data)
        // Only the path under api.vendor.example is removed; a path that does not exist leaves the
        // copy whole.
        File(data, "api.vendor.example/$left").deleteRecursively()
        return data
    }

    /** Like [dataWithout], with the app config (configuration 7) changed by [edit]. */
    fun dataWithout(left: String, edit: (String) -> String): File {
        val data = dataWithout(left)
        // edit receives the whole config text, and its result replaces the file.
        File(data, "api.vendor.example/v2/configuration/7.json").apply { writeText(edit(readText())) }
        return data
    }

    /** The PDF file that the app opened last in its viewer (the viewer itself is not started: no PdfRenderer here). */
    fun openedPdf(): File {
        // Takes the last started intent, consuming it as nextIntent does.
        val intent = checkNotNull(AppTest.nextIntent()) { "nothing was opened" }
        check(intent.component?.className == OneMediaPdfActivity::class.java.name) { "not the PDF viewer: $intent" }
        // The page info must carry a file, and its content must begin with %PDF, the header every
        // PDF file starts with.
        val file = intent.getParcelableExtra<PdfPageInfo>("EXTRA_PAGE_DATA")!!.file!!
        check(file.readText().startsWith("%PDF")) { "$file is no PDF" }
        return file
    }

    /**
     * The tests share a class loader, so objects made once per app process outlive the app of a test: the widgets'
     * menu helpers hold the link service of the app that touched them first (the foundation's components are pointed
     * at each test's app by AppTest.launch). Points them at this test's app, which Robolectric has started.
     */
    fun freshApp() {
        val koin = GlobalContext.get().koin
        val service = koin.get<OneWidgetLinkService>()
        listOf("endiosone.oneWidgetConsumption.energy.ui.ConsumptionDeeplinkerKt", "endiosone.oneWidgetContracts.ui.ContractsDeeplinkerKt",
            "endiosone.oneWidgetInvoices.ui.InvoicesDeeplinkerKt", "endiosone.oneWidgetBankData.tile.BankDataMenuDeeplinkKt",
            "oneWidgetAnylineErp.ui.AnylineErpDeeplinkerKt").forEach {
            // Each named class is a Kotlin file facade, so its getter is static and invoked with a
            // null receiver.
            val helper = Class.forName("de.galsator.$it").getDeclaredMethod("getDeeplinkMenuHelper").invoke(null)
            // deeplinkService$delegate is the field that backs a by-lazy property; lazyOf(service)
            // makes the next read return this app's service.
            helper.javaClass.getDeclaredField("deeplinkService\$delegate").apply { isAccessible = true }.set(helper, lazyOf(service))
        }
    }
}
