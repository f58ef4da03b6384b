/*
 * Singleton that accepts quality actions with a cost; track has an empty body.
 */
package ai.cyrelio.quality

import java.util.HashMap

object QualityTracker {
    private val cache: HashMap<Any, Any> = HashMap<Any, Any>()

    fun track(action: QualityAction, cost: Long) {
    }
}
