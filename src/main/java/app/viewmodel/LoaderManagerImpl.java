package app.viewmodel;

import androidx.lifecycle.W;
import androidx.lifecycle.t_2;

import provider.ModelProvider;

public final class LoaderManagerImpl extends ButtonListener {
    public final Object owner;

    public LoaderManagerImpl(t_2 owner, W store) {
        this.owner = owner;
        final Class<ViewModelCache> modelClass = ViewModelCache.class;
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        ViewModelCache viewModel = (ViewModelCache) new ModelProvider(store, ViewModelCache.factory).get(ViewModelCache.class, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        Object owner = this.owner;
        String simpleNameSubstring = owner.getClass().getSimpleName();
        if (simpleNameSubstring.length() <= 0) {
            simpleNameSubstring = owner.getClass().getName();
            int lastDot = simpleNameSubstring.lastIndexOf('.');
            if (lastDot > 0) {
                simpleNameSubstring = simpleNameSubstring.substring(lastDot + 1);
            }
        }
        sb.append(simpleNameSubstring);
        sb.append('{');
        sb.append(Integer.toHexString(System.identityHashCode(owner)));
        sb.append("}}");
        return sb.toString();
    }
}
