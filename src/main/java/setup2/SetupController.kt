package setup2

import android.app.NotificationManager
import android.content.Context
import eu.lorvebex.sdn.App.logTag
import eu.lorvebex.sdn.main.core.SDMServiceControl
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import legacyhint.LegacyHintModule
import exterstorage.ExterstorageStepModule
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
    val context: Context,
    private val sdmServiceControl: SDMServiceControl,
    val notificationManager: NotificationManager,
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
	private val lock = ReentrantLock()
	private val lockCondition = lock.newCondition()
	private val stateLock = ReentrantLock()

	private lateinit var setupEnvelope: BehaviorSubject<SetupEnvelope>
	private lateinit var envelopeUpdater: PublishSubject<EnvelopeUpdate>

    fun runSetup(
        steps: List<StepGroup>,
        isManualScan: Boolean
    ): io.reactivex.rxjava3.internal.operators.single.a_2<SetupEnvelope> {
        val source: Single<SetupEnvelope> =
            io.reactivex.rxjava3.internal.operators.single.i_2(1, StepListCallable(this, steps, isManualScan))
        val scheduled = source
            .j(Schedulers.c)
            .g(Schedulers.c)
        val consumed = io.reactivex.rxjava3.internal.operators.single.g_2(scheduled, EnvelopeConsumer(this, 2))
        val handled = io.reactivex.rxjava3.internal.operators.single.j_2(consumed, ScanStepHandler(this, isManualScan))
        val mapped = io.reactivex.rxjava3.internal.operators.single.l_2(handled, ListMapper(7))
        val consumedAgain = io.reactivex.rxjava3.internal.operators.single.h(mapped, EnvelopeConsumer(this, 3))
        val result = io.reactivex.rxjava3.internal.operators.single.l_2(consumedAgain, ListMapper(8))
        return io.reactivex.rxjava3.internal.operators.single.a_2(result)
    }

	fun getSetupEnvelope(): BehaviorSubject<SetupEnvelope> {
		return setupEnvelope
	}

	fun updateEnvelope(isManualScan: Boolean) {
		// The current envelope is read twice, once per subscription below, so each subscription
		// works from the value held at the moment it subscribes.
		val currentEnvelope: Maybe<SetupEnvelope> =
			io.reactivex.rxjava3.internal.operators.observable.l_2(getSetupEnvelope())
		currentEnvelope.a(
			io.reactivex.rxjava3.internal.operators.maybe.b_2(ScanStepHandler(this, isManualScan, 1), Functions.e)
		)
		val checkedEnvelope: Maybe<SetupEnvelope> = io.reactivex.rxjava3.internal.operators.maybe.c_2(
			io.reactivex.rxjava3.internal.operators.observable.l_2(getSetupEnvelope()),
			EnvelopeCheck(isManualScan)
		)
		checkedEnvelope.a(
			io.reactivex.rxjava3.internal.operators.maybe.b_2(EnvelopeConsumer(this, 0), Functions.e)
		)
	}

	private fun subscribeEnvelopes() {
		// The subject starts with an empty SetupEnvelope, so a subscriber always gets a value at
		// once, even before any setup run has produced one.
		setupEnvelope = BehaviorSubject.createDefault(SetupEnvelope())
		// Updates are pushed through one subject on a single subscription, so they are taken in
		// the order they were posted, each one applied to the envelope that came out of the one
		// before.
		envelopeUpdater = PublishSubject.create()
		val scheduled = envelopeUpdater
			.q(Schedulers.c)
			.n(Schedulers.c)
		io.reactivex.rxjava3.internal.operators.observable.i_2(scheduled, CallbackAdapter(10), Functions.d, Functions.c)
			.l(WidgetRxHandler(21, this))
			.o(EnvelopeConsumer(this, 1), Functions.e, Functions.c)
	}

	/**
	 * Because subscribeEnvelopes is called from init, envelopeUpdater is always set by the time
	 * this is called.
	 */
	fun postUpdate(update: StepUpdate<*>) {
		envelopeUpdater.onNext(update)
	}

	interface EnvelopeUpdate {
		fun apply(target: SetupEnvelope): SetupEnvelope
	}

	open class StepUpdate<T : SetupStep>(
		val type: SetupStep.StepType,
		private val transform: (T) -> T
	) : EnvelopeUpdate {
		// Replaces the first step of the given type with its transformed version.
		override fun apply(target: SetupEnvelope): SetupEnvelope {
			val currentSteps = target.steps
			// indexOfFirst gives -1 when no step has this type, so the lookup below then throws
			// IndexOutOfBoundsException; only the first match is replaced, and later steps with
			// the same type are left unchanged.
			val foundStepNo = currentSteps.indexOfFirst { it.type == type }
			// The change goes into a copy of the list, so the envelope passed in keeps its old
			// steps and observers of it never see a half-applied update.
			val newSteps = currentSteps.toMutableList()
			// The cast is unchecked: if the step with this type is not a T, no error is raised
			// here, and a ClassCastException surfaces later where the result is used as T.
			val foundStep = currentSteps[foundStepNo] as T
			val modStep = transform(foundStep)
			newSteps[foundStepNo] = modStep
			return target.copy(steps = newSteps)
		}
	}

	private companion object {
		val TAG = logTag("Setup", "Controller")
	}

    private val stepsLazy: Lazy<List<StepGroup>> = lazy {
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

	private var readySignal: Single<Boolean>? = null

	/**
	 * This runs after the property initializers above, so setupEnvelope and envelopeUpdater are
	 * assigned before any method can read them; reading either lateinit field before
	 * subscribeEnvelopes would throw.
	 */
	init {
		subscribeEnvelopes()
	}
}
