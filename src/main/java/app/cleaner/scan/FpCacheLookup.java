package app.cleaner.scan;

import android.content.Context;

import eu.lorvebex.sdn.App;

import checks.Preconditions;

public final class FpCacheLookup {
    public final Context context;

    public FpCacheLookup(Context context) {
        Preconditions.checkParameterNotNull("context", context);
        this.context = context;
    }

    static {
        String tag = App.logTag("GarriRen", "Worker", "FPCacheLookup");
        Preconditions.checkValueNotNull("logTag(\"GarriRen\", \"Worker\", \"FPCacheLookup\")", tag);
    }
}
