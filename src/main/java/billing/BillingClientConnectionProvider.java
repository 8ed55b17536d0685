package billing;

import android.content.Context;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.core.m_2;
import io.reactivex.rxjava3.internal.operators.observable.u0_2;

import util.StringUtils;

import util.LocaleUtils;

/**
 * Shares one billing connection among all subscribers and replays the latest one to late
 * subscribers.
 */
public final class BillingClientConnectionProvider {
    public static final String logTag = App.logTag("UpgradeControl", "IAP", "BillingClientConnectionProvider");
    public final Context context;
    public final m_2<BillingConnection> connection;

    public BillingClientConnectionProvider(Context context) {
        this.context = context;
        // Creates the billing client connection on subscription
        x6.a_2 clientSource = new x6.a_2(19, this);
        // Building the client runs on the scheduler chosen here, off the caller's thread.
        u0_2 created = new io.reactivex.rxjava3.internal.operators.observable.e_2<>(clientSource)
                .q(io.reactivex.rxjava3.schedulers.a_2.c);
        b8.a_2 firstCallback = new b8.a_2(27);
        io.reactivex.rxjava3.internal.functions.a_2.c_2 emptyAction = io.reactivex.rxjava3.internal.functions.a_2.c;
        // The callbacks that follow only observe the stream; none of them changes the emitted
        // connection.
        io.reactivex.rxjava3.internal.operators.observable.j_2 withFirstCallback = new io.reactivex.rxjava3.internal.operators.observable.j_2<>(created,
                firstCallback, emptyAction);
        b8.a_2 secondCallback = new b8.a_2(28);
        io.reactivex.rxjava3.internal.operators.observable.h withSecondCallback = new io.reactivex.rxjava3.internal.operators.observable.h<>(withFirstCallback,
                secondCallback);
        b8.a_2 errorCallback = new b8.a_2(29);
        io.reactivex.rxjava3.internal.functions.a_2.d emptyConsumer = io.reactivex.rxjava3.internal.functions.a_2.d;
        io.reactivex.rxjava3.internal.operators.observable.i_2 withErrorCallback = new io.reactivex.rxjava3.internal.operators.observable.i_2<>(withSecondCallback,
                emptyConsumer, errorCallback, emptyAction);
        c_2 nextCallback = new c_2(0);
        // Retries for up to 3 seconds while ConnectionRetryPredicate allows it
        connection = StringUtils.replayAutoConnect(LocaleUtils.retryWithTimeout(new io.reactivex.rxjava3.internal.operators.observable.i_2<>(withErrorCallback,
                nextCallback, emptyConsumer, emptyAction), 3000L, ConnectionRetryPredicate.INSTANCE));
    }

}
