package intrinsics

import descriptors.Element

object KotlinIntrinsics {
    /** The element followed by its parts. */
    @JvmStatic
    fun combine(element: Element, parts: List<Any?>): List<Any?> = listOf(element) + parts
}
