/*
 * Runs one of seven bodies on invoke, chosen by kind, and reads its input from data. The bodies do
 * the following: open health analysis from a MineFragment, build a BaseApplication from an array,
 * return data unchanged or as a List, combine an Element with its parts, call a wrapped list
 * supplier, or read a connection's peer certificates.
 */
package app.clicks

import android.content.Intent
import com.talrario.yyuanyr.activity.health.HealthAnalyzeActivity
import com.talrario.yyuanyr.main.fragment.MineFragment
import okhttp3.Connection
import descriptors.Element
import intrinsics.KotlinIntrinsics
import runtime.BaseApplication
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

// 合并的多个无参函数，按 kind 分派
class MultiLambda(private val kind: Int, private val data: Any) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val fragment = data as MineFragment
                fragment.dataLoaded = false
                fragment.startActivity(Intent(fragment.requireContext(), HealthAnalyzeActivity::class.java))
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val app = data as Array<Any?>
                return BaseApplication(app)
            }
            2 -> {
                return data
            }
            3 -> {
                val element = data as Element
                return KotlinIntrinsics.combine(element, element.parts)
            }
            4 -> {
                return data as List<*>
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val invoke = data as () -> List<*>
                // Kind 5 turns an SSLPeerUnverifiedException into an empty list. Any other
                // exception from the supplier passes through.
                return try {
                    invoke.invoke()
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
            else -> {
                // Kinds above 5 or below 0 end here. The !! throws when the connection has no
                // handshake, and each certificate is cast to X509Certificate.
                return (data as Connection).handshake()!!.peerCertificates.map { it as X509Certificate }
            }
        }
    }
}
