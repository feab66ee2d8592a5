/*
 * Renders one product's details in a WebView by filling an HTML Mustache template from the app's
 * assets with that product's data. onCreate reads the template's asset path and the product SKU
 * from the fragment arguments and loads the product through its DAO. onCreateView then reads the
 * template, compiles it and executes it against the product, so onCreate must have run first.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.analytics.tracking.android.Log;
import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Product;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.ProductDao;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProductWebviewFragment extends Fragment implements ProductActivity.ProductFragment {
    /**
     * Argument key for the asset-relative path of the template; the product SKU is read
     * separately, under the key "product".
     */
    public static final String HTML_TEMPLATE_FILE_ARG = "htmlTemplateFile";

    private Context     mContext;
    private Product     mProduct;
    private String      mTemplatePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = getActivity();
        
        Bundle arguments = getArguments();
        mTemplatePath = arguments.getString(HTML_TEMPLATE_FILE_ARG);
        
        // Get the product
        ProductDao productDao = (ProductDao) DataManager.getInstance(mContext).getDao(Product.class);
        String productSku = arguments.getString("product");
        // The SKU is used as the product's id, and the product found is the object the template is
        // executed against.
        mProduct = productDao.getById(productSku);
    }
    
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_webview, container, false);
        
        WebView webview = (WebView) rootView.findViewById(R.id.webview);
        
        StringBuilder html = new StringBuilder();
        try (InputStream in = mContext.getAssets().open(mTemplatePath);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            // readLine strips line terminators, so the template becomes the file's text joined
            // onto a single line.
            while ((line = reader.readLine()) != null)  {
                html.append(line);
            }
        } catch (Exception e)  {
            e.printStackTrace();
        }
        
        
        String htmlString = html.toString();
        // On execution, the template's tags are looked up as fields or getters on the Product.
        Template descriptionTemplate = Mustache.compiler().compile(htmlString);
        Log.i(mProduct.getDescriptionAttributes().toString());
        String outputString = descriptionTemplate.execute(mProduct);
        
        // Relative URLs in the output, such as images or stylesheets, resolve against the assets'
        // html folder.
        webview.loadDataWithBaseURL("file:///android_asset/html/", outputString, "text/html", "UTF-8", "");
        
        return rootView;
    }
}
