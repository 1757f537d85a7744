/*
 * Fans ad events out to every registered listener; AdManager reports loads and closes here, and
 * each listener hears all placements and filters by configId itself.
 */
package adsdk

/** Tells registered listeners about ad loads and closes; configId is the placement name. */
object AdCallbacks {
    interface Listener {
        fun onSuccess(configId: String?)
        fun onFailed(error: String?, configId: String?)
        fun onClosed(configId: String?)
    }

    private val listeners = ArrayList<Listener>()

    fun register(listener: Listener) {
        listeners.add(listener)
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    /**
     * Notifies a snapshot copy, so a listener may register or unregister from inside a callback.
     */
    fun notifySuccess(configId: String?) = listeners.toList().forEach { it.onSuccess(configId) }

    fun notifyFailed(error: String?, configId: String?) = listeners.toList().forEach { it.onFailed(error, configId) }

    fun notifyClosed(configId: String?) = listeners.toList().forEach { it.onClosed(configId) }
}
