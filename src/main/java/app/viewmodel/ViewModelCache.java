package app.viewmodel;

import androidx.lifecycle.ViewModel;

import collection.SparseStore;
import loader.ModelFactory;

public class ViewModelCache extends ViewModel {

    public static final ModelFactory factory = new ModelFactory();
    public final SparseStore store = new SparseStore();

    @Override
    public final void onCleared() {
        SparseStore store = this.store;
        int size = store.size;
        if (size > 0) {
            // Any stored entry fails the cast to the expected entry type
            store.values[0].getClass();
            throw new ClassCastException();
        }
        Object[] values = store.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        store.size = 0;
    }
}
