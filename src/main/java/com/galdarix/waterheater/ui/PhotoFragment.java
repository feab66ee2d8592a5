/*
 * Pages are made through the create factory, which stores the asset's relative path in the
 * argument bundle; onCreateView reads it back and shows the drawable ImageManager returns for it,
 * scaled to fit. Because the path lives in the arguments rather than a field, the framework can
 * rebuild the fragment with the empty constructor and still find it.
 */
package com.galdarix.waterheater.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdarix.waterheater.data.ImageManager;

/**
 * One page of the photo gallery, showing one image asset.
 */
public class PhotoFragment extends Fragment {
    public static final String PHOTO_RELATIVE_PATH_ARG = "photoRelativePath";

    public static PhotoFragment create(String relativePath) {
        PhotoFragment fragment = new PhotoFragment();
        
        Bundle args = new Bundle();
        args.putString(PHOTO_RELATIVE_PATH_ARG, relativePath);
        fragment.setArguments(args);
        
        return fragment;
    }

    public PhotoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String relativePath = getArguments().getString(PHOTO_RELATIVE_PATH_ARG);
        imageView.setImageDrawable(ImageManager.getInstance(getActivity()).getDrawable(relativePath));
        return imageView;
    }
}
