package descriptors

/** An element made of parts (MultiLambda kind 3). */
class Element(val parts: List<Any?>)
