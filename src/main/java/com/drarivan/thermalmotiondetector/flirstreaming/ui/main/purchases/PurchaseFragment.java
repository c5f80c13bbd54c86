/*
 * Shows whether the premium purchase is owned and lists the product details, reading both from
 * view models scoped to the host activity. Changes to either LiveData, and every onResume(), go
 * through updateView(), which re-reads both current values and rewrites the labels and
 * visibilities. The two buttons pass clicks on to the host through PurchaseActions. updateView()
 * uses binding, which exists only between onCreateView() and onDestroyView(), so it must only run
 * while the view is alive.
 */
package com.drarivan.thermalmotiondetector.flirstreaming.ui.main.purchases;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import c1.h_2;

import com.drarivan.thermamotion.flirstreaming.R;

import app.ui.ItemListViewModel;

import purchases.PurchaseActions;
import app.camera.CameraStateViewModel;

import v4.FragmentPurchaseBinding;

import java.util.List;

/**
 * Shows whether premium is purchased and the product details; the two buttons forward to the
 * hosting context through PurchaseActions.
 */
public class PurchaseFragment extends Fragment {
    /**
     * Its premium LiveData holds the purchase state as a Boolean that may still be null.
     */
    public CameraStateViewModel purchaseViewModel;
    public ItemListViewModel productViewModel;
    public FragmentPurchaseBinding binding;
    public PurchaseActions purchaseListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // purchaseListener stays null unless the host context implements PurchaseActions,
        // and both click handlers call it without a check, so the host must implement it.
        if (context instanceof PurchaseActions) {
            purchaseListener = (PurchaseActions) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        binding = FragmentPurchaseBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        // Both view models come from ViewModelProviders.of(requireActivity()), so any other code using the same
        // owner gets the same instances and sees the same LiveData.
        purchaseViewModel = ViewModelProviders.of(requireActivity()).get(CameraStateViewModel.class);
        productViewModel = ViewModelProviders.of(requireActivity()).get(ItemListViewModel.class);

        // Both observers use the view lifecycle owner, so they stop before binding is cleared in
        // onDestroyView(). The new value is ignored because updateView() reads both LiveData
        // values again.
        purchaseViewModel.premium.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isPurchased) {
                updateView();
            }
        });
        productViewModel.getItems().observe(getViewLifecycleOwner(), new Observer<List<h_2>>() {
            @Override
            public void onChanged(List<h_2> products) {
                updateView();
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any updateView() call would fail on the null binding until the next
        // onCreateView().
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on resume even when neither LiveData has changed since the view was last
        // drawn.
        updateView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        binding.textViewInAppDetailsPremium.setText("");

        binding.buttonConsumePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseListener.consumePremium();
            }
        });
        binding.buttonPurchasePremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseListener.purchasePremium();
            }
        });
    }

    public final void updateView() {
        // A null value, meaning nothing has been posted yet, counts as not purchased.
        boolean isPremiumUser = Boolean.TRUE.equals(purchaseViewModel.premium.getValue());

        binding.textViewInAppDetailsPremium.setVisibility(View.VISIBLE);

        if (isPremiumUser) {
            binding.buttonConsumePremium.setVisibility(View.VISIBLE);
            binding.textViewWifiPublishingStatus.setText(R.string.premium_in_app_product_is_purchased);
            binding.youArePremiumUser.setVisibility(View.VISIBLE);
        } else {
            binding.buttonConsumePremium.setVisibility(View.GONE);
            binding.textViewWifiPublishingStatus.setText(R.string.premium_in_app_product_has_not_been_purchased);
            binding.youArePremiumUser.setVisibility(View.GONE);
        }

        // Null until the product list is loaded; in that case the "not available" text set next
        // stays shown.
        List<h_2> products = productViewModel.getItems().getValue();

        // The default is written first so that it remains whenever the list is null or empty.
        binding.textViewInAppDetailsPremium.setText(R.string.product_details_are_not_available_at_the_moment);

        if(products != null) {
            // Every product writes to the same text view, whether or not it is tagged premium, so
            // the last product in the list is the one left visible.
            for (h_2 product : products) {
                // Line breaks inside the title and description are removed so that each field
                // fills exactly one line. For example, "Premium\n", "No ads" and "$1.99" become
                // "Premium", "No ads" and "<price label>: $1.99" on three lines.
                String productDetails = product.title.replaceAll("\\n", "") + "\n"
                        + product.description.replaceAll("\\n", "") + "\n"
                        + getString(R.string.price) + ": " + product.getPrice().getFormattedPrice();
                if (product.tags.contains("premium")) {
                    binding.textViewInAppDetailsPremium.setText(productDetails);
                } else {
                    binding.textViewInAppDetailsPremium.setText(productDetails);
                }
            }
        }
    }
}
