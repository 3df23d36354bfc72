package util

import android.content.Context
import java.io.File

/** The app's cache: its size and its clearing (settings screen). */
object CacheUtils {
    /** The size of the cache dir, all files within, in MB as "0.00". */
    @JvmStatic
    fun getCacheSize(ctx: Context): String {
        val bytes = ctx.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return String.format("%.2f", bytes / (1024.0 * 1024.0))
    }

    /** Deletes everything in the cache dir. */
    @JvmStatic
    fun clearCache(ctx: Context) {
        ctx.cacheDir.listFiles()?.forEach(File::deleteRecursively)
    }
}
