/* Stand-in for androidx.fragment's FragmentStatePagerAdapter (Google's repository is out of
 * reach here): like FragmentPagerAdapter, but a page that leaves the pager's window has its
 * fragment removed, and getItem is asked again when it comes back. */
package androidx.fragment.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {
    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }
}
