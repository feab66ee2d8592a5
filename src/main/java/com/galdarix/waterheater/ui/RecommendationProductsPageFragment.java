/*
 * Shows a page of up to two recommended products side by side, built from a list of SKUs passed in
 * the arguments. onCreate resolves each SKU through ProductDao and keeps the products it finds in
 * order. onCreateView adds two ProductMiniature views, gives the left one the first product and
 * the right one the second, and hides any miniature with no product. Tapping a miniature starts
 * ProductActivity with that product's SKU under the extra key "product".
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.galdarix.waterheater.ui.widget.ProductMiniature;

import java.util.ArrayList;

public class RecommendationProductsPageFragment extends Fragment {
    public static final String PRODUCTS_ARG     = "PRODUCTS_ARG";

    Context        mContext;
    ArrayList<Product> mProducts;
    
    ProductDao     mProductDao;
    
    /**
     * Takes the SKU list; any number can be passed, but only the first two products found are
     * displayed.
     */
    public static RecommendationProductsPageFragment create(ArrayList<String> productIdentifiers) {
        RecommendationProductsPageFragment fragment = new RecommendationProductsPageFragment();
        
        Bundle args = new Bundle();
        
        args.putStringArrayList(PRODUCTS_ARG, productIdentifiers);
        
        fragment.setArguments(args);
        
        return fragment;
    }
    
    public RecommendationProductsPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = getActivity();
        
        mProductDao  = (ProductDao) DataManager.getInstance(mContext).getDao(Product.class);
        
        
        // Get the product skus
        ArrayList<String> productSkus   = getArguments().getStringArrayList(PRODUCTS_ARG);
        // The list starts empty, so a page whose SKUs all fail to resolve shows two hidden
        // miniatures.
        mProducts                       = new ArrayList<Product>();
        
        // Each SKU is looked up in order; one with no product is skipped and gets no miniature.
        for (String productSku: productSkus) {
            Product product = mProductDao.getById(productSku);
            if (product != null) {
                mProducts.add(product);
            }
        }
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_products, container, false);
         
        // First product
        ProductMiniature miniature;
        
        // Left miniature
        miniature = new ProductMiniature(mContext);
        rootView.addView(miniature);
        // Example: SKUs [a, b, c] where b is not found give products [a, c], so the left miniature
        // shows a and the right shows c.
        if (mProducts.size() > 0) {
            // Final local so the anonymous listener can capture this product.
            final Product product = mProducts.get(0);
            miniature.setProduct(product);
            miniature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(product);
                }
            });
        } else {
            // GONE also frees the space the empty miniature would take in the layout.
            miniature.setVisibility(View.GONE);
        }
        
        // Right miniature
        miniature = new ProductMiniature(mContext);
        rootView.addView(miniature);
        if (mProducts.size() > 1) {
            final Product product = mProducts.get(1);
            miniature.setProduct(product);
            miniature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(product);
                }
            });
        } else {
            miniature.setVisibility(View.GONE);
        }
        
        return rootView;
    }
    
    public void openProduct(Product product) {
        Intent productIntent = new Intent(mContext, ProductActivity.class);
        // Only the SKU is passed in the intent; the receiving screen loads the product again by
        // that id.
        productIntent.putExtra("product", product.getSku());
        startActivity(productIntent);
    }
}
