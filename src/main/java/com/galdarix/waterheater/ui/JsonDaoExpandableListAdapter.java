/*
 * Abstract expandable-list adapter that turns each element of a JsonDao's list into one group row
 * showing its 1-based position, name, descriptor and background image. Each method re-reads
 * mDao.list(), so positions index the list as it is at that moment, and the count, group lookup
 * and emptiness check agree with each other. Subclasses still supply group and child ids, child
 * objects and child views, and may override the one-child default.
 */
package com.galdarix.waterheater.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.waterheater.R;
import com.galdarix.waterheater.business.Category;
import com.galdarix.waterheater.data.ImageManager;
import com.galdarix.waterheater.data.dao.JsonDao;

public abstract class JsonDaoExpandableListAdapter<E extends Category> extends BaseExpandableListAdapter {
    protected JsonDao<E> mDao;
    protected Context mContext;

    public JsonDaoExpandableListAdapter(Context context, JsonDao<E> dao) {
        mDao = dao;
        mContext = context;
    }
    // -----------------------------------------------------------------------------
    // ////////////////////// Methods ///////////////////////////////////////////////

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Promising stable ids obliges subclasses to derive ids from the item rather than from its
        // position, as InstallationActivity does with the category identifier.
        return true;
    }

    @Override
    public int getGroupCount() {
        return mDao.list().size();
    }

    @Override
    public E getGroup(int position) {
        return mDao.list().get(position);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View view = convertView;

        // If the row is not being reused, inflate it from the XML layout
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; recycled rows skip this and are fully rebound below.
            view = inflater.inflate(R.layout.view_category, null);
        }

        E category = getGroup(groupPosition);

        ImageView imageView = (ImageView) view.findViewById(R.id.background_view);
        
        TextView indexLabel = (TextView) view.findViewById(R.id.index_label);
        // Concatenating with an empty string passes text rather than an int, which setText would
        // treat as a string resource id; group 0 shows "1".
        indexLabel.setText("" + (groupPosition + 1));
        
        TextView titleLabel = (TextView) view.findViewById(R.id.title_label);
        titleLabel.setText(category.getName());
        
        TextView descriptorLabel = (TextView) view.findViewById(R.id.descriptor_label);
        descriptorLabel.setText(category.getDescriptor());

        // Load Image
        ImageManager imageManager = ImageManager.getInstance(mContext);
        Drawable backgroundImageDrawable = imageManager.getDrawable(category.getBackgroundImageRelativePath());
        imageView.setImageDrawable(backgroundImageDrawable);

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected as list items, so any interaction inside them must come
        // from listeners on their own views.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return mDao.list().size() == 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // By default, generates just one children, to be overriden as needed.
        return 1;
    }

}
