/*
 * Callback that the presenter invokes after a follow request succeeds.
 */
package com.quatara.footish.fragment.presenter

interface WatchView {
    fun onFocusView()
}
