package app.cleaner.scan;

import android.content.Context;

import eu.lorvebex.sdn.App;
import eu.lorvebex.sdn.exclusions.core.ExclusionManager;

import java.util.List;

import app.cleaner.GarriRenSettings;
import app.cleaner.GarriRenWorker;
import app.core.RootManager;

import util.LocaleUtils;

import checks.Preconditions;

public final class PostProcessor {
    public static final String TAG;
    /**
     * Fixed list of Google system module package names, built once when the class loads.
     */
    public static final List<String> GOOGLE_PACKAGES;
    public final GarriRenSettings workerData;
    public final RootManager rootManager;
    public final ExclusionManager exclusionManager;
    public final Context context;

    static {
        // The tag is checked for null before being stored, so TAG is never null once the class has
        // loaded.
        String tag = App.logTag("GarriRen", "Worker", "PostProcessor");
        Preconditions.checkValueNotNull("logTag(\"GarriRen\", \"Worker\", \"PostProcessor\")", tag);
        TAG = tag;
        GOOGLE_PACKAGES = LocaleUtils.listOf(new String[]{"com.google.android.networkstack.permissionconfig", "com.google.android.ext.services", "com.google.android.angle", "com.google.android.documentsui", "com.google.android.modulemetadata", "com.google.android.networkstack", "com.google.android.permissioncontroller", "com.google.android.captiveportallogin"});
    }

    /**
     * Copies settings, root manager, exclusions and context from the worker once; the root manager
     * and context must be non-null or construction throws, while settings and exclusions are taken
     * as given.
     */
    public PostProcessor(GarriRenWorker worker) {
        Preconditions.checkParameterNotNull("worker", worker);
        this.workerData = worker.settings;
        RootManager rootManager = worker.component.getRootManager();
        Preconditions.checkValueNotNull("worker.rootManager", rootManager);
        this.rootManager = rootManager;
        this.exclusionManager = worker.exclusionManager;
        Context context = worker.getContext();
        Preconditions.checkValueNotNull("worker.context", context);
        this.context = context;
    }
}
