package billing;

import android.content.SharedPreferences;

import androidx.fragment.app.q_2;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.m_2;
import io.reactivex.rxjava3.internal.operators.flowable.r_2;
import io.reactivex.rxjava3.internal.operators.observable.h0_2;
import io.reactivex.rxjava3.internal.operators.observable.i0_2;
import io.reactivex.rxjava3.internal.operators.observable.j0_2;
import io.reactivex.rxjava3.internal.operators.observable.p_2;
import io.reactivex.rxjava3.internal.operators.observable.t_2;
import io.reactivex.rxjava3.internal.operators.single.l_2;
import io.reactivex.rxjava3.internal.operators.single.o_2;

import util.StringUtils;

import util.LocaleUtils;

/**
 * Exposes the shared billing connection, a cached pro state and purchase operations.
 */
public final class IapRepository {

    public static final String logTag = App.logTag("UpgradeControl", "IAP", "Repo");

    public final SharedPreferences preferences;
    public final m_2<BillingConnection> connection;
    public final m_2<IapData> proState;

    public IapRepository(BillingClientConnectionProvider billingClientConnectionProvider, SharedPreferences globalPreferences) {
        preferences = globalPreferences;
        connection = billingClientConnectionProvider.connection;

        // See ProStateMapper
        i0_2 observed = connection.r(new i5.f_2(12)).n(io.reactivex.rxjava3.schedulers.a_2.b);
        i5.f_2 dataMapper = new i5.f_2(14);
        h0_2 mapped = new h0_2<>(observed, dataMapper);
        ProStateMapper proStateMapper = new ProStateMapper(this, 0);
        // ProStateMapper case 0 must run after mapping because it reads IapData.
        h0_2 checked = new h0_2<>(mapped, proStateMapper);
        ProStateMapper errorMapper = new ProStateMapper(this, 1);
        // Resuming with case 1 turns recent errors into defaults and rethrows older ones.
        j0_2 resumed = new j0_2<>(checked, errorMapper);
        c_2 firstCallback = new c_2(8);
        io.reactivex.rxjava3.internal.functions.a_2.c_2 emptyAction = io.reactivex.rxjava3.internal.functions.a_2.c;
        io.reactivex.rxjava3.internal.operators.observable.j_2 withFirstCallback = new io.reactivex.rxjava3.internal.operators.observable.j_2<>(resumed,
                firstCallback, emptyAction);
        c_2 secondCallback = new c_2(9);
        io.reactivex.rxjava3.internal.operators.observable.h withSecondCallback = new io.reactivex.rxjava3.internal.operators.observable.h<>(withFirstCallback,
                secondCallback);
        c_2 errorCallback = new c_2(10);
        io.reactivex.rxjava3.internal.functions.a_2.d emptyConsumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.operators.observable.i_2 withErrorCallback = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(withSecondCallback,
                emptyConsumer, errorCallback, emptyAction);
        c_2 nextCallback = new c_2(11);
        io.reactivex.rxjava3.internal.operators.observable.i_2 withNextCallback = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(withErrorCallback,
                nextCallback, emptyConsumer, emptyAction);
        i5.f_2 fallback = new i5.f_2(15);
        // The last fallback catches errors still left, so proState is shared and replayed like the
        // connection.
        proState = StringUtils.replayAutoConnect(new j0_2<>(withNextCallback, fallback));

        m_2 connectionEvents = connection.r(new i5.f_2(16));
        c_2 eventCheck = new c_2(5);
        p_2 checkedEvents = new p_2<>(connectionEvents, eventCheck);
        i5.f_2 eventStep = new i5.f_2(13);
        // Retries for up to 10 seconds while RepoRetryPredicate allows it
        LocaleUtils.retryWithTimeout(new t_2<>(checkedEvents, eventStep), 10000L, RepoRetryPredicate.INSTANCE)
                .o(new c_2(6), new c_2(7), emptyAction);
    }

    /**
     * Each call takes the current connection once and then runs the query chain on it.
     */
    public final o_2 queryPurchases() {
        io.reactivex.rxjava3.internal.operators.observable.m_2 firstConnection = connection.k();
        c_2 firstStep = new c_2(12);
        io.reactivex.rxjava3.internal.operators.single.g_2 afterFirstStep = new io.reactivex.rxjava3.internal.operators.single.g_2<>(firstConnection,
                firstStep);
        i5.f_2 secondStep = new i5.f_2(17);
        io.reactivex.rxjava3.internal.operators.single.j_2 afterSecondStep = new io.reactivex.rxjava3.internal.operators.single.j_2<>(afterFirstStep,
                secondStep);
        i5.f_2 thirdStep = new i5.f_2(18);
        l_2 afterThirdStep = new l_2<>(afterSecondStep, thirdStep);
        c_2 fourthStep = new c_2(13);
        io.reactivex.rxjava3.internal.operators.single.f_2 afterFourthStep = new io.reactivex.rxjava3.internal.operators.single.f_2<>(afterThirdStep,
                fourthStep);
        c_2 fifthStep = new c_2(14);
        io.reactivex.rxjava3.internal.operators.single.h afterFifthStep = new io.reactivex.rxjava3.internal.operators.single.h<>(afterFourthStep,
                fifthStep);
        i5.f_2 lastStep = new i5.f_2(19);
        return new o_2<>(afterFifthStep, lastStep);
    }

    public final o_2 purchase(Sku availableSku, q_2 activity) {
        // Launching is moved off the caller's scheduler, but the activity is still handed to the
        // launch step.
        io.reactivex.rxjava3.internal.operators.single.p_2 firstConnection = connection.k().j(io.reactivex.rxjava3.schedulers.a_2.c);
        g5.b_2 launchStep = new g5.b_2(6, activity, availableSku);
        io.reactivex.rxjava3.internal.operators.single.j_2 launched = new io.reactivex.rxjava3.internal.operators.single.j_2<>(firstConnection,
                launchStep);
        x6.a_2 resultStep = new x6.a_2(22, availableSku);
        // Retries once after a 2 second delay
        r_2 retried = LocaleUtils.retryWithDelay(new io.reactivex.rxjava3.internal.operators.single.f_2<>(launched, resultStep), 1L, 2000L, null);
        i5.f_2 lastStep = new i5.f_2(19);
        return new o_2<>(retried, lastStep);
    }

}
