/*
 * Declares a host that owns a presenter, attaches to a LifecycleOwner with a RetainerCallback, and
 * takes a factory and a StateHelper. Its nested Retainer forwards StateHelper.AppControlFragment2
 * save and restore calls to the host's presenter.
 */
package app.mvp

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

interface PresenterHost<ViewT : Presenter.PresenterCallback, PresenterT : Presenter<ViewT>> {
    val presenter: PresenterT

    fun attach(owner: LifecycleOwner, retainer: RetainerCallback)

    fun setFactory(factory: PresenterFactory<PresenterT>)

    fun setStateListener(listener: StateHelper)

    interface PresenterCallback<ViewT : Presenter.PresenterCallback, PresenterT : Presenter<ViewT>> {
        fun onPresenterAvailable(presenter: PresenterT)
    }

    // Hands state saving and restoring on to the presenter when it is a StateListener.
    class Retainer(val retainer: PresenterHost<*, *>) : StateHelper.AppControlFragment2 {

        override fun saveState(outState: Bundle) {
            // The explicit cast is needed because an interface property cannot be smart-cast, so
            // the getter is read a second time.
            if (retainer.presenter is StateListener) (retainer.presenter as StateListener).saveState(outState)
        }

        override fun restoreState(state: Bundle?): Boolean {
            if (retainer.presenter is StateListener) {
                (retainer.presenter as StateListener).restoreState(state)
                // Returns true only when the presenter took the state.
                return true
            }
            return false
        }
    }
}
