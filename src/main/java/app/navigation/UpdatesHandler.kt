/*
 * Copies the head card with the received update list, blank version and build strings and a zero
 * donation level, then republishes navItems.
 */
package app.navigation

import ui.mvp.BasePresenter
import eu.lorvebex.sdn.main.core.updates.Update
import nav.HeadCardNavObj
import android.view.View

class UpdatesHandler(val presenter: NavPresenter) : (BasePresenter.Result<List<Update>, NavPresenter.NavView>) -> Unit {
    override fun invoke(dataSub: BasePresenter.Result<List<Update>, NavPresenter.NavView>) {
        with(presenter) {
            // The cast relies on init having placed the head card first.
            val head = navItems[NavPresenter.headIndex] as HeadCardNavObj
            // A click on the update banner dismisses it: the card goes back to no updates.
            navItems[NavPresenter.headIndex] = HeadCardNavObj.copy(head, dataSub.data, null, 0f, false,
                    View.OnClickListener { invoke(BasePresenter.Result(emptyList(), dataSub.view)) }, "", "", 1918
            )
            navItemsPublisher.onNext(navItems)
        }
    }
}
