// Stand-in for an outside analytics SDK's OnCyreLioIdListener (a reporting service; not rebuilt here).
package ai.cyrelio.analytics

interface OnCyreLioIdListener {
    fun onCyreLioIdCompleted(cyreLioId: String)
}
