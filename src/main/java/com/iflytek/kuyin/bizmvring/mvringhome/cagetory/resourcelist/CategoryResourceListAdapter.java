/*
 * Shows a category page's items in a RecyclerView, choosing a cell by the item's getType. Types 3
 * and 4 are full-width text rows of recommended words or users. Every other type uses a
 * SimpleMvItemViewHolder cell of half the screen width. Binding dispatches on the item's class,
 * and each tappable element goes through Router to search, a user page or a column's detail.
 */
package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.corebusiness.stats.StatsEntryInfo;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.model.RecmUserColumn;
import com.iflytek.kuyin.bizmvring.model.RecmWordColumn;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

/**
 * Items of a category page by their type: MVs and columns (albums, activities) in cells, rows of
 * recommended words (3) and users (4) across the grid. A column cell opens the column, a word its
 * search results, a user the user's page.
 */
public class CategoryResourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<IAdAbleData> mItems;
    private final CategoryResourcePresenterImpl mPresenter;
    private final int mCellWidth;

    public CategoryResourceListAdapter(Context context, Activity activity, List<IAdAbleData> items,
                                       CategoryResourcePresenterImpl presenter) {
        mContext = context;
        mItems = items;
        mPresenter = presenter;
        // Two cells per row with 30dp of margin. On a 720px-wide screen at density 2, dip2px(30)
        // is 60, so each cell is (720 - 60) / 2 = 330px.
        mCellWidth = (AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(30, context)) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the item reports, so getType and the item's class must agree
        // with the casts in onBindViewHolder.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are plain TextViews with 10dp padding on every side, built in code without a layout
        // file.
        if (viewType == 3 || viewType == 4) {
            TextView row = new TextView(mContext);
            int padding = DisplayUtil.dip2px(10, mContext);
            row.setPadding(padding, padding, padding, padding);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used to hold
            // the row.
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return new SimpleMvItemViewHolder(View.inflate(mContext, SimpleMvItemViewHolder.LAYOUT_ID, null), mCellWidth, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IAdAbleData item = mItems.get(position);
        // Binding checks the class, while creation checks the type. An item of type 3 or 4 must be
        // a RecmWordColumn or RecmUserColumn, and any other item must fit a
        // SimpleMvItemViewHolder, or the casts throw.
        if (item instanceof RecmWordColumn) {
            List<String> words = ((RecmWordColumn) item).mRecomWordList;
            // A word opens its search results, as the ring home's word rows do.
            bindRow((TextView) holder.itemView, words, i -> {
                // Without a search module registered in the Router, a tap on a word does nothing.
                if (Router.getInstance().getISearch() != null) {
                    Router.getInstance().getISearch().goSearchResultActivity(mContext, words.get(i), "", "", 0,
                            new StatsEntryInfo("0301", ((RecmWordColumn) item).name, ((RecmWordColumn) item).id), "8", "1");
                }
            });
        } else if (item instanceof RecmUserColumn) {
            List<User> users = ((RecmUserColumn) item).mRecmUserResult.recmUserList;
            // Names are added in the same order as users, so the tapped index i finds the matching
            // user.
            List<String> names = new ArrayList<>();
            for (User user : users) {
                names.add(user.usrName);
            }
            // A user opens the user's page.
            bindRow((TextView) holder.itemView, names, i -> {
                if (Router.getInstance().getUserImpl() != null) {
                    Router.getInstance().getUserImpl().goUserMainPage(mContext, users.get(i).usid);
                }
            });
        } else if (item instanceof MVColumnSimple) {
            MVColumnSimple column = (MVColumnSimple) item;
            MVSimple cover = new MVSimple();
            cover.name = column.name;
            cover.simg = column.simg;
            // A column with a cover MV shows that MV, the others their own name and picture; either opens the column.
            ((SimpleMvItemViewHolder) holder).bindMvData(column.mv != null ? column : cover, position);
            // A View keeps a single click listener. Setting it after bindMvData replaces any
            // listener the cell set, so tapping a column cell opens the column.
            holder.itemView.setOnClickListener(v -> {
                if (Router.getInstance().getMVRingImpl() != null) {
                    Router.getInstance().getMVRingImpl().goMVAlbumDetail(mContext, column.name, column.simg, column.id, column.type);
                }
            });
        } else {
            ((SimpleMvItemViewHolder) holder).bindMvData(item, position);
        }
    }

    /** Shows a row's texts two spaces apart, each text tappable on its own. */
    private static void bindRow(TextView row, List<String> texts, IntConsumer onTap) {
        // For texts ["a", "b"] the row reads "a  b". Only "a" and "b" carry spans, so tapping the
        // spaces does nothing.
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < texts.size(); i++) {
            // A copy of i that the anonymous span can capture, so each span reports its own index.
            int index = i;
            text.append(i == 0 ? "" : "  ").append(texts.get(i), new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTap.accept(index);
                }
            }, 0);
        }
        row.setText(text);
        // Without LinkMovementMethod a TextView does not pass taps to its ClickableSpans.
        row.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
