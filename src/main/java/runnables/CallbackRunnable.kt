package runnables

/** A callback posted to a Handler. */
interface CallbackRunnable : Runnable
