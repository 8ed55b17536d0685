/*
 * Click handler shared by the buttons of BuyFragment, with kind choosing the action. Kind 0 starts
 * the pro-upgrade purchase through the presenter's IAP repository and sends its outcome to two
 * BillingConsumer instances. Kind 1 opens the app's Play Store page, and any other kind opens a
 * Google Play help page in the user's language. Each branch reads a late-set fragment field and
 * raises an uninitialized-property error when that field has not been set yet.
 */
package upgrades;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.core.AlertBuilder;

import billing.Sku;

import eu.lorvebex.sdn.main.ui.upgrades.buy.BuyFragment;

import util.LocaleUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;

import java.util.Locale;

import language.LanguageEnforcer;

import checks.Preconditions;

public final class BuyClickListener implements View.OnClickListener {
    public final int kind;
    public final BuyFragment fragment;

    public BuyClickListener(BuyFragment buyFragment, int kind) {
        this.kind = kind;
        this.fragment = buyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        BuyFragment buyFragment = this.fragment;
        switch (kind) {
            case 0: {
                int defaultValue = BuyFragment.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", buyFragment);
                BuyPresenter buyPresenter = buyFragment.presenter;
                if (buyPresenter != null) {
                    FragmentActivity activity = buyFragment.requireActivity();
                    // The purchase Single is observed on the main thread so the consumers can
                    // touch the view. ConsumerSingleObserver sends the success value to the kind 0
                    // consumer and any error to the kind 1 consumer.
                    Single single = buyPresenter.iapRepo.purchase(Sku.UPGRADE_SDMAID_PRO, activity).observeOn(AndroidSchedulers.mainThread());
                    BillingConsumer successConsumer = new BillingConsumer(buyPresenter, 0);
                    BillingConsumer errorConsumer = new BillingConsumer(buyPresenter, 1);
                    single.subscribe(new ConsumerSingleObserver<>(successConsumer, errorConsumer));
                    return;
                }
                Preconditions.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
            case 1: {
                int defaultValue = BuyFragment.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", buyFragment);
                BuyPresenter buyPresenter2 = buyFragment.presenter;
                if (buyPresenter2 != null) {
                    AlertBuilder intentTool = buyPresenter2.intentTool;
                    intentTool.getClass();
                    // The link is built from the presenter's AlertBuilder context and the fixed
                    // package name, not from the fragment's context.
                    new AlertBuilder.PlayStoreLink(intentTool.context, "com.example.sdn").open();
                    return;
                } else {
                    Preconditions.throwUninitializedPropertyAccessException("presenter");
                    throw null;
                }
            }
            default: {
                int defaultValue = BuyFragment.DEFAULT_VALUE;
                Preconditions.checkNotNullParameter("this$0", buyFragment);
                LanguageEnforcer languageEnforcer = buyFragment.languageEnforcer;
                if (languageEnforcer != null) {
                    // A null language from the enforcer falls back to the device default locale,
                    // so a locale is always available for the hl parameter.
                    Locale language = languageEnforcer.getLanguage();
                    if (language == null) {
                        language = Locale.getDefault();
                    }
                    Preconditions.checkNotNullExpressionValue("languageEnforcer.language ?: Locale.getDefault()", language);
                    String languageCode = LocaleUtils.getLanguageCode(language);
                    // The language code is appended as is, so the help page's language follows
                    // whatever getLanguageCode returns.
                    new AlertBuilder(buyFragment.getContext()).forUrl("https://support.google.com/googleplay/answer/7007852?hl=".concat(languageCode)).open();
                    return;
                }
                Preconditions.throwUninitializedPropertyAccessException("languageEnforcer");
                throw null;
            }
        }
    }
}
