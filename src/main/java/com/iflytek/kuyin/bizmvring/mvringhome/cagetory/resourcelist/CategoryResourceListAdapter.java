package com.iflytek.kuyin.bizmvring.mvringhome.cagetory.resourcelist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.corebusiness.model.User;
import com.iflytek.corebusiness.model.mv.MVSimple;
import com.iflytek.corebusiness.router.Router;
import com.iflytek.kuyin.bizmvring.model.MVColumnSimple;
import com.iflytek.kuyin.bizmvring.model.RecmUserColumn;
import com.iflytek.kuyin.bizmvring.model.RecmWordColumn;
import com.iflytek.kuyin.libad.bean.IAdAbleData;
import com.iflytek.lib.utility.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a category page by their type: MVs and columns (albums, activities) in cells, rows of
 * recommended words (3) and users (4) across the grid. A column cell opens the column.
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
        mCellWidth = (AppConfig.SCREEN_WIDTH - DisplayUtil.dip2px(30, context)) / 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 3 || viewType == 4) {
            TextView row = new TextView(mContext);
            int padding = DisplayUtil.dip2px(10, mContext);
            row.setPadding(padding, padding, padding, padding);
            return new RecyclerView.ViewHolder(row) {
            };
        }
        return new SimpleMvItemViewHolder(View.inflate(mContext, SimpleMvItemViewHolder.LAYOUT_ID, null), mCellWidth, mPresenter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IAdAbleData item = mItems.get(position);
        if (item instanceof RecmWordColumn) {
            ((TextView) holder.itemView).setText(TextUtils.join("  ", ((RecmWordColumn) item).mRecomWordList));
        } else if (item instanceof RecmUserColumn) {
            List<String> names = new ArrayList<>();
            for (User user : ((RecmUserColumn) item).mRecmUserResult.recmUserList) {
                names.add(user.usrName);
            }
            ((TextView) holder.itemView).setText(TextUtils.join("  ", names));
        } else if (item instanceof MVColumnSimple) {
            MVColumnSimple column = (MVColumnSimple) item;
            MVSimple cover = new MVSimple();
            cover.name = column.name;
            cover.simg = column.simg;
            // A column with a cover MV shows that MV, the others their own name and picture; either opens the column.
            ((SimpleMvItemViewHolder) holder).bindMvData(column.mv != null ? column : cover, position);
            holder.itemView.setOnClickListener(v -> {
                if (Router.getInstance().getMVRingImpl() != null) {
                    Router.getInstance().getMVRingImpl().goMVAlbumDetail(mContext, column.name, column.simg, column.id, column.type);
                }
            });
        } else {
            ((SimpleMvItemViewHolder) holder).bindMvData(item, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
