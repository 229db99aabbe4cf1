/*
 * Connects Glide's startup to the app's own module. Glide builds this class once, and each of its
 * hooks forwards to one GlideConfiguration instance, so the options, the registered components and
 * the manifest-parsing choice all come from that class. Request managers are built with
 * GlideRequestManager's constructor, so the request managers Glide creates are of that subtype.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.telrilio.common.utils.glide.GlideConfiguration;
import com.telrilio.common.utils.glide.GlideRequestManager;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide looks up by name for the app's module, as Glide's annotation processor would
 * write it: it hands Glide GlideConfiguration's options and components, and GlideRequestManager as
 * the request manager.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideConfiguration appGlideModule = new GlideConfiguration();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes no library module.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // A constructor reference: its parameters match the factory's build method, so no wrapper
        // class is needed.
        return GlideRequestManager::new;
    }
}
