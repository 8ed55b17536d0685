/*
 * Applies a cached timestamp to the pro state. Id 0 maps each IapData: it saves the time when the
 * data is unlocked, and returns SkuMapper.defaults when it is not unlocked but was recently. Any
 * other id maps a Throwable to either the defaults or the same error, using a longer window. Both
 * read the timestamp from the repository's preferences, and only id 0 writes it.
 */
package billing;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.Objects;

public final class ProStateMapper implements Function {
    public final int caseId;
    public final IapRepository repo;

    public ProStateMapper(IapRepository repo, int id) {
        caseId = id;
        this.repo = repo;
    }

    @Override
    public final Object apply(Object obj) {
        switch (caseId) {
            case 0: {
                IapData iapData = (IapData) obj;

                long now = System.currentTimeMillis();
                // The stored value is logged before any write, so the log shows the previous
                // timestamp.
                timber.log.Timber.tag(IapRepository.logTag).d("now=%d, lastProStateAt=%d, isProVersion=%b",
                        new Object[]{
                                now,
                                repo.preferences.getLong("upgrades.iap.cache.lastAt", 0L),
                                iapData.isUnlocked()});

                if (iapData.isUnlocked()) {
                    repo.preferences.edit().putLong("upgrades.iap.cache.lastAt", now).apply();
                } else if (!iapData.isUnlocked()) {
                    // With no stored value, the default of 0 makes the age equal to the whole
                    // current epoch time. That is far above the cutoff, so nothing is replaced.
                    long ageMillis = now - repo.preferences.getLong("upgrades.iap.cache.lastAt", 0L);
                    // 4,320,000 ms is 72 minutes. For example, last seen unlocked 1,000,000 ms ago
                    // gives 1,000,000 < 4,320,000, so the defaults are returned.
                    long cutoff = 4320000L;

                    // Keep the default data if a pro state was seen within the cutoff
                    if (ageMillis < cutoff) {
                        timber.log.Timber.tag(IapRepository.logTag).v("We are not pro, but were recently, did GPlay try annoy us again?");
                        iapData = SkuMapper.defaults;
                    }
                }

                return iapData;
            }

            default: {
                Throwable throwable = (Throwable) obj;

                long now = System.currentTimeMillis();
                timber.log.Timber.tag(IapRepository.logTag).d("now=%d, lastProStateAt=%d, error=%s",
                        new Object[]{
                                now,
                                repo.preferences.getLong("upgrades.iap.cache.lastAt", 0L),
                                throwable.toString()});

                Observable obs;
                long ageMillis = now - repo.preferences.getLong("upgrades.iap.cache.lastAt", 0L);

                // Three days is 259,200,000 ms. A clock set back makes the age negative, which
                // also counts as recent.
                if (ageMillis < 3 * 24 * 60 * 60 * 1000L) {
                    timber.log.Timber.tag(IapRepository.logTag).v("We are not pro, but were recently, and just and an error, what is GPlay doing???");
                    IapData defaults = SkuMapper.defaults;
                    // Observable.just refuses null, so a null defaults fails here with the message
                    // "item is null".
                    Objects.requireNonNull(defaults, "item is null");
                    obs = Observable.just(defaults);
                } else {
                    // Re-throw
                    io.reactivex.rxjava3.functions.Supplier errorSupplier = Functions.justSupplier(throwable);
                    obs = Observable.error(errorSupplier);
                }

                return obs;
            }
        }
    }
}
