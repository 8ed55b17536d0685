/*
 * General two-slot holder whose kind field decides what first and second hold and which methods
 * apply. Kind 0 carries a response or an error for ResultObservable, kind 1 a TextView with an
 * optional classifier in second, kind 2 a pair with value equality, kind 3 a billing log context
 * and transport, kind 4 a list and a billing result, kind 5 a context and a broadcast receiver,
 * and kinds 6 and 8 prebuilt maps. The three-argument constructor fills the slots for other uses,
 * such as an adapter with a selection controller or a bitmap pool with an encoder. The
 * slot-reading methods cast the slots to the types they expect, so on a holder of the wrong kind
 * they fail at the cast, except the logging methods, which swallow the failure.
 */
package app.rx;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseBooleanArray;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import app.selection.AppListAdapter;
import app.selection.SelectionController;
import app.ui.actions.DismissListener;

import billing.BillingBroadcastReceiver;
import billing.BillingLogTransport;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.BillingEvent;
import com.google.android.gms.internal.play_billing.BillingLogUtil;
import com.google.android.gms.internal.play_billing.LogContext;
import com.google.android.gms.internal.play_billing.LogEvent;
import com.google.android.gms.internal.play_billing.LogEventBuilder;
import com.google.android.gms.internal.play_billing.SkuEvent;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.Resource;

import androidx.core.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class TaggedHolder implements ResourceEncoder {
    /**
     * Fixed when the holder is built. equals, hashCode and toString switch on it, and the other
     * methods rely on it only through their casts.
     */
    public final int kind;
    /**
     * Mutable slots whose types depend on the kind and on which constructor set them.
     */
    public Object first;
    public Object second;

    public TaggedHolder(TextView textView) {
        this.kind = 1;
        Objects.requireNonNull(textView);
        this.first = textView;
    }

    public TaggedHolder(BillingResult billingResult, ArrayList arrayList) {
        this.kind = 4;
        this.first = arrayList;
        this.second = billingResult;
    }

    public TaggedHolder(Context context, DismissListener dismissListener, TaggedHolder holder) {
        this.kind = 5;
        this.first = context;
        // The receiver is given this holder, so it can reach back to it.
        this.second = new BillingBroadcastReceiver(this, dismissListener, holder);
    }

    public TaggedHolder(Context context, LogContext logContext) {
        this.kind = 3;
        this.second = new BillingLogTransport(context);
        this.first = logContext;
    }

    /**
     * Only kinds 6 and 8 get prebuilt containers; any other value leaves both slots null.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        if (kind != 6) {
            if (kind != 8) {
                return;
            }
            this.first = new AtomicReference<>();
            this.second = new ArrayMap<>();
            return;
        }
        this.first = new HashMap<>();
        this.second = new HashMap<>();
    }

    /**
     * Sets the slots as given, without checks; ResultObservable uses it for kind 0.
     */
    public TaggedHolder(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    public final void logEvent(BillingEvent billingEvent) {
        // Any failure while building or sending the event, including a wrong slot type, is logged
        // and swallowed, so billing logging never throws to the caller.
        try {
            LogEventBuilder builder = LogEvent.newBuilder();
            LogContext logContext = (LogContext) this.first;
            // The log context is optional; without it the event is sent with only its payload.
            if (logContext != null) {
                // copyOnWrite is called before each setter so the builder writes to its own
                // message instance.
                builder.copyOnWrite();
                LogEvent.setLogContext((LogEvent) builder.instance, logContext);
            }
            builder.copyOnWrite();
            LogEvent.setEvent((LogEvent) builder.instance, billingEvent);
            ((BillingLogTransport) this.second).log((LogEvent) builder.build());
        } catch (Throwable th) {
            BillingLogUtil.logError("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Same as logEvent except that the payload is set as a SKU event.
     */
    public final void logSku(SkuEvent skuEvent) {
        try {
            LogEventBuilder builder = LogEvent.newBuilder();
            LogContext logContext = (LogContext) this.first;
            if (logContext != null) {
                builder.copyOnWrite();
                LogEvent.setLogContext((LogEvent) builder.instance, logContext);
            }
            builder.copyOnWrite();
            LogEvent.setSkuEvent((LogEvent) builder.instance, skuEvent);
            ((BillingLogTransport) this.second).log((LogEvent) builder.build());
        } catch (Throwable th) {
            BillingLogUtil.logError("BillingLogger", "Unable to log.");
        }
    }

    /**
     * Returns the adapter items at every position the selection marks true; positions stored as
     * false are skipped, and an empty selection yields an empty list.
     */
    public final ArrayList getCheckedItems() {
        ArrayList arrayList = new ArrayList();
        SelectionController selectionController = (SelectionController) this.second;
        SparseBooleanArray sparseBooleanArray = selectionController.selectedPositions;
        if (sparseBooleanArray.size() == 0) {
            return arrayList;
        }
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if (sparseBooleanArray.valueAt(i)) {
                // keyAt gives the adapter position and valueAt whether it is checked; for example,
                // entries {3:true, 5:false} add only item 3.
                arrayList.add(((AppListAdapter) this.first).getItem(sparseBooleanArray.keyAt(i)));
            }
        }
        return arrayList;
    }

    public final TextClassifier getTextClassifier() {
        TextClassificationManager textClassificationManager;
        // A classifier stored in second takes precedence; otherwise the system
        // TextClassificationManager is asked, and TextClassifier.NO_OP is the fallback when that
        // service is missing.
        if (((TextClassifier) this.second) == null) {
            textClassificationManager = (TextClassificationManager) ContextCompat.getSystemService(((TextView) this.first).getContext(), TextClassificationManager.class);
            if (textClassificationManager != null) {
                return textClassificationManager.getTextClassifier();
            }
            return TextClassifier.NO_OP;
        }
        return (TextClassifier) this.second;
    }

    public final void putDecoders(Class<?> cls, Class<?> cls2, Class<?> cls3, List<?> list) {
        // Locks on the map itself, so writes are serialized with any other code that locks this
        // same map.
        synchronized ((ArrayMap) this.second) {
            ((ArrayMap) this.second).put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }

    @Override
    public final boolean encode(Object obj, File file, Options options) {
        boolean encode;
        Resource resource = (Resource) obj;
        BitmapPool bitmapPool = (BitmapPool) this.first;
        ResourceEncoder resourceEncoder = (ResourceEncoder) this.second;
        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) resource.get()).getBitmap(), bitmapPool);
        encode = resourceEncoder.encode(bitmapResource, file, options);
        return encode;
    }

    @Override
    public final EncodeStrategy getEncodeStrategy(Options options) {
        ResourceEncoder resourceEncoder = (ResourceEncoder) this.second;
        return resourceEncoder.getEncodeStrategy(options);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only kind 2 has value equality, and it compares against a Pair, not another holder.
        // Every other kind uses identity.
        switch (this.kind) {
            case 2:
                return (obj instanceof Pair) && equals(((Pair) obj).first, this.first) && equals(((Pair) obj).second, this.second);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 2:
                {
                    // The hash is the XOR of the two slot hashes, with null counted as 0; for
                    // example, slot hashes 5 and 3 give 6, and a pair with both slots null hashes
                    // to 0.
                    int i = 0;
                    int hashCode = this.first == null ? 0 : this.first.hashCode();
                    if (this.second != null) {
                        i = this.second.hashCode();
                    }
                    return hashCode ^ i;
                }
            default:
                return super.hashCode();
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                // For example, a pair of "a" and 1 prints as Pair{a 1}.
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }

    public final void unregisterReceiver() {
        // Expects a kind-5 holder: second is the receiver the constructor created and first is the
        // context it was registered with.
        BillingBroadcastReceiver receiver = (BillingBroadcastReceiver) this.second;
        Context context = (Context) this.first;
        // The registered flag is cleared after unregistering, so a second call only logs an error
        // instead of unregistering twice.
        if (receiver.registered) {
            context.unregisterReceiver((BillingBroadcastReceiver) receiver.owner.second);
            receiver.registered = false;
            return;
        }
        BillingLogUtil.logError("BillingBroadcastManager", "Receiver is not registered.");
    }

    /**
     * Null-safe comparison: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean equals(Object obj, Object obj2) {
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }
}
