/*
 * Starts the app through AppTest, lets it run three more seconds, then prints the texts a user
 * could see and saves the rendered window as a PNG. The text walk and the drawing both start from
 * the main activity's decor view, so both show the same screen.
 */
package de.galsator.endiosone

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): `mvn -B -o test -Dtest=AppStart [-Dbackend.data=<data folder>]`. stubs/backend answers from the
 * data folder; the app starts as Android starts it (the Application of the manifest, the launcher activity), the
 * splash loads the config, then the screen's visible texts are printed and its picture saved to target/start.png.
 * Not a test of its own: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val main = AppTest.start()
        // the tiles load their content meanwhile
        val end = System.currentTimeMillis() + 3000
        // The condition looks only at the wall clock, so the looper runs in 10 ms steps for three
        // seconds, well under idleUntil's 20-second limit.
        AppTest.idleUntil { System.currentTimeMillis() > end }
        val screen = main.window.decorView
        println("The screen shows:")
        texts(screen).forEach { println("  $it") }
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // The class's native graphics mode is what gives this drawing real pixels.
        screen.draw(Canvas(picture))
        val file = File("target/start.png").absoluteFile
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(view: View): List<String> = when {
        // Skips views that are hidden or lie wholly outside the window, so clipped parts of the
        // screen print nothing.
        !view.isShown || !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
