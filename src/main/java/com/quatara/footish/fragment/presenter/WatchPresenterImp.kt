/*
 * Presenter contract for follow, like and watch-count actions on a watch screen.
 */
package com.quatara.footish.fragment.presenter

interface WatchPresenterImp {
    fun onFocus(id:String,isFocus:Boolean)

    fun onLike(id:String,like:Boolean)

    fun addWatchCount(vID: Int)
}
