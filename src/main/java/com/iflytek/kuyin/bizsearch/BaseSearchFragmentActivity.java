/*
 * Hosts a search box and one search fragment (mFragment, from the base activity). onCreate fills
 * the box from the EXTRA_EDIT_TEXT extra and sends the keyboard's search action, the Enter key and
 * the search button to search(). search() trims the text, stops with a toast on a blank word,
 * hides the keyboard and passes the word to the fragment's startSearch with the key "input". The
 * fragment can reach the box through the OnSearchEditListener methods.
 */
package com.iflytek.kuyin.bizsearch;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.corebusiness.inter.search.SearchWord;
import com.iflytek.corebusiness.search.ISearchEvent;
import com.iflytek.lib.utility.SoftInputManager;
import com.iflytek.lib.utility.StringUtil;
import com.iflytek.lib.view.BaseFragmentActivity;

/**
 * Search screen: a search box above the hosted fragment (search home or results). The search key
 * or button hands the typed word to the fragment (an ISearchEvent); an empty box only tells so.
 */
public class BaseSearchFragmentActivity extends BaseFragmentActivity implements OnSearchEditListener {
    /**
     * Extra carrying the word to show in the box at start; a null extra leaves the box as the
     * layout has it.
     */
    public static final String EXTRA_EDIT_TEXT = "edit_text_content";
    private EditText mSearchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchEt = findViewById(R.id.biz_search_et);
        updateSearchStr(getIntent().getStringExtra(EXTRA_EDIT_TEXT));
        mSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // A hardware Enter sends a down and an up event. Searching only on down runs one
                // search per press, and returning true below consumes the up as well. A
                // soft-keyboard search action may come with no event, so a null event also
                // searches.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search();
                }
                return true;
            }
            return false;
        });
        findViewById(R.id.biz_search_btn).setOnClickListener(v -> search());
        findViewById(R.id.biz_search_back_iv).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.biz_search_activity;
    }

    private void search() {
        String word = getEditTextStr();
        if (StringUtil.isEmptyOrWhiteBlack(word)) {
            Toast.makeText(this, R.string.lib_view_search_word_empty_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftInput();
        if (mFragment instanceof ISearchEvent) {
            ((ISearchEvent) mFragment).startSearch(new SearchWord(SearchWord.TYPE_ASSOCIATE_WORD, word, null, null, word), "input");
        }
    }

    public void updateSearchStr(String word) {
        if (word != null) {
            mSearchEt.setText(word);
            // Puts the cursor after the last character, e.g. at 3 for "abc", so typing continues
            // the word.
            mSearchEt.setSelection(word.length());
        }
    }

    @Override
    public EditText getEditText() {
        return mSearchEt;
    }

    @Override
    public String getEditTextStr() {
        return mSearchEt.getText().toString().trim();
    }

    @Override
    public void hideSoftInput() {
        SoftInputManager.hideSoftInput(mSearchEt);
    }
}
