package runtime

/** Holds the array it is given (MultiLambda kind 1). */
class BaseApplication(val array: Array<Any?>)
