package account;

import android.content.SharedPreferences;

import activation.ActivationClient;
import activation.ActivationData;
import app.service.RxDispatcher;
import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import eu.lorvebex.sdn.main.core.upgrades.account.LicenseData;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import license.LicenseRepository;
import timber.log.Timber;

/**
 * The account upgrade source: the registration of this device's licence, as the licence server
 * last confirmed it. Until the server confirms a licence, the account grants nothing.
 */
public final class AppsRepo {
    public static final String TAG = App.logTag("UpgradeControl", "Account", "Repo");
    public final ActivationClient client;
    public final LicenseRepository licenses;
    public final SharedPreferences preferences;
    public final Updates accountUpdates = new Updates();
    public final Observable<AccountData> accountData;

    /** The current account, published to every observer of accountData. */
    public static final class Updates {
        public final BehaviorSubject<AccountData> subject = BehaviorSubject.create();

        public void publish(AccountData account) {
            subject.onNext(account);
        }
    }

    public AppsRepo(ActivationClient client, LicenseRepository licenses) {
        this.client = client;
        this.licenses = licenses;
        this.preferences = licenses.preferences;
        // accountData is built on a BehaviorSubject, so each new observer gets the latest account
        // at once. The constructor always publishes before it returns, so observers never wait for
        // a first value.
        this.accountData = accountUpdates.subject
                .doOnLifecycle(new RxDispatcher(16), Functions.EMPTY_ACTION)
                .doFinally(new RxDispatcher(17))
                .doOnNext(new RxDispatcher(15));
        AccountData cached = null;
        // An unreadable cache is logged and treated as no cache. The account then starts as
        // AccountData.EMPTY.
        try {
            cached = licenses.uncache();
        } catch (RuntimeException e) {
            Timber.tag(TAG).e(e, "Failed to uncache data");
        }
        accountUpdates.publish(cached != null ? cached : AccountData.EMPTY);
    }

    /** Activates the key with the licence server; its answer becomes the account. */
    public Single<AccountData> activate(ActivationData activationData) {
        // Errors are logged and still passed on to the subscriber. map runs only on success, so a
        // failed activation leaves the stored licence and account as they were.
        return client.activate(activationData)
                .subscribeOn(Schedulers.io())
                .doOnError(error -> Timber.tag(TAG).e(error, "Activation error"))
                .map((ActivationClient.Activation activation) -> {
                    // The licence is set before store publishes, so anything reacting to the new
                    // account can already find it through getLicense.
                    licenses.setLicense(activation.license);
                    store(activation.account);
                    return activation.account;
                });
    }

    /** Asks the licence server again about the activated licence, if there is one. */
    public void recheck() {
        LicenseData license = licenses.getLicense();
        // Without an activated licence there is nothing to ask, and the current account stays.
        if (license == null) {
            return;
        }
        // The result is stored and published; errors, including NotFoundException for an unknown
        // key, are only logged and the current account is kept.
        client.getAccount(license)
                .subscribeOn(Schedulers.io())
                .subscribe(this::store, error -> Timber.tag(TAG).e(error, "Activation error"));
    }

    /**
     * A failed cache write is logged but does not stop the publish. Observers still get the new
     * account, though the next start may read an older cache.
     */
    void store(AccountData account) {
        Timber.tag(TAG).i("Caching: %s", account);
        try {
            licenses.cache(account);
        } catch (RuntimeException e) {
            Timber.tag(TAG).e(e, "Caching failed");
        }
        accountUpdates.publish(account);
    }
}
