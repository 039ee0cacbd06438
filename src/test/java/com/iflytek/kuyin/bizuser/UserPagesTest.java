/*
 * Tests the user pages against the API stub, each page built from its intent or hosted in a bare
 * BaseActivity. The fans list of u1 and following from it are tested, along with the user search
 * tab fed by a test listener for the box word. The user main page and the leave-message board are
 * also covered. The list helper finds the shared xrecyclerview, and the tests poll until the
 * adapter exists and holds the expected count. Each test starts the stub with its own user or
 * none, and teardown stops it.
 */
package com.iflytek.kuyin.bizuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.inter.search.ISearchResultBaseView;
import com.iflytek.corebusiness.inter.search.OnSearchEditListener;
import com.iflytek.kuyin.apistub.ApiStub;
import com.iflytek.kuyin.bizuser.base.UserListFragment;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizuser.mainpage.UserMainPageFragment;
import com.iflytek.kuyin.bizuser.mainpage.messageboard.LeaveMsgBoardFragment;
import com.iflytek.lib.view.BaseActivity;
import com.iflytek.lib.view.BaseFragmentActivity;
import com.iflytek.lib.view.BaseTitleFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    @After
    public void tearDown() {
        ApiStub.stop();
    }

    private static RecyclerView list(android.app.Activity activity) {
        // The user list pages show their rows in a RecyclerView with this id.
        return activity.findViewById(R.id.xrecyclerview);
    }

    /** USER-J8: a user's fans list, and following one of them from the list. */
    @Test
    public void fansListAndFollow() throws Exception {
        UserTestHost.startApi("u4", "13800000004");
        // List type 2 with user u1 gives the fans page, as its 粉丝 title shows, and the stub
        // returns two fans.
        BaseTitleFragmentActivity page = UserTestHost.page(UserListFragment.class, new Intent()
                .putExtra(UserListFragment.BUNDLE_ARGUMENTS_LIST_TYPE, 2).putExtra(UserListFragment.BUNDLE_ARGUMENTS_QUERY_USER_ID, "u1"));
        UserTestHost.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 2);
        assertEquals("粉丝", ((TextView) page.findViewById(com.iflytek.lib.view.R.id.lib_view_title_tv)).getText().toString());
        View row = list(page).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(UserTestHost.texts(row).contains("Chen Yu"));
        // The follow button is in the first row, and following is confirmed by the 关注成功 toast.
        row.findViewById(R.id.cb_user_follow).performClick();
        UserTestHost.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** USER-J9: the user tab of a search reads the box's word; an empty box asks for one. */
    @Test
    public void userSearch() throws Exception {
        UserTestHost.startApi(null, null);
        // The box word is kept in an array so the listener below can read the value the test
        // changes later.
        String[] word = {"lin"};
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        // The fragment needs a container with an id, so a generated one is set before the
        // container becomes the content view.
        container.setId(View.generateViewId());
        host.setContentView(container);
        ISearchResultBaseView result = Router.getInstance().getUserImpl().getUserSearchResultFragment();
        result.setOnSearchEditListener(new OnSearchEditListener() {
            @Override
            public EditText getEditText() {
                // No edit text is needed because the search reads only getEditTextStr.
                return null;
            }

            @Override
            public String getEditTextStr() {
                return word[0];
            }

            @Override
            public void hideSoftInput() {
            }
        });
        // commitNow attaches the fragment at once, so its search for "lin" starts before the wait.
        host.getSupportFragmentManager().beginTransaction().add(container.getId(), result.getFragment()).commitNow();
        UserTestHost.await(() -> list(host).getAdapter() != null && list(host).getAdapter().getItemCount() == 1);
        assertTrue(UserTestHost.texts(list(host)).contains("Lin Xiao"));
        word[0] = "";
        // With the box now empty, the new search shows the empty layout and its prompt instead of
        // results.
        result.startSearch(null, null, null);
        UserTestHost.await(() -> host.findViewById(R.id.empty_layout).isShown());
        assertEquals("请输入搜索内容", ((TextView) host.findViewById(R.id.empty_tips_tv)).getText().toString());
    }

    /** USER-J10: a user's main page shows the user the server has. */
    @Test
    public void userMainPage() throws Exception {
        UserTestHost.startApi(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseFragmentActivity.class)
                .putExtra("fragment_class_name", UserMainPageFragment.class.getName()).putExtra("user_id", "u1");
        BaseFragmentActivity page = Robolectric.buildActivity(BaseFragmentActivity.class, intent).setup().get();
        UserTestHost.await(() -> "Lin Xiao".equals(((TextView) page.findViewById(R.id.user_name_tv)).getText().toString()));
        // The leave-message count of u1 comes from the stub and must read 留言 2.
        assertEquals("留言 2", ((TextView) page.findViewById(R.id.user_leave_msg_tv)).getText().toString());
    }

    /** USER-J11: the leave-message board lists the words left and posts a new one (title count follows). */
    @Test
    public void leaveMessageBoard() throws Exception {
        UserTestHost.startApi("u2", "13800000002");
        Intent intent = LeaveMsgBoardFragment.getLeaveMsgBoardIntent(RuntimeEnvironment.getApplication(), "u1", 2, false);
        BaseTitleFragmentActivity page = Robolectric.buildActivity(BaseTitleFragmentActivity.class, intent).setup().get();
        UserTestHost.await(() -> list(page).getAdapter() != null && list(page).getAdapter().getItemCount() == 2);
        // Leave-word times read as dates, as the MV comment rows show them.
        assertTrue(UserTestHost.texts(list(page)).contains("2024年5月1日"));
        ((EditText) page.findViewById(R.id.input_et)).setText("\nHello from Chen\n");
        page.findViewById(R.id.send_comment_tv).performClick();
        // Sending adds the new word as the third item, marked 刚刚, and the title count goes from 2
        // to 3.
        UserTestHost.await(() -> list(page).getAdapter().getItemCount() == 3);
        assertTrue(UserTestHost.texts(list(page)).containsAll(List.of("Hello from Chen", "刚刚")));
        assertEquals("留言（3）", ((TextView) page.findViewById(com.iflytek.lib.view.R.id.lib_view_title_tv)).getText().toString());
    }
}
