/*
 * Attaches a PermissionRequest to each scanned app, using a package map that is loaded once
 * through a lazy holder and shared by start and every bindItem call. bindItem looks up the app's
 * package and collects its declared and requested permissions into a set. It then picks an access
 * type: 1 when the app requests INTERNET or is a system app on the android.uid.system shared user,
 * 2 when a package with the same shared user id requests INTERNET, and 3 otherwise. An app without
 * a matching package of kind 1 loses any PermissionRequest it already had.
 */
package eu.lorvebex.sdn.appcontrol.core.modules.permission;

import apps.AppObject;
import appcontrol.AppScanResult;

import android.content.pm.PermissionInfo;

import lazy.Lazy;

import eu.lorvebex.sdn.App;
import app.apps.AppsRequest;
import app.apps.PackageModel;
import eu.lorvebex.sdn.appcontrol.core.modules.SourceModule;
import permission.AndroidPermission;
import permission.ManifestPermission;
import permission.PermissionRequest;

import collections.ListUtils;
import collections.ListUtils2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import logging.Logger2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import checks.Preconditions;

public final class PermissionSource extends SourceModule {
    public static final String TAG = App.buildTag("PermissionSource");
    /**
     * Maps package names to PackageModel. It loads on the first getValue, and every later call
     * gets the same map.
     */
    public final Lazy packageMap = new Lazy(new PackageMapLoader());

    public PermissionSource(AppScanResult appScanResult) {
        super(appScanResult);
        Preconditions.checkNotNullParameter("worker", appScanResult);
    }

    // Loads the package map on first use.
    final class PackageMapLoader extends Lambda implements Function0 {
        PackageMapLoader() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // Runs on the first packageMap.getValue(). bindItem casts its result to a Map and
            // looks packages up in it by name.
            return PermissionSource.this.getPackageData().loadL(new AppsRequest(3, 4096));
        }
    }

    @Override
    public final void start() {
        // Forces the lazy package map to load.
        this.packageMap.getValue();
    }

    @Override
    public final void bindItem(AppObject appObject) {
        Preconditions.checkNotNullParameter("appObject", appObject);
        // A package missing from the map gives null here, which leads to the removal branch
        // further down.
        PackageModel packageModel = (PackageModel) ((Map) this.packageMap.getValue()).get(appObject.packageName);
        PermissionRequest permissionRequest = null;
        // Only packages whose kind is 1 get a request built.
        if (packageModel != null && packageModel.getKind() == 1) {
            HashSet permissionSet = new HashSet();
            if (packageModel.getPermissions() != null) {
                Collection<PermissionInfo> permissions = packageModel.getPermissions();
                Preconditions.checkNotNull(permissions);
                Iterator<PermissionInfo> permissionIterator = permissions.iterator();
                while (permissionIterator.hasNext()) {
                    permissionSet.add(new ManifestPermission(permissionIterator.next()));
                }
            }
            if (packageModel.getRequestedPermissions() != null) {
                Collection<String> requestedPermissions = packageModel.getRequestedPermissions();
                Preconditions.checkNotNull(requestedPermissions);
                Iterator<String> requestedIterator = requestedPermissions.iterator();
                while (requestedIterator.hasNext()) {
                    permissionSet.add(new AndroidPermission(requestedIterator.next()));
                }
            }
            // Example: an app that neither requests INTERNET nor is a system app on
            // android.uid.system keeps 3, unless the sibling check below finds INTERNET and
            // changes it to 2.
            int accessType = 3;
            if (permissionSet.contains(AndroidPermission.INTERNET) || (packageModel.isSystemApp() && Preconditions.areEqual(packageModel.getSharedUserId(), "android.uid.system"))) {
                accessType = 1;
            }
            if (accessType != 1) {
                Collection values = ((Map) this.packageMap.getValue()).values();
                ArrayList siblings = new ArrayList();
                for (Object candidate : values) {
                    PackageModel sibling = (PackageModel) candidate;
                    // If the app's own shared user id is null, nothing matches, because candidates
                    // with a null id are skipped. A non-null id also matches the app's own entry
                    // in the map.
                    if (sibling.getSharedUserId() != null && Preconditions.areEqual(sibling.getSharedUserId(), packageModel.getSharedUserId())) {
                        siblings.add(candidate);
                    }
                }
                ArrayList siblingPermissionLists = new ArrayList();
                Iterator siblingIterator = siblings.iterator();
                while (siblingIterator.hasNext()) {
                    Collection<String> siblingPermissions = ((PackageModel) siblingIterator.next()).getRequestedPermissions();
                    if (siblingPermissions != null) {
                        siblingPermissionLists.add(siblingPermissions);
                    }
                }
                // Merges every sibling's requested permission names into one distinct sequence.
                // The list filtered from it only serves to test whether any name equals INTERNET.
                Iterable distinct = ListUtils2.distinct(ListUtils.flatten(siblingPermissionLists));
                ArrayList internetPermissions = new ArrayList();
                for (Object permissionName : distinct) {
                    if (Preconditions.areEqual((String) permissionName, AndroidPermission.INTERNET.name)) {
                        internetPermissions.add(permissionName);
                    }
                }
                if (!internetPermissions.isEmpty()) {
                    Logger2.tag(TAG).d("Sibling based internet access: %s via %s", packageModel, siblings);
                    accessType = 2;
                }
            }
            permissionRequest = new PermissionRequest(permissionSet, accessType);
        }
        // Either branch updates the app. Removing the request for unknown or non-kind-1 packages
        // stops a request from an earlier bind from staying attached.
        if (permissionRequest != null) {
            appObject.put(permissionRequest);
        } else {
            appObject.remove(PermissionRequest.class);
        }
        Logger2.tag(TAG).d("Updated %s with %s", appObject, permissionRequest);
    }

    public final String toString() {
        return "PermissionSource(" + super.toString() + ")";
    }
}
