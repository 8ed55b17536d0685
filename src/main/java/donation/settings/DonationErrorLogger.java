/*
 * Logs a failure to work out whether the donation button should be shown. Its one shared instance
 * is the error callback of DonationPresenter's subscription, and it always returns Unit.
 */
package donation.settings;

import kotlin.Unit;

import logging.Logger2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import ui.mvp.BasePresenter;

public final class DonationErrorLogger extends Lambda implements Function1 {
    public static final DonationErrorLogger INSTANCE = new DonationErrorLogger();

    public DonationErrorLogger() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Throwable error = (Throwable) obj;
        Preconditions.checkParameter("error", error);
        Logger2.forTag(BasePresenter.TAG).error(error, "Failed to determine whether we show the donation button.");
        return Unit.INSTANCE;
    }
}
