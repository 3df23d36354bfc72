package callback

/** Told by InfoDialog after the selected value is saved. */
fun interface PendingCallback {
    fun onSaved()
}
