/*
 * Checks BaseTitleFragmentActivity through a subclass that supplies PageFragment and is built with
 * an intent extra. The assertions require the fragment's title in the title bar and its view as
 * the first child of the fragment container, laid out below the title. They also require the
 * intent extras as the fragment's arguments, one data load during setup, and the back button
 * finishing with RESULT_OK and the fragment's result intent.
 */
package com.iflytek.lib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A title activity shows its fragment's view under the title bar; back finishes with the fragment's result. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleFragmentActivityTest {

    /**
     * A minimal fragment whose title, view, load count and result intent are each checked by the
     * test.
     */
    public static class PageFragment extends BaseFragment<IBasePresenter> {
        int loads;

        @Override
        public String getTitle() {
            return "Rings";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(getContext());
            // getArguments must be non-null here: the activity has to hand its intent extras to
            // the fragment, so who=me yields page of me.
            tv.setText("page of " + getArguments().getString("who"));
            return tv;
        }

        @Override
        protected void requestOrLoadData() {
            // Counted so the test can require exactly one load after setup.
            loads++;
        }

        @Override
        public Intent getResultIntent() {
            return new Intent().putExtra("count", 3);
        }
    }

    public static class TitleActivity extends BaseTitleFragmentActivity {
        @Override
        protected Fragment getFragment() {
            return new PageFragment();
        }
    }

    @Test
    public void showsFragmentUnderTitleAndBackFinishesWithResult() {
        Intent intent = new Intent().putExtra("who", "me");
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class, intent).setup().get();

        assertEquals("Rings", ((TextView) activity.findViewById(R.id.lib_view_title_tv)).getText().toString());
        ViewGroup container = activity.findViewById(R.id.lib_view_fragment_container);
        // mFragment is read directly, so the test checks the very instance the activity added.
        PageFragment fragment = (PageFragment) activity.mFragment;
        assertSame(fragment.getView(), container.getChildAt(0));
        assertEquals("page of me", ((TextView) fragment.getView()).getText().toString());
        // The title's bottom not lying below the container's top means the fragment sits under the
        // title, not behind it.
        assertTrue(activity.findViewById(R.id.lib_view_title_layout).getBottom() <= container.getTop());
        assertEquals(1, fragment.loads);

        // The back click must set the result from the fragment's getResultIntent before finishing;
        // count 3 comes from PageFragment.
        activity.findViewById(R.id.lib_view_title_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("count", 0));
    }
}
