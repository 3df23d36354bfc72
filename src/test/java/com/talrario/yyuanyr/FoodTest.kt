/*
 * Robolectric tests of the food features, driven through real activities. They cover the food page
 * reached from MainActivity, the recipe list with its search, the details screen, the home page's
 * article links and the recipe lookups. Each test starts activities and idles the main looper so
 * posted work runs. It then checks the started intents with nextStartedActivity and the text of
 * shown views. periodCard_followsTheClock changes the default time zone, and restore puts it back
 * after every test.
 */
package com.talrario.yyuanyr

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.db.RecipeQueries
import com.talrario.yyuanyr.db.data.Recipe
import com.talrario.yyuanyr.main.fragment.ScienceFoodFragment
import com.talrario.yyuanyr.main.fragment.food.FoodDetailsActivity
import com.talrario.yyuanyr.main.fragment.food.FoodsListActivity
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import recipes.FoodRepository

@RunWith(RobolectricTestRunner::class)
class FoodTest {
    /**
     * Captured when the test instance is created, before any test body changes the default zone.
     */
    private val zone = TimeZone.getDefault()
    @After fun restore() = TimeZone.setDefault(zone)

    /**
     * Runs posted main-thread work, such as RecyclerView layout after a scroll or a data change.
     */
    private fun idle() = shadowOf(getMainLooper()).idle()
    /**
     * Each call consumes one recorded intent, so clicks must be checked in the order they were
     * made.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity
    /**
     * Casts the Serializable extra; if the extra is missing, the cast fails.
     */
    private fun recipe(i: Intent) = i.getSerializableExtra("data") as Recipe
    /**
     * Returns only the rows currently attached to the RecyclerView, not every adapter item.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }
    private fun name(v: View) = v.findViewById<TextView>(R.id.tv_name).text.toString()

    /** The food page as a user reaches it: MainActivity, the bottom navigation's third item. */
    private fun foodPage(): Pair<MainActivity, ScienceFoodFragment> {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        a.findViewById<View>(R.id.today).performClick()
        idle()
        // single() fails if the fragment is missing or present twice.
        return a to a.supportFragmentManager.fragments.filterIsInstance<ScienceFoodFragment>().single()
    }

    /** Sets the device's zone so that the local time is h:m now (the card reads LocalTime.now()). */
    private fun clockAt(h: Int, m: Int) {
        val utc = LocalTime.now(ZoneOffset.UTC)
        // off is the number of minutes to add to UTC, folded into -720..719; adding 2160 keeps the
        // value positive before % 1440. Example: at UTC 23:10 with 8:30 wanted, (8-23)*60+30-10 =
        // -880, then +2160 = 1280, %1440 = 1280, and -720 gives 560, i.e. GMT+09:20.
        val off = ((h - utc.hour) * 60 + m - utc.minute + 2160) % 1440 - 720
        // Builds a custom zone id such as GMT+09:20 or GMT-03:05 from the sign and the absolute
        // hours and minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%s%02d:%02d".format(if (off < 0) "-" else "+", abs(off) / 60, abs(off) % 60)))
    }

    /** On a 320dp-wide screen, laid out with real text measuring. */
    @Config(qualifiers = "w320dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun foodPage_categoriesCardsAndSearch() {
        val (a, f) = foodPage()
        val b = f.viewBinding
        // Each category item must open FoodsListActivity with its own label as the name extra.
        for (v in listOf(b.menuItem1, b.menuItem2, b.menuItem3, b.menuItem4, b.menuItem5)) {
            v.performClick()
            val i = next(a)
            assertEquals(FoodsListActivity::class.java.name, i.component!!.className)
            assertEquals((v as TextView).text, i.getStringExtra("name"))
        }
        for (v in listOf(b.recipeCard1, b.recipeCard2, b.recipeCard3, b.recipeCard4)) {
            // lineCount reflects real wrapping only because of the 320dp width and native graphics
            // mode set above.
            assertTrue("${v.text}", v.layout.lineCount <= 2)
            v.performClick()
            // Each recipe card's text must equal the name of the Recipe sent in data.
            assertEquals((v as TextView).text, recipe(next(a)).name)
        }
        val rv = b.foodRecyclerView
        // The six cards in adapter order. Scrolling and idling first ensures each holder is laid
        // out before it is looked up.
        listOf("羊肉补气粥", "红枣苁蓉鸡汤", "滋阴乳鸽汤", "玫瑰花茶", "苁蓉虾丸", "红枣益脾糕").forEachIndexed { p, n ->
            rv.scrollToPosition(p)
            idle()
            val card = rv.findViewHolderForAdapterPosition(p)!!.itemView
            assertEquals(n, name(card))
            card.performClick()
            val i = next(a)
            assertEquals(FoodDetailsActivity::class.java.name, i.component!!.className)
            assertEquals(n, recipe(i).name)
        }
        // An empty input only shows a toast and starts nothing.
        b.searchButton.performClick()
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast())
        b.searchInput.setText("鸡")
        b.searchButton.performClick()
        idle()
        val found = rows(b.searchRecyclerView)
        // Both recipes containing 鸡 are found, in this order.
        assertEquals(listOf("小鸡炖蘑菇", "红枣苁蓉鸡汤"), found.map(::name))
        found[1].performClick()
        val i = next(a)
        // A search result opens the list screen with the recipe name and its category, not the
        // details screen.
        assertEquals("红枣苁蓉鸡汤" to "汤羹", i.getStringExtra("name") to i.getStringExtra("classesName"))
        // After a result is tapped, the result list is hidden again.
        assertEquals(View.GONE, b.searchRecyclerView.visibility)
    }

    @Test fun periodCard_followsTheClock() {
        val c = Robolectric.buildActivity(MainActivity::class.java)
        // The zone is set before setup(), so the first resume already reads 8:30.
        clockAt(8, 30)
        c.setup()
        idle()
        c.get().findViewById<View>(R.id.today).performClick()
        idle()
        val b = c.get().supportFragmentManager.fragments.filterIsInstance<ScienceFoodFragment>().single().viewBinding
        fun card() = "${b.prevShichenText.text}${b.shichenText.text}${b.nextShichenText.text}"
        // The card text joins the previous, current and next period names.
        assertEquals("卯辰巳", card())
        assertEquals("吃好早餐 细嚼慢咽", b.tipsText.text.toString())
        // 23:30 and 0:30 expect the same card, so the periods wrap across midnight; 22:30 falls
        // one period earlier.
        for ((h, want) in listOf(23 to "亥子丑", 0 to "亥子丑", 22 to "戌亥子")) {
            clockAt(h, 30)
            // The activity is not recreated; this pause and resume is what makes the fragment read
            // the clock again.
            c.pause().resume()
            assertEquals("$h:30", want, card())
        }
    }

    @Test fun foodList_rowsAndSearchOpenDetails() {
        // Started directly with the category in the name extra, without going through the food
        // page.
        val a = Robolectric.buildActivity(FoodsListActivity::class.java, Intent().putExtra("name", "粥")).setup().get()
        idle()
        val list = rows(a.viewBinding.rvFoodList)
        // All three 粥 recipes fit on screen, so the attached rows are the whole list.
        assertEquals(listOf("羊肉补气粥", "山药薏米粥", "小米红枣粥"), list.map(::name))
        list[2].performClick()
        val i = next(a)
        assertEquals("小米红枣粥" to "粥", i.getStringExtra("name") to i.getStringExtra("classesName"))
        // Typing alone runs the search through the text watcher; no button is pressed here.
        a.viewBinding.etSearch.setText("鸡")
        idle()
        val found = rows(a.viewBinding.rvSearch)
        assertEquals(listOf("小鸡炖蘑菇", "红枣苁蓉鸡汤"), found.map(::name))
        found[0].performClick()
        assertEquals("小鸡炖蘑菇", recipe(next(a)).name)
    }

    @Test fun details_byDataAndByCategoryAndName() {
        val wine = FoodRepository.getList("酒")!![1]
        // Covers the two ways to open details: a whole Recipe in data, or a category and name
        // looked up in the repository.
        for ((i, r) in listOf(Intent().putExtra("data", wine) to wine,
                Intent().putExtra("classesName", "汤羹").putExtra("name", "猪肚汤") to FoodRepository.getList("汤羹")!![0])) {
            val b = Robolectric.buildActivity(FoodDetailsActivity::class.java, i).setup().get().viewBinding
            val shown = listOf(b.tvName, b.tvResults, b.tvMaterial, b.tvMakeMethod).map { it.text.toString() }
            assertEquals(listOf(r.name, r.results, r.material, r.make_method), shown)
            // Rules out recipes with empty fields, which would let the equality check pass with
            // nothing shown.
            assertTrue(shown.none { it.isEmpty() })
        }
    }

    @Test fun articles_openFromTheHomePage() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The link at position n must open ScienceContent(n+1)Activity.
        listOf(R.id.tv_jy_bg, R.id.tv_jy_xl, R.id.tv_tnb).forEachIndexed { n, id ->
            val link = a.findViewById<TextView>(id)
            link.performClick()
            val i = next(a)
            assertEquals("com.talrario.yyuanyr.activity.health.ScienceContent${n + 1}Activity", i.component!!.className)
            // The article is built from the same intent, then searched for some view showing the
            // link's own text.
            val article = Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
            val hits = ArrayList<View>()
            article.window.decorView.findViewsWithText(hits, link.text, View.FIND_VIEWS_WITH_TEXT)
            assertTrue("${link.text}", hits.isNotEmpty())
        }
    }

    @Test fun recipeQueries() {
        // load returns at once when data is already present, so calling it again does no harm.
        FoodRepository.load(RuntimeEnvironment.getApplication())
        assertEquals(3, FoodRepository.getList("粥")!!.size)
        assertEquals(listOf("小鸡炖蘑菇", "红枣苁蓉鸡汤"), RecipeQueries.search(null, "鸡").map { it.name })
        // An empty query matches every recipe, 19 in the asset.
        assertEquals(19, RecipeQueries.search(null, "").size)
        assertTrue(RecipeQueries.search(null, "牛排").isEmpty())
        // Names that are not found are dropped, and the input order is kept.
        assertEquals(listOf("猪肚汤", "茯苓糕"), FoodRepository.recipeDao.queryByNames(listOf("猪肚汤", "无此菜", "茯苓糕")).map { it.name })
    }
}
