/*
 * View model exposing one observable list of h_2 items.
 */
package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import c1.h_2;

import java.util.ArrayList;
import java.util.List;

public final class ItemListViewModel extends ViewModel {
    /**
     * Seeded with an empty list so the first observed value is never null.
     */
    public final MutableLiveData<List<h_2>> items = new MutableLiveData<>(new ArrayList<>());

    public MutableLiveData<List<h_2>> getItems() {
        return items;
    }
}
