/*
 * A one-argument Kotlin function that formats a PackageModel as its IPC id followed by the package
 * name in brackets, using the package name twice when no id exists. For example, a null id and
 * package "a.b" give "a.b (a.b)".
 */
package eu.lorvebex.sdn.appcontrol.ui.details.main.cards;

import eu.lorvebex.sdn.App;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

import app.apps.PackageModel;

/**
 * Formats a package as "label (package name)", falling back to the package name as label.
 */
public final class InfoLabelFunction extends Lambda implements Function1 {
    public final InfoAppCard.ViewHolder holder;

    public InfoLabelFunction(InfoAppCard.ViewHolder holder) {
        super(1);
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object obj) {
        PackageModel packageModel = (PackageModel) obj;
        // Rejects a null model before any field is read.
        Preconditions.checkNotNull("it", packageModel);
        StringBuilder sb = new StringBuilder();
        // Dereferences holder, so a null holder fails here with a NullPointerException.
        holder.getClass();
        String ipcId = packageModel.getIpcId(App.component.getIPCFunnel());
        return sb.append(ipcId == null ? packageModel.getPackageName() : ipcId).append(" (").append(packageModel.getPackageName()).append(')').toString();
    }
}
