/*
 * getGotoSearchResultIntent builds the intent that opens BaseSearchFragmentActivity with this
 * fragment's class name, the word and the word's text for the box. When the view is made, the
 * fragment reads its arguments and adds a tab for each module the Router has, in the order ring,
 * MV, user. It shows tab 0 once the view exists. showTab swaps in a fresh child result fragment
 * from that module, and startSearch shows the current tab again so the new page searches whatever
 * is now in the box.
 */
package com.iflytek.kuyin.bizsearch.searchresult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.search.ISearchEvent;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizsearch.BaseSearchFragmentActivity;
import com.iflytek.kuyin.bizsearch.R;
import com.iflytek.lib.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results, one tab a kind (ring, MV, user) from the modules that give them; the tab shown searches
 * the word in the box, and a new search from the box searches again.
 */
public class SearchResultFragment extends BaseFragment implements ISearchEvent {
    private static final String KEY_WORD = "search_word";
    private static final String KEY_TAB = "key_tab";
    private static final String KEY_SRC_TYPE = "src_type";
    private final List<String> mTabNames = new ArrayList<>();
    private LinearLayout mTabLayout;
    /**
     * Index into mTabNames of the tab shown; starts at 0 and is set only by showTab.
     */
    private int mCurTab;
    private StatsEntryInfo mEntryInfo;
    private boolean mForMvDiy;
    private int mDiyType;

    public static Intent getGotoSearchResultIntent(Context context, SearchWord word, String tab, String srcType,
                                                   boolean forMvDiy, int diyType, int requestCode,
                                                   StatsEntryInfo entryInfo, boolean hideSoftInput) {
        Intent intent = new Intent(context, BaseSearchFragmentActivity.class);
        intent.putExtra("fragment_class_name", SearchResultFragment.class.getName());
        intent.putExtra(KEY_WORD, word);
        intent.putExtra(KEY_TAB, tab);
        intent.putExtra(KEY_SRC_TYPE, srcType);
        intent.putExtra("key_from_mv_diy", forMvDiy);
        intent.putExtra("key_mv_diy_type", diyType);
        intent.putExtra("statsentryinfo", entryInfo);
        intent.putExtra(BaseSearchFragmentActivity.EXTRA_EDIT_TEXT, word == null ? null : word.searchWord);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mEntryInfo = (StatsEntryInfo) args.getSerializable("statsentryinfo");
            mForMvDiy = args.getBoolean("key_from_mv_diy", false);
            mDiyType = args.getInt("key_mv_diy_type");
        }
        View root = inflater.inflate(R.layout.biz_search_result_fragment, container, false);
        mTabLayout = root.findViewById(R.id.biz_search_result_tabs);
        // The ring tab needs both the ring module and a result page from it for mEntryInfo; the MV
        // and user tabs only need their module.
        if (Router.getInstance().getRingResImpl() != null
                && Router.getInstance().getRingResImpl().getRingSearchResultFragment(mEntryInfo) != null) {
            mTabNames.add(getString(R.string.biz_search_tab_ring));
        }
        if (Router.getInstance().getMVRingImpl() != null) {
            mTabNames.add(getString(R.string.biz_search_tab_mv));
        }
        if (Router.getInstance().getUserImpl() != null) {
            mTabNames.add(getString(R.string.biz_search_tab_user));
        }
        // Tab views are added in the same order as mTabNames, so child i of mTabLayout is tab i,
        // which showTab relies on when marking the selected tab. Indices shift with the modules
        // present: without the ring module, MV is tab 0 and user is tab 1.
        for (int i = 0; i < mTabNames.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTabNames.get(i));
            tab.setPadding(30, 20, 30, 20);
            tab.setOnClickListener(v -> showTab(index));
            mTabLayout.addView(tab);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mTabNames.isEmpty()) {
            showTab(0);
        }
    }

    /**
     * A new result page of the tab, which searches the box's word when it shows.
     */
    private void showTab(int index) {
        mCurTab = index;
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            mTabLayout.getChildAt(i).setSelected(i == index);
        }
        String name = mTabNames.get(index);
        // The tab is told by its name, not its index, since indices depend on which modules exist.
        // The user name gives the user page. The ring name gives the MV DIY ring page (with
        // mDiyType) when mForMvDiy is set, else the plain ring page. Any other name is the MV tab.
        ISearchResultBaseView result = getString(R.string.biz_search_tab_user).equals(name)
                ? Router.getInstance().getUserImpl().getUserSearchResultFragment()
                : getString(R.string.biz_search_tab_ring).equals(name) && mForMvDiy
                ? Router.getInstance().getRingResImpl().getRingSearchResultForMvFragment(mEntryInfo, mDiyType)
                : getString(R.string.biz_search_tab_ring).equals(name)
                ? Router.getInstance().getRingResImpl().getRingSearchResultFragment(mEntryInfo)
                : Router.getInstance().getMVRingImpl().getMVSearchResultFragment(mEntryInfo, "1");
        // The host activity must implement OnSearchEditListener, as BaseSearchFragmentActivity
        // does, or this cast throws.
        result.setOnSearchEditListener((OnSearchEditListener) getActivity());
        // commitAllowingStateLoss lets the swap happen even after the activity has saved its
        // state, where commit would throw; the swap is then lost if that state is restored.
        getChildFragmentManager().beginTransaction().replace(R.id.biz_search_result_container, result.getFragment()).commitAllowingStateLoss();
    }

    @Override
    public void startSearch(SearchWord searchWord, String key) {
        if (!mTabNames.isEmpty()) {
            showTab(mCurTab);
        }
    }

    @Override
    public void notifyHistoryChanged() {
    }

    @Override
    public Intent getResultIntent() {
        Intent intent = new Intent();
        if (getActivity() instanceof OnSearchEditListener) {
            intent.putExtra(BaseSearchFragmentActivity.EXTRA_EDIT_TEXT, ((OnSearchEditListener) getActivity()).getEditTextStr());
        }
        return intent;
    }
}
