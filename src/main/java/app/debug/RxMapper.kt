package app.debug

import errorlog.ErrorLog
import app.mvp.Presenter
import app.rx.callbacks.Shell
import app.worker.DataWorker
import core.task.StorageFile
import eu.lorvebex.sdn.main.core.SDMService
import eu.lorvebex.sdn.ui.BreadCrumbBar
import eu.lorvebex.sdn.ui.PagerDataPresenter
import ui.mvp.BasePresenter
import eu.lorvebex.sdn.ui.mvp.`RxSubPresenter$Companion$IgnoredException` as IgnoredException
import logging.Logger2
import presenter.SubPresenterSupport

/**
 * Bundles several small Rx callbacks; [type] selects which one runs.
 */
class RxMapper(val type: Int) : io.reactivex.rxjava3.functions.Consumer<Any>, io.reactivex.rxjava3.functions.BiFunction<Any, Any, Any>, BasePresenter.ViewAction<Presenter.PresenterCallback>, BreadCrumbBar.OnCrumbClickListener<Any>, io.reactivex.rxjava3.functions.Function<Any, Any> {
    /**
     * Type 0 logs a header and then each line of the shell output, 1 logs a failure, 2 logs the
     * updated options and 4 logs a throwable at debug level; every other type, including 3, casts
     * the value to a DataWorker and cancels it.
     */
    @Throws(Exception::class)
    override fun accept(o: Any) {
        when (type) {
	        0 -> {
                val shellOutput = o as Shell.ShellOutput
                Logger2.tag(EnvPrinterModule.TAG).info("Environment variables:")
                for (line in shellOutput.lines) Logger2.tag(EnvPrinterModule.TAG).info(line)
            }
            1 -> Logger2.tag(EnvPrinterModule.TAG).error(o as Throwable, "Failed to get environment variables")
            2 -> Logger2.tag(DebugSettings2.TAG).info("Updated debug options: $o")
            4 -> {
                Logger2.tag(ErrorLog.TAG).debug(o as Throwable)
            }
            else -> {
                val worker = o as DataWorker<*, *, *>
                worker.cancel()
            }
        }
    }

    /**
     * Types 2, 3, 4, 6 and 7 read a worker's state, fetched result or disposable, and any type not
     * listed takes the task registry from a service binder.
     */
    @Throws(Exception::class)
    override fun apply(o: Any): Any = when(type) {
        // The non-null assertion throws when the pair's first element is null.
        0 -> (o as Pair<*, *>).first!!
        1 -> o as Pair<*, *>
        2 -> (o as DataWorker<*, *, *>).state
        3 -> (o as DataWorker<*, *, *>).fetchResult()
        4 -> (o as DataWorker<*, *, *>).disposable
        5 -> {
            val throwable = o as Throwable
            // Only ignored exceptions are swallowed; everything else is passed on
            if (throwable !is IgnoredException) throw throwable
            Logger2.tag(SubPresenterSupport.TAG).warning(throwable, "Ignored exception")
            // The ignored error yields an empty Observable, so it produces no items.
            io.reactivex.rxjava3.core.Observable.empty<Any>()
        }
        6 -> {
            val worker = o as DataWorker<*, *, *>
            worker.fetchResult()
        }
        7 -> (o as DataWorker<*, *, *>).disposable
        else -> (o as SDMService.LocalBinder).service.taskRegistry
    }

    /**
     * Keeps the first element of the incoming pair and replaces the second with o2, so (a, b) with
     * c gives (a, c).
     */
    @Throws(Exception::class)
    override fun apply(o: Any, o2: Any): Any {
        val params = o as Pair<*, *>
        return Pair(params.first, o2)
    }


    /**
     * The cast fails for any callback that is not a PagerDataView.
     */
    override fun apply2(callback: Presenter.PresenterCallback) {
        (callback as PagerDataPresenter.PagerDataView<*>).showProgress()
    }

    /**
     * A file with an empty name is labelled by its full path, and any other file by its name plus
     * a slash, so "docs" becomes "docs/".
     */
    override fun crumbLabel(item: Any): String {
        val file = item as StorageFile
        return if ("" == file.name) file.path else file.name + '/'.toString()
    }
}
