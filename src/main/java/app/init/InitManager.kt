package app.init

object InitManager {
    /** Whether MainActivity asks for READ_PHONE_STATE (API 23-28 only). */
    @JvmField
    var requestPhoneState = false
}
