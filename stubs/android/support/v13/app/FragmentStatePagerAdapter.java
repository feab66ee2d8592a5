// Stand-in for android.support.v13.app.FragmentStatePagerAdapter (support-v13, not served here):
// a PagerAdapter over framework Fragments that adds each page's fragment to the pager and removes
// it when the page leaves the pager's window. A page already in the pager keeps its fragment.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages framework fragments: each update's adds and removes share one transaction that
 * finishUpdate commits, and only the primary page is shown to the user.
 */
public abstract class FragmentStatePagerAdapter extends PagerAdapter
{

    public FragmentStatePagerAdapter(FragmentManager fm)
    {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container)
    {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = shown.get(position);
        if (fragment != null)
            return fragment;
        fragment = getItem(position);
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        transaction().add(container.getId(), fragment);
        shown.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Unlike the support library, this stub saves no instance state here, so a page that
        // returns gets a new fragment from getItem.
        shown.remove(position);
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        Fragment fragment = (Fragment) object;
        if (fragment != primary)
        {
            if (primary != null)
            {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {
        if (pending != null)
        {
            pending.commitNowAllowingStateLoss();
            pending = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction()
    {
        if (pending == null)
            pending = manager.beginTransaction();
        return pending;
    }

    private final FragmentManager manager;
    private FragmentTransaction pending;
    private Fragment primary;
    private final SparseArray<Fragment> shown = new SparseArray<Fragment>();
}
