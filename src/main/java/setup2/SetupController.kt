/*
 * Coordinates a setup run as RxJava pipelines around one shared envelope of setup steps.
 * Construction ends by calling subscribeEnvelopes, which seeds a BehaviorSubject with a default
 * SetupEnvelope. It also sends each update passed to postUpdate or its aliases through a switchMap
 * on io threads into a consumer tied to this controller. runSetup builds a separate cached Single
 * that makes an envelope from a step list, passes it through the scan handler and mappers, and
 * reduces it to a Boolean. updateEnvelope reads the subject's current value once for each of two
 * subscribers.
 */
package setup2

import android.app.NotificationManager
import android.content.Context
import eu.lorvebex.sdn.App.logTag
import eu.lorvebex.sdn.main.core.SDMServiceControl
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import legacymodule.LegacyModule as LegacyHintModule
import app.setup.module.StorageModule as ExterstorageStepModule
import app.setup.UnlockerStepFactory
import app.setup.intro.IntroStepFactory
import app.setup.step.NotificationSetupModule
import app.setup2.UsageStatsSetupStep
import app.setup3.AccessibilitySetupProvider
import app.duplicates2.ScanStepHandler
import app.rx.callbacks.CallbackAdapter
import billing.ListMapper
import app.shortcut.WidgetRxHandler
import saf.SafSetupModule
import setup.batteryoptimizations.BatteryOptimizationsSettings
import setup.kitkat.KitKatIssueStepProvider
import setup.managestorage.ManageStorageModule
import java.util.concurrent.locks.ReentrantLock

class SetupController(
    @JvmField val context: Context,
    @JvmField val serviceControl: SDMServiceControl,
    @JvmField val notificationManager: NotificationManager,
    exterstorageStepModule: ExterstorageStepModule,
    allFilesStepModule: ManageStorageModule,
    introStepModule: IntroStepFactory,
    kitKatIssueStepModule: KitKatIssueStepProvider,
    safSetupStepModule: SafSetupModule,
    usageStatsModule: UsageStatsSetupStep,
    legacyHintModule: LegacyHintModule,
    notificationStepModule: NotificationSetupModule,
    unlockerStepModule: UnlockerStepFactory,
    acsSetupModule: AccessibilitySetupProvider,
    batteryOptimizationsSetupModule: BatteryOptimizationsSettings,
) {
	/**
	 * Waits and signals on condition must happen while lock is held, as java.util.concurrent
	 * requires; lockCondition below is the same Condition object under a second name.
	 */
	@JvmField val lock = ReentrantLock()
	@JvmField val condition = lock.newCondition()
	@JvmField val lockCondition = condition
	private val stateLock = ReentrantLock()

	/**
	 * Only subscribeEnvelopes assigns this, and init calls it, so reads after construction find it
	 * set; a read before that throws.
	 */
	private lateinit var setupEnvelope: BehaviorSubject<SetupEnvelope>
	lateinit var envelopeUpdater: PublishSubject<EnvelopeUpdate>

    /**
     * Nothing runs until the returned Single is subscribed. After that, cache() makes the first
     * subscription drive the chain once and replays its Boolean or error to later subscribers.
     * Each call builds a new chain, so two calls mean two runs.
     */
    fun runSetup(
        steps: List<*>,
        isManualScan: Boolean
    ): Single<Boolean> {
        val source: Single<SetupEnvelope> =
            Single.fromCallable(StepListCallable(this, steps, isManualScan)) as Single<SetupEnvelope>
        // The callable and every later stage run on io threads, not on the subscriber's thread.
        val scheduled = source
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
        // The consumer with code 2 runs at subscription, before the callable yields anything; the
        // one with code 3 runs only after a successful result.
        val consumed = scheduled.doOnSubscribe(EnvelopeConsumer(this, 2))
        val handled = consumed.flatMap(ScanStepHandler(this, isManualScan) as io.reactivex.rxjava3.functions.Function<SetupEnvelope, Single<SetupEnvelope>>)
        val mapped = handled.map(ListMapper(7) as io.reactivex.rxjava3.functions.Function<SetupEnvelope, SetupEnvelope>)
        val consumedAgain = mapped.doOnSuccess(EnvelopeConsumer(this, 3))
        val result = consumedAgain.map(ListMapper(8) as io.reactivex.rxjava3.functions.Function<SetupEnvelope, Boolean>)
        return result.cache()
    }

    /**
     * The same run as runSetup, under the names its other callers use.
     */
    fun createSetup(steps: List<*>, isManualScan: Boolean): Single<Boolean> = runSetup(steps, isManualScan)

    fun checkSteps(steps: List<*>, isManualScan: Boolean): Single<Boolean> = runSetup(steps, isManualScan)

	fun getSetupEnvelope(): BehaviorSubject<SetupEnvelope> {
		return setupEnvelope
	}

	/**
	 * The subject always holds a value, so each firstElement() completes at once with the value
	 * current at its own subscription. The second read can therefore see an envelope changed by
	 * the first subscriber. Errors go to RxJava's global error handler.
	 */
	fun updateEnvelope(isManualScan: Boolean) {
		val currentEnvelope: Maybe<SetupEnvelope> =
			getSetupEnvelope().firstElement()
		currentEnvelope.subscribe(
			ScanStepHandler(this, isManualScan, 1), Functions.ON_ERROR_MISSING
		)
		// Only an envelope that passes AbortFilter for this scan mode reaches the consumer;
		// otherwise the Maybe completes without calling it.
		val checkedEnvelope: Maybe<SetupEnvelope> = getSetupEnvelope().firstElement().filter(
			AbortFilter(isManualScan)
		)
		checkedEnvelope.subscribe(
			EnvelopeConsumer(this, 0), Functions.ON_ERROR_MISSING
		)
	}

	/**
	 * A second call creates fresh subjects and drops the current envelope, while the earlier
	 * pipeline stays attached to the old updater.
	 */
	fun subscribeEnvelopes() {
		setupEnvelope = BehaviorSubject.createDefault(SetupEnvelope())
		envelopeUpdater = PublishSubject.create()
		val scheduled = envelopeUpdater
			.subscribeOn(Schedulers.io())
			.observeOn(Schedulers.io())
		// switchMap disposes the inner Observable of an earlier update when a newer one arrives,
		// so only the latest update's results keep reaching the consumer.
		scheduled.doOnNext(WidgetRxHandler(10))
			.switchMap(CallbackAdapter(21, this) as io.reactivex.rxjava3.functions.Function<SetupController.EnvelopeUpdate, Observable<SetupEnvelope>>)
			.subscribe(EnvelopeConsumer(this, 1), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
	}

	/**
	 * A PublishSubject stores nothing, so an update posted while no subscriber is attached is
	 * lost.
	 */
	fun postUpdate(update: StepUpdate<*>) {
		envelopeUpdater.onNext(update)
	}

	/** postUpdate under the names the step screens call it by. */
	fun submit(update: StepUpdate<*>) = postUpdate(update)

	fun execute(update: StepUpdate<*>) = postUpdate(update)

	fun update(update: StepUpdate<*>) = postUpdate(update)

	interface EnvelopeUpdate {
		fun apply(target: SetupEnvelope): SetupEnvelope
	}

	/**
	 * type picks the step to change; transform must return a step that can take that step's slot.
	 */
	open class StepUpdate<T : SetupStep>(
		val type: SetupStep.StepType,
		private val transform: (T) -> T
	) : EnvelopeUpdate {
		// Replaces the first step of the given type with its transformed version.
		override fun apply(target: SetupEnvelope): SetupEnvelope {
			val currentSteps = target.steps
			// If no step has this type, indexOfFirst gives -1 and the lookup below throws
			// IndexOutOfBoundsException. Later steps of the same type stay unchanged.
			val foundStepNo = currentSteps.indexOfFirst { it.type == type }
			// Edits go to a copy, so target's own list is left as it was and a new envelope is
			// returned.
			val newSteps = currentSteps.toMutableList()
			val foundStep = currentSteps[foundStepNo] as T
			val modStep = transform(foundStep)
			newSteps[foundStepNo] = modStep
			return SetupEnvelope.`copy$default`(target, newSteps as java.util.ArrayList<SetupStep>, false, false, 14)
		}
	}

	companion object {
		/**
		 * A single tag shared by all instances.
		 */
		@JvmField val TAG = logTag("Setup", "Controller")
	}

    /**
     * Built on the first read of value, then the same eleven-group list is returned in this order.
     * The default lazy mode synchronizes that first build.
     */
    @JvmField val stepsLazy: Lazy<List<StepGroup>> = lazy {
        listOf(
            introStepModule,
            legacyHintModule,
            notificationStepModule,
            batteryOptimizationsSetupModule,
            exterstorageStepModule,
            allFilesStepModule,
            kitKatIssueStepModule,
            safSetupStepModule,
            usageStatsModule,
            acsSetupModule,
            unlockerStepModule,
        )
    }

	@JvmField var cachedSetup: Single<Boolean>? = null

	/**
	 * Runs after the property initializers above it, so both subjects exist once the constructor
	 * returns.
	 */
	init {
		subscribeEnvelopes()
	}
}
