/*
 * Calls each helper of the app on its own, with inputs built in the test, and checks what it
 * returns or changes. The helpers are a socket timeout watchdog, per-thread scratch objects chosen
 * by an index, a main-thread handler with callback cancelling, notification, bitmap-option, date
 * and widget forwards, a lambda class whose first argument picks its body, a recipe binder that
 * either transcodes a bitmap or opens recipe details, and a dialog dismiss task. mainAt() builds
 * MainActivity and taps a navigation item, for the helpers that need a live fragment. A
 * self-signed certificate in the companion object gives the peer certificate for the connection
 * case.
 */
package com.talrario.yyuanyr

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.os.Looper.getMainLooper
import android.view.View
import app.binding.DialogDismissTask
import app.clicks.MultiLambda
import app.clicks.PlatformApi
import app.clicks.RecipeItemBinder
import app.frame.CancelCallbackAction
import app.frame.HandlerHolder
import app.frame.MainThreadHandler
import app.threading.ScratchLocal
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.interfaces.BaseDialog
import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity
import com.talrario.yyuanyr.main.fragment.MineFragment
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import com.talrario.yyuanyr.main.fragment.food.FoodDetailsActivity
import com.talrario.yyuanyr.main.fragment.food.FoodsListActivity
import com.talrario.yyuanyr.widget.YrWidgetProvider
import descriptors.Element
import net.valroza.SocketAsyncTimeout
import okhttp3.CipherSuite
import okhttp3.Connection
import okhttp3.Handshake
import okhttp3.TlsVersion
import okio.Buffer
import okio.source
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import recipes.FoodRepository
import runnables.CallbackRunnable
import runtime.BaseApplication
import java.io.ByteArrayInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.security.cert.CertificateFactory
import java.text.DateFormat
import java.text.ParseException
import java.time.Duration
import java.time.LocalDate
import java.util.Base64
import java.util.Date
import java.util.Random
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.concurrent.thread

/** The pieces the app holds, each called with inputs of its own. */
@RunWith(RobolectricTestRunner::class)
class PiecesTest {
    private val app: Context get() = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(getMainLooper())

    /** MainActivity with [item] tapped in its bottom navigation. */
    private fun mainAt(item: Int) = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        // Tapping the item and idling adds the fragment of that page, which the tests then find in
        // the fragment manager.
        it.viewBinding.bottomNavigation.findViewById<View>(item).performClick()
        looper.idle()
    }

    @Test
    fun socketTimeoutClosesSocket() {
        // Port 0 lets the system choose a free loopback port. The client's 5 s soTimeout lies far
        // above the 100 ms watchdog, so a failure within the test comes from the watchdog.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { server ->
            val client = Socket(server.inetAddress, server.localPort).apply { soTimeout = 5000 }
            // Accepting completes the connection; the server side stays open but never writes.
            server.accept().use {
                val timeout = SocketAsyncTimeout(client)
                timeout.timeout(100, TimeUnit.MILLISECONDS)
                // The peer sends nothing: the read blocks until the watchdog closes the socket.
                val e = assertThrows(SocketTimeoutException::class.java) {
                    timeout.source(client.getInputStream().source()).read(Buffer(), 1)
                }
                assertEquals("timeout", e.message)
                // An expired soTimeout leaves a socket open, so a closed client shows that the 100
                // ms watchdog, not the 5 s read timeout, ended the read.
                assertTrue(client.isClosed)
                assertTrue(e.cause != null)
            }
        }
    }

    @Test
    fun scratchLocalKinds() {
        // Index 0 gives a PathMeasure, 1 and 2 a Path, 3 an array of four floats, 4 a Random and 5
        // a date format.
        val values = (0..5).map { ScratchLocal(it).get() }
        assertTrue(values[0] is PathMeasure && values[1] is Path && values[2] is Path && values[4] is Random)
        assertEquals(4, (values[3] as FloatArray).size)
        val format = values[5] as DateFormat
        // Kind 5 formats in GMT with English day and month names; 0 ms is Thursday, 1 January
        // 1970.
        assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", format.format(Date(0)))
        // Day 32 is rejected instead of rolling over into February, so the format is not lenient.
        assertThrows(ParseException::class.java) { format.parse("Thu, 32 Jan 1970 00:00:00 GMT") }
        val local = ScratchLocal(4)
        // The same object comes back on each get in one thread and a different one in another
        // thread: one instance per thread.
        assertSame(local.get(), local.get())
        var other: Any? = null
        thread { other = local.get() }.join()
        assertNotSame(local.get(), other)
    }

    @Test
    fun mainHandlerAndCancelCallback() {
        val handler = MainThreadHandler.createMainHandler(getMainLooper())
        assertSame(getMainLooper(), handler.looper)
        val ran = mutableListOf<String>()
        val cancelled = object : CallbackRunnable { override fun run() { ran += "cancelled" } }
        val kept = object : CallbackRunnable { override fun run() { ran += "kept" } }
        // Both runnables are queued before the looper runs. Cancelling removes only the first from
        // the handler held by HandlerHolder, so after idle only kept has run.
        handler.post(cancelled)
        handler.post(kept)
        CancelCallbackAction(HandlerHolder(handler), cancelled).invoke(null)
        looper.idle()
        assertEquals(listOf("kept"), ran)
    }

    @Test
    fun platformApiForwards() {
        val channel = PlatformApi.createDefaultChannel()
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH.
        assertEquals("channel_1" to 4, channel.id to channel.importance)
        PlatformApi.disableLights(channel)
        PlatformApi.disableSound(channel)
        PlatformApi.disableVibration(channel)
        PlatformApi.hideBadge(channel)
        // A new channel allows a badge and has the default notification sound, so those two checks
        // show that hideBadge and disableSound took effect; lights and vibration start off anyway.
        assertFalse(channel.shouldShowLights() || channel.shouldVibrate() || channel.canShowBadge())
        assertNull(channel.sound)
        val service = PlatformApi.createServiceChannel("服务")
        assertEquals("startService" to "服务", service.id to service.name)
        assertEquals("channel_1", PlatformApi.createNotificationBuilder(app).build().channelId)

        val options = BitmapFactory.Options()
        PlatformApi.setPreferredColorSpace(options, ColorSpace.get(ColorSpace.Named.SRGB))
        assertEquals(ColorSpace.get(ColorSpace.Named.SRGB), options.inPreferredColorSpace)
        // outConfig and outColorSpace are set by hand, as a decode would set them, so the clear
        // calls have values to reset.
        options.outConfig = Bitmap.Config.RGB_565
        options.outColorSpace = ColorSpace.get(ColorSpace.Named.SRGB)
        PlatformApi.clearPreferredColorSpace(options)
        PlatformApi.clearOutColorSpace(options)
        PlatformApi.clearOutConfig(options)
        assertTrue(options.inPreferredColorSpace == null && options.outColorSpace == null && options.outConfig == null)

        // Year, month and day joined by slashes, with month and day padded to two digits: 5 March
        // 2024 becomes 2024/03/05.
        assertEquals("2024/03/05", LocalDate.of(2024, 3, 5).format(PlatformApi.createDateFormatter()))

        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        val provider = ComponentName(app, YrWidgetProvider::class.java)
        // Called with null for the extras and the callback; with pin support on, the shadow binds
        // one widget to the provider.
        PlatformApi.requestPinWidget(manager, provider, null, null)
        assertEquals(1, manager.getAppWidgetIds(provider).size)
    }

    @Test
    fun multiLambdaKinds() {
        val main = mainAt(R.id.mine)
        val mine = main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        // Kind 0 takes the mine fragment: it returns Unit, turns dataLoaded from true to false and
        // starts HealthAnalyzeActivity.
        mine.dataLoaded = true
        assertEquals(Unit, MultiLambda(0, mine).invoke())
        assertFalse(mine.dataLoaded)
        assertEquals(HealthAnalyzeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val array = arrayOf<Any?>("a", 1)
        // Kind 1 returns a BaseApplication holding the very array passed in, the same instance,
        // not a copy.
        assertSame(array, (MultiLambda(1, array).invoke() as BaseApplication).array)
        assertSame(array, MultiLambda(2, array).invoke())
        val element = Element(listOf("x", "y"))
        // Kind 3 returns the element followed by its items: Element(["x", "y"]) gives [element,
        // "x", "y"].
        assertEquals(listOf(element, "x", "y"), MultiLambda(3, element).invoke())
        assertEquals(listOf(1, 2), MultiLambda(4, listOf(1, 2)).invoke())
        // Kind 5 calls the function and returns its list; an SSLPeerUnverifiedException thrown
        // from it gives an empty list instead.
        assertEquals(listOf("p"), MultiLambda(5, { listOf("p") }).invoke())
        assertEquals(emptyList<Any>(), MultiLambda(5, { throw SSLPeerUnverifiedException("no peer") }).invoke())

        val der = Base64.getDecoder().decode(CERT)
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(der))
        val handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256, listOf(cert), emptyList())
        val connection = object : Connection {
            override fun handshake() = handshake
            override fun route() = TODO()
            override fun socket() = TODO()
            override fun protocol() = TODO()
        }
        // Kind 6 returns the peer certificates of the connection's handshake.
        assertEquals(listOf(cert), MultiLambda(6, connection).invoke())
    }

    @Test
    fun recipeBinderTranscodeAndClicks() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The binder made with no arguments transcodes: a 4 × 4 bitmap comes back as bytes, and
        // afterwards the source bitmap is recycled, so a caller must not use it again.
        val bytes = RecipeItemBinder().transcode(BitmapResource(bitmap, BitmapPoolAdapter()), Options())!!.get()
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), bytes.copyOf(2))
        assertTrue(bitmap.isRecycled)

        val main = mainAt(R.id.today)
        val food = main.supportFragmentManager.fragments.filterIsInstance<ScienceFoodFragment>().single()
        // Takes the first type and its first recipe, so the repository must hold at least one type
        // with one recipe.
        val (type, recipes) = FoodRepository.recipesByType.entries.first()
        val recipe = recipes.first()
        // Binding with the fragment as kind 0 starts FoodDetailsActivity at once, without any
        // click, passing the recipe name and its type as classesName, and hides the fragment's
        // search results.
        RecipeItemBinder(0, food).bind(recipe, View(app), 0)
        val details = shadowOf(main).nextStartedActivity
        assertEquals(FoodDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(recipe.name to type, details.getStringExtra("name") to details.getStringExtra("classesName"))
        assertEquals(View.GONE, food.viewBinding.searchRecyclerView.visibility)

        // The list activity gets a real type as its name extra, as the food page would pass; kind
        // 1 then behaves as kind 0 does, but for this activity and its rvSearch list.
        val list = Robolectric.buildActivity(FoodsListActivity::class.java, Intent().putExtra("name", type)).setup().get()
        RecipeItemBinder(1, list).bind(recipe, View(app), 0)
        assertEquals(recipe.name, shadowOf(list).nextStartedActivity.getStringExtra("name"))
        assertEquals(View.GONE, list.viewBinding.rvSearch.visibility)
    }

    @Test
    fun dialogDismissTaskKinds() {
        // A MainActivity is set up first, so the DialogX popups have a resumed activity to show
        // in.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val dialogs = listOf<BaseDialog>(PopNotification.show("通知"), PopTip.show("提示"))
        looper.idle()
        dialogs.forEachIndexed { i, dialog ->
            assertTrue(dialog.isShow)
            // i + 1 pairs kind 1 with PopNotification and kind 2 with PopTip; each run must close
            // its dialog once the looper idles.
            DialogDismissTask(dialog, i + 1).run()
            looper.idle()
            assertFalse(dialog.isShow)
        }
    }

    private companion object {
        /** A self-signed EC certificate (DER, base64) for the handshake of kind 6. */
        const val CERT = "MIIBbzCCARWgAwIBAgIUBRr8EsLsHEoAlSayDdGFqL8zzrowCgYIKoZIzj0EAwIwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTcwNjIxMDBa" +
            "GA8yMTI2MTEyMzA2MjEwMFowDDEKMAgGA1UEAwwBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABMVOCvp8JJU3dfBQwkHRU7gmLUTsDo9q" +
            "9PTRNT26ex0s1uAHwljfWX7/U5hKbOOjkIG5IdFhrdWrqzZ8z4QlbC6jUzBRMB0GA1UdDgQWBBSvMzTmHlXtlshoxXbC0h1t2NkRHDAfBgNV" +
            "HSMEGDAWgBSvMzTmHlXtlshoxXbC0h1t2NkRHDAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0gAMEUCIEU58vVsW6mqxoYLtkmBSdq6" +
            "Sscy099cs8ZUxqbOnXGdAiEAlomkRwRqxeAtgSuJVLIaPzSOw4vJFeilEdA6ablQlfI="
    }
}
