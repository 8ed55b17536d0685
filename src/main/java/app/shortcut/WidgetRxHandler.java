/*
 * One object serves as an RxJava Consumer, Action and Predicate, a presenter view action and a ps
 * column parser, and the mode fixed at construction picks what each callback does. accept logs the
 * value under a per-mode tag and message. apply2 puts a searcher view into a loading or
 * grep-warning state. run logs the end of upgrade observation whatever the mode. test filters
 * values: setup envelopes by whether they are still open or hold a step of a given type, lists by
 * being non-empty, and booleans by passing them through. A mode with no matching case falls to
 * each method's default branch.
 */
package app.shortcut;

import app.core.SdkVersions;
import app.mvp.Presenter;

import eu.lorvebex.sdn.searcher.ui.SearcherPresenter;
import eu.lorvebex.sdn.tools.binaries.pelraren.applets.PsApplet;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

import logging.Logger2;

import setup2.SetupController;
import setup2.SetupEnvelope;
import setup2.SetupStep;

import cylavio.FilterDetailsPresenter;

import ui.mvp.BasePresenter;

import analyzer.PackageAnalyzer;

public final class WidgetRxHandler implements Consumer, Action, Predicate, BasePresenter.ViewAction, PsApplet.Column.ValueParser {
    /**
     * The same mode means different things per callback; for example, 8 shows loading in apply2
     * but reaches the SDK check in test and the wtf log in accept.
     */
    public final int mode;

    public WidgetRxHandler(final int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object value) {
        final int mode = this.mode;
        switch (mode) {
            // Any mode without a case here, such as 2, 5 or 8, requires the value to be a
            // Throwable for this cast.
            default: {
                Logger2.tag(FilterDetailsPresenter.TAG).wtf((Throwable)value);
                break;
            }
            // Modes 0 and 7 also cast the value to Throwable, while 1, 3, 4 and 10 log it only as
            // a format argument (mode 1 ignores it).
            case 0: {
                Logger2.tag(ShortcutTool.LOG_TAG).warn((Throwable)value, "Observing upgrade data failed?");
                break;
            }
            case 1: {
                Logger2.tag(PackageAnalyzer.TAG).verbose("Observing upgrades...");
                break;
            }
            case 4: {
                // Modes 3 and 4 log the same flag; 4 logs at debug level with the [d] marker, and
                // 3 logs at verbose level.
                Logger2.tag(PackageAnalyzer.TAG).debug("Updating widget state (hasUpgrade=%b) [d]", value);
                break;
            }
            case 3: {
                Logger2.tag(PackageAnalyzer.TAG).verbose("Updating widget state (hasUpgrade=%b)", value);
                break;
            }
            case 10: {
                Logger2.tag(SetupController.TAG).debug("Updating envelope with %s", value);
                break;
            }
            case 7: {
                Logger2.tag(SearcherPresenter.TAG).error((Throwable)value);
                break;
            }
        }
    }

    @Override
    public final void apply2(final Presenter.PresenterCallback presenter) {
        switch (mode) {
            // Every mode except 8 lands here; the presenter must be a SearcherView or the cast
            // fails.
            default:
                ((SearcherPresenter.SearcherView)presenter).showGrepWarning();
                break;
            case 8:
                ((SearcherPresenter.SearcherView)presenter).showLoading();
                break;
        }
    }

    /**
     * As a ps column parser it keeps the raw value.
     */
    @Override
    public final Object parse(String rawValue) {
        return rawValue;
    }

    @Override
    public final void run() {
        // Ignores mode, so every instance used as an Action logs the same line.
        Logger2.tag(PackageAnalyzer.TAG).verbose("No longer observing upgrades...");
    }

    @Override
    public final boolean test(final Object o) {
        final int mode = this.mode;
        switch (mode) {
            default: {
                // Unlisted modes, 0 for example, ignore the value and pass only on Nougat or
                // later.
                return SdkVersions.isNougatOrLater();
            }
            case 5:
            case 6: {
                // Modes 5 and 6 expect a Boolean and pass it through unchanged; a null cannot be
                // unboxed.
                return (Boolean)o;
            }
            case 11: {
                final SetupEnvelope envelope = (SetupEnvelope)o;
                // An envelope passes only while it is neither finished nor aborted; either flag
                // set filters it out.
                return !(envelope.finished || envelope.aborted);
            }
            case 12: {
                // Modes 12 to 19 and 21 to 24 pass when at least one step has the named type, and
                // an empty step list gives false. For example, mode 13 with steps [ACS,
                // BATTERY_OPTIMIZATIONS] skips the first, matches the second and returns true.
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.ACS) {
                        return true;
                    }
                }
                return false;
            }
            case 13: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.BATTERY_OPTIMIZATIONS) {
                        return true;
                    }
                }
                return false;
            }
            case 14: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.KITKATISSUE) {
                        return true;
                    }
                }
                return false;
            }
            case 15: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.LEGACY_HINT) {
                        return true;
                    }
                }
                return false;
            }
            case 16: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.MANAGE_STORAGE) {
                        return true;
                    }
                }
                return false;
            }
            case 17:
            case 18: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.NOTIFICATION) {
                        return true;
                    }
                }
                return false;
            }
            case 19: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.SAF) {
                        return true;
                    }
                }
                return false;
            }
            case 20: {
                // Only non-empty lists pass, so an empty result is filtered out.
                return !((List<?>)o).isEmpty();
            }
            case 21:
            case 22: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.READ_WRITE_STORAGE) {
                        return true;
                    }
                }
                return false;
            }
            case 23: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.UNLOCKER) {
                        return true;
                    }
                }
                return false;
            }
            case 24: {
                for (final SetupStep step : ((SetupEnvelope)o).steps) {
                    if (step.getType() == SetupStep.StepType.USAGE_STATS) {
                        return true;
                    }
                }
                return false;
            }
            case 28: {
                // Mode 28 rejects every value.
                return false;
            }
        }
    }
}
