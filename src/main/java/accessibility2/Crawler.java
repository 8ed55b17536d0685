package accessibility2;

import accessibility.ServiceState;

import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import app.apps.PackageModel;
import app.rx.callbacks.ResultCallback;

import common.CommonConsumer;

import eu.lorvebex.sdn.App;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.operators.single.SingleOnErrorReturn;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

import shared.SharedConsumer;

import util.LocaleUtils;

/**
 * Drives one accessibility crawl step described by a Spec and turns its outcome into a Single that
 * never errors.
 */
public final class Crawler {

  public static final String logTag = App.logTag("ACC", "ACCrawler");

  public final ServiceState state;

  public Crawler(final ServiceState state) {this.state = state;}

  /**
   * The returned Single falls back through the final CrawlStep on any error, so subscribers always
   * get a value; holder carries state from the subscription into the success callback.
   */
  public final SingleOnErrorReturn crawl(final Spec spec) {
    final Ref.ObjectRef holder = new Ref.ObjectRef();
    final CrawlOnSubscribe onSubscribe = new CrawlOnSubscribe(spec, holder, this);

    // Subscription happens on the main thread, where the accessibility calls in CrawlOnSubscribe
    // are made; later steps move to the io scheduler.
    final Single observeChange = Single.create(onSubscribe)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(Schedulers.io());

    final TimeUnit unit = TimeUnit.MILLISECONDS;
    // A 200 ms pause after the change is observed, on the computation scheduler, before the node
    // lookup runs.
    final Single delayed = observeChange.delay(200L, unit, Schedulers.computation());

    // Each attempt must finish its lookup within 4000 ms or it fails with a timeout, which the
    // retry below can catch.
    final Single located = delayed
        .map(new CrawlStep(spec, this, 1))
        .timeout(4000L, unit)
        .doOnSubscribe(new SharedConsumer(21))
        .map(new CrawlStep(this, spec))
        .doOnSuccess(new SpecStep(spec, 0))
        .doOnSuccess(new ResultCallback(4, spec, holder))
        .doOnError(new SpecStep(spec, 0));

    // Retries only while BranchErrorFilterB accepts the error, so cancellation or a
    // BranchException stops retrying; the whole retried chain is capped at 20 seconds.
    final Single retried = LocaleUtils.retryWithDelay(located, 10L, 50L, new BranchErrorFilterB(this))
        .timeout(20L, TimeUnit.SECONDS);

    final Single finished = retried
        .doOnSuccess(new CommonConsumer(2))
        .doOnSubscribe(new SpecStep(spec, 1))
        .doOnError(new SpecStep(spec, 2));

    // Errors that escape the retry and the 20-second cap are mapped to a result here instead of
    // reaching the subscriber.
    return new SingleOnErrorReturn(finished, new CrawlStep(spec, this, 0), null);
  }

  /**
   * Describes one crawl target: how to open it, which events and nodes count, and what to do on
   * the matched node.
   */
  public static final class Spec {

    public final String parentTag;

    public final PackageModel pkgInfo;

    public final String label;

    public final boolean optional;

    public final Intent intent;
    public final Function1<AccessibilityEvent, Boolean> eventFilter;
    public final Function1<AccessibilityNodeInfo, Boolean> nodeFilter;
    public final Function1<AccessibilityNodeInfo, Boolean> childFilter;
    public final Function1<AccessibilityNodeInfo, Boolean> leafFilter;
    public final Function1<AccessibilityNodeInfo, AccessibilityNodeInfo> nodeMapper;
    public final Function2<AccessibilityNodeInfo, Integer, Boolean> actionHandler;

    @SuppressWarnings("unchecked")
    public Spec(
        String parentTag,
        PackageModel pkgInfo,
        String label,
        boolean optional,
        Intent intent,
        Function1<? super AccessibilityEvent, Boolean> eventFilter,
        Function1<? super AccessibilityNodeInfo, Boolean> nodeFilter,
        Function1<? super AccessibilityNodeInfo, Boolean> childFilter,
        Function1<? super AccessibilityNodeInfo, Boolean> leafFilter,
        Function1<? super AccessibilityNodeInfo, ? extends AccessibilityNodeInfo> nodeMapper,
        Function2<? super AccessibilityNodeInfo, ? super Integer, Boolean> actionHandler
    ) {
      this.parentTag = parentTag;
      this.pkgInfo = pkgInfo;
      this.label = label;
      this.optional = optional;
      this.intent = intent;
      this.eventFilter = (Function1<AccessibilityEvent, Boolean>) eventFilter;
      this.nodeFilter = (Function1<AccessibilityNodeInfo, Boolean>) nodeFilter;
      this.childFilter = (Function1<AccessibilityNodeInfo, Boolean>) childFilter;
      this.leafFilter = (Function1<AccessibilityNodeInfo, Boolean>) leafFilter;
      this.nodeMapper = (Function1<AccessibilityNodeInfo, AccessibilityNodeInfo>) nodeMapper;
      this.actionHandler = (Function2<AccessibilityNodeInfo, Integer, Boolean>) actionHandler;
    }

    // each set bit in mask replaces the matching argument with its default
    public Spec(
        String parentTag,
        PackageModel pkgInfo,
        String label,
        boolean optional,
        Intent intent,
        PackageFilter eventFilter,
        Function1 nodeFilter,
        Function1 childFilter,
        BusyNodeRecovery leafFilter,
        ClickableParentFinder nodeMapper,
        Function2 actionHandler,
        int mask
    ) {
      this(parentTag, pkgInfo, label, (mask & 8) != 0 ? false : optional,
          (mask & 0x10) != 0 ? null : intent,
          (mask & 0x20) != 0 ? null : eventFilter,
          (mask & 0x40) != 0 ? null : nodeFilter,
          (mask & 0x80) != 0 ? null : childFilter,
          (mask & 0x100) != 0 ? null : leafFilter,
          (mask & 0x200) != 0 ? null : nodeMapper,
          (mask & 0x400) != 0 ? null : actionHandler);
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) return true;
      if (!(other instanceof Spec)) return false;

      final Spec spec = (Spec) other;
      if (!Objects.equals(parentTag, spec.parentTag)) return false;
      if (!Objects.equals(pkgInfo, spec.pkgInfo)) return false;
      if (!Objects.equals(label, spec.label)) return false;
      if (optional != spec.optional) return false;
      if (!Objects.equals(intent, spec.intent)) return false;
      if (!Objects.equals(eventFilter, spec.eventFilter)) return false;
      if (!Objects.equals(nodeFilter, spec.nodeFilter)) return false;
      if (!Objects.equals(childFilter, spec.childFilter)) return false;
      if (!Objects.equals(leafFilter, spec.leafFilter)) return false;
      if (!Objects.equals(nodeMapper, spec.nodeMapper)) return false;
      if (!Objects.equals(actionHandler, spec.actionHandler)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      // parentTag, pkgInfo and label must be non-null here, although equals tolerates nulls in
      // them.
      int result = parentTag.hashCode();
      result = 31 * result + pkgInfo.hashCode();
      result = 31 * result + label.hashCode();
      result = 31 * result + (optional ? 1 : 0);
      result = 31 * result + (intent != null ? intent.hashCode() : 0);
      result = 31 * result + (eventFilter != null ? eventFilter.hashCode() : 0);
      result = 31 * result + (nodeFilter != null ? nodeFilter.hashCode() : 0);
      result = 31 * result + (childFilter != null ? childFilter.hashCode() : 0);
      result = 31 * result + (leafFilter != null ? leafFilter.hashCode() : 0);
      result = 31 * result + (nodeMapper != null ? nodeMapper.hashCode() : 0);
      result = 31 * result + (actionHandler != null ? actionHandler.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      // pkgInfo must be non-null.
      return "Spec(parent=" + parentTag + ", label=" + label + ", pkg=" + pkgInfo.getPackageName()
          + ")";
    }

  }

  /**
   * Outcome of a crawl: whether it succeeded and, if not, the exception that ended it.
   */
  public static final class Result {

    public final boolean success;
    public final Exception exception;

    public Result(final boolean success, final Exception exception) {
      this.success = success;
      this.exception = exception;
    }

    @Override
    public boolean equals(final Object other) {
      if (this == other) return true;
      if (!(other instanceof Result)) return false;

      final Result result = (Result) other;
      if (success != result.success) return false;
      if (!Objects.equals(exception, result.exception)) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = success ? 1 : 0;
      result = 31 * result + (exception != null ? exception.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "Result(success=" + success + ", exception=" + exception + ")";
    }

  }

}
