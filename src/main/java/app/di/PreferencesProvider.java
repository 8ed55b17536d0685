/*
 * Supplies one of two values chosen by type, reading its input from the wrapped provider on each
 * get: type 0 opens global_preferences from the supplied Context, and any other type takes the
 * ActivationData from the supplied AccountFragment's arguments.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import activation.ActivationData;
import dagger.internal.Factory;
import eu.lorvebex.sdn.main.ui.upgrades.account.AccountFragment;
import javax.inject.Provider;

public final class PreferencesProvider implements Factory {
    public final int type;
    public final Object module;
    public final Provider provider;

    public PreferencesProvider(Object module, Provider provider, int type) {
        this.type = type;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        int type = this.type;
        Provider provider = this.provider;
        switch (type) {
            case 0: {
                Context context = (Context) provider.get();
                // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
                SharedPreferences sharedPreferences = context.getSharedPreferences("global_preferences", 0);
                if (sharedPreferences == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return sharedPreferences;
            }
            default: {
                Fragment fragment = (AccountFragment) provider.get();
                Bundle arguments = fragment.getArguments();
                // Yields null when the fragment has no arguments bundle or the bundle holds no
                // activationData entry.
                return arguments == null ? null : (ActivationData) arguments.getParcelable("activationData");
            }
        }
    }
}
