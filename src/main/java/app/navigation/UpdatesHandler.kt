package app.navigation

import base.BasePresenter
import eu.lorvebex.sdn.main.core.updates.Update
import nav.HeadCardNavObj

class UpdatesHandler(val presenter: NavPresenter) : (BasePresenter.ListData<List<Update>>) -> Unit {
    override fun invoke(dataSub: BasePresenter.ListData<List<Update>>) {
        with(presenter) {
            val head = navItems[NavPresenter.headIndex] as HeadCardNavObj
            navItems[NavPresenter.headIndex] = head.copy(
                    updates = dataSub.data,
                    updatesAction = { dataSub.dispose() }
            )
            navItemsPublisher.c(navItems)
        }
    }
}
