/*
 * Shows a button that leads to the current product's user guide. onCreate reads the product key
 * from the fragment arguments and loads the Product through the ProductDao, so the click handler
 * built in onCreateView can use it. A click first reports the press to Google Analytics, with the
 * product's analytics value as the label, and to Umeng. It then checks the guide URL: a null or
 * empty one shows an error dialog, and any other is opened as a PDF, or as a plain link when no
 * app handles PDFs.
 */
package com.galdarix.waterheater.ui;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment containing instructions to download Product Guide
 */
public class ProductGuideDownloadFragment extends Fragment implements ProductActivity.ProductFragment {
    // -----------------------------------------------------------------------------
    // //////////////////// Fields ///////////////////////////////////////////////

    private Context mContext;

    /**
     * Loaded in onCreate, which runs before onCreateView, so it is set by the time the button
     * listener can fire.
     */
    private Product mProduct;

    // -----------------------------------------------------------------------------
    // //////////////////// Activity Lifecycle methods ////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity returns a value here because a fragment is attached before onCreate runs;
        // the activity serves as the context for the DAO, tracking and dialogs.
        mContext = getActivity();

        Bundle bundle = getArguments();
        ProductDao dao = (ProductDao) DataManager.getInstance(mContext).getDao(Product.class);
        // ProductActivity's adapter stores the product's SKU under this key, and getById resolves
        // it.
        String productId = bundle.getString(ProductActivity.ProductFragment.PRODUCT_ARG);
        mProduct = dao.getById(productId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater
                .inflate(R.layout.fragment_product_guide_download, container, false);

        // Download button
        Button productGuideDownloadButton = (Button) rootView.findViewById(R.id.product_guide_button);

        productGuideDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two strings serve as the Google Analytics category and action and as the
                // Umeng screen and action entries.
                String label = getResources().getString(R.string.product_instruction_download_button);
                String action = getResources().getString(R.string.click_action);
                
                // Send Google Analytics Event Tracking
                EasyTracker easyTracker = EasyTracker.getInstance(mContext);
                easyTracker.send(
                		MapBuilder.createEvent(
                				label,       // Event category (required)
                				action,  // Event action (required)
                				mProduct.getAnalyticsValue(),   // Event label
                				null)            // Event value
                		.build());

                // UMENG Tracking Event
                Map<String, String> value = new HashMap<String, String>();
                value.put("action", action);
                value.put("screen", label);
                MobclickAgent.onEvent(mContext, "action", value);

                String guideDownloadURL = mProduct.getGuideDownloadURL();

                // Both null and "" count as missing, so the user sees a dialog instead of an
                // intent being started with no URL.
                if ((guideDownloadURL == null) || (guideDownloadURL.length() == 0)) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                    alertDialog.setTitle(getResources().getString(R.string.ProductPageGuideDownloadErrorTitle));

                    alertDialog.setButton(getResources().getString(R.string.ProductPageGuideDownloadErrorOk), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog's only button closes it; nothing further happens when the
                            // guide is missing.
                            alertDialog.dismiss();
                        }

                    });
                    alertDialog.show();
                } else {
                    try {
                        // Try to open the guide with a PDF viewer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Typing the data as application/pdf limits the match to apps that handle
                        // PDFs; when none exists, startActivity throws ActivityNotFoundException.
                        intent.setDataAndType(Uri.parse(guideDownloadURL), "application/pdf");
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // used in case the user does not have any pdf reader installed
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(guideDownloadURL));
                        // Without the type, the same URL goes to any app that can view it, such as
                        // a browser.
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        return rootView;
    }
}
