package app.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import motion.MotionController;

import java.util.ArrayList;
import java.util.List;

public final class ItemListViewModel extends ViewModel {
    /**
     * Starts as an empty list, so the first value observers get is not null.
     */
    public final MutableLiveData<List<MotionController>> items = new MutableLiveData<>(new ArrayList<>());
}
