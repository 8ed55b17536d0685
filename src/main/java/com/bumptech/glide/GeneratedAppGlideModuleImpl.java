package com.bumptech.glide;

import android.content.Context;

import app.image.AppRequestManager;

import com.bumptech.glide.manager.RequestManagerRetriever;

import eu.lorvebex.sdn.tools.preview.GlideConfigModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module: Glide finds it by this name,
 * applies GlideConfigModule, and builds the app's AppRequestManagers.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One GlideConfigModule instance is created with this class, and every Glide callback below
     * goes to it.
     */
    private final GlideConfigModule appGlideModule = new GlideConfigModule();

    /**
     * Glide passes a Context when it builds this class by name; the wrapped module is created
     * without one.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library Glide module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Glide gets its request managers from this factory, so each one is an AppRequestManager.
        return AppRequestManager::new;
    }
}
