package account;

import activation.ActivationData;
import app.mvp.Presenter;
import eu.lorvebex.sdn.main.core.upgrades.account.AccountData;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import kotlin.Unit;
import ui.mvp.BasePresenter;

/**
 * The account screen's presenter: shows the account and activates the entered licence key with
 * the licence server.
 */
public final class AppsController extends BasePresenter {
    public final AppsRepo repo;
    public ActivationData activationData;
    public Disposable activation;

    public interface View extends Presenter.PresenterCallback {
        void setLoading(boolean loading);

        void showActivationKey(ActivationData activationData);

        void showAccount(AccountData accountData);

        void onActivationSuccess();

        void showError(Throwable error);
    }

    public AppsController(AppsRepo repo, ActivationData activationData) {
        this.repo = repo;
        this.activationData = activationData;
    }

    @Override
    public void attachView(Presenter.PresenterCallback callback) {
        super.attachView(callback);
        // A detach passes null, so nothing is shown or subscribed.
        if (callback == null) {
            return;
        }
        View view = (View) callback;
        view.showActivationKey(activationData);
        // An activation still running when a view is attached shows as loading again.
        view.setLoading(activation != null && !activation.isDisposed());
        subscribe(repo.accountData, result -> {
            AccountData account = (AccountData) ((Result) result).data;
            ((View) ((Result) result).view).showAccount(account == AccountData.EMPTY ? null : account);
            return Unit.INSTANCE;
        });
    }

    public void activate() {
        ActivationData data = activationData;
        // A missing or empty key never reaches the server and shows no loading.
        if (data == null || data.key == null || data.key.isEmpty()) {
            return;
        }
        // Loading is shown before the request starts.
        withView(view -> {
            ((View) view).setLoading(true);
            return Unit.INSTANCE;
        });
        // Results are moved to the main thread before they touch the view.
        activation = repo.activate(data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> deliver(view -> {
                    ((View) view).setLoading(false);
                    ((View) view).onActivationSuccess();
                    return Unit.INSTANCE;
                }), error -> deliver(view -> {
                    ((View) view).setLoading(false);
                    ((View) view).showError(error);
                    return Unit.INSTANCE;
                }));
    }
}
