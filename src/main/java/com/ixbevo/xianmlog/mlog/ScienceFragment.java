/*
 * Shows a grid of tiles, three per row, each with a title and an image; tapping a tile opens its
 * page in WebActivityMy. onCreateView inflates the layout, binds views through ButterKnife, and
 * attaches the grid layout, the adapter and a divider decoration. The resulting Unbinder is kept
 * and released in onDestroyView. The adapter reads three arrays in parallel: the same index gives
 * a tile's title, its page and its image.
 */
package com.ixbevo.xianmlog.mlog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixbevo.xianmlog.R;
import com.ixbevo.xianmlog.ui.DividerGridItemDecoration;

public class ScienceFragment extends BaseFragment {
    /**
     * Prefix for the first tile's page.
     */
    private static final String BASE_URL = "http://203.0.113.10:8080/xafx/";
    /**
     * Set in onCreateView and used in onDestroyView, so the view must have been created before it
     * is destroyed.
     */
    private Unbinder unbinder;
    @BindView(R.id.list)
    RecyclerView mList;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_science,container,false);
        unbinder = ButterKnife.bind(this, view);
        // Three columns; with the two current items there is one row and the third cell stays
        // empty.
        GridLayoutManager manager=new GridLayoutManager(getContext(),3);

        ScienceAdapter adapter=new ScienceAdapter();
        mList.setLayoutManager(manager);
        mList.setAdapter(adapter);
        DividerGridItemDecoration dividerItemDecoration=new DividerGridItemDecoration(getContext());
        mList.addItemDecoration(dividerItemDecoration);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound mList field once the view is gone.
        unbinder.unbind();
    }

    /**
     * 科普小知识界面的适配器
     */
     class ScienceAdapter extends RecyclerView.Adapter<ScienceAdapter.ScienceHolder> {

        /**
         * getItemCount uses this array's length, so TARGET_URLS and RES_ID need at least as many
         * entries or binding goes out of bounds.
         */
        private final String[] SCIENCE_COLUMNS = new String[]{"防汛常识", "联系我们"};
        private final String[] TARGET_URLS = new String[]{BASE_URL + "fangxunCS.html",
                "http://bureau.example/zmhd/1.html"};
        private final int[] RES_ID = {R.drawable.pic2, R.drawable.pic8};


        @Override
        public ScienceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null root means the item layout's own layout_ attributes are not
            // applied.
            return new ScienceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.science_item,null));

        }

        /**
         * 数据填充
         */
        @Override
        public void onBindViewHolder(ScienceHolder holder, final int position) {
            holder.title.setText(SCIENCE_COLUMNS[position]);
            holder.img.setImageResource(RES_ID[position]);
            // Each bind sets a new listener that captures that bind's position.
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url=TARGET_URLS[position];
                    // An empty URL makes the tile do nothing.
                    if (TextUtils.isEmpty(url)){
                        return;
                    }
                    WebActivityMy.launchWeb(view.getContext(),SCIENCE_COLUMNS[position],TARGET_URLS[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return SCIENCE_COLUMNS.length;
        }

        /**
         * item的绑定view
         */
        class ScienceHolder extends RecyclerView.ViewHolder {

            private TextView title;
            private ImageView img;
            private RelativeLayout parent;

            public ScienceHolder(View itemView) {
                super(itemView);
                // The item layout's parent view must be a RelativeLayout, or this cast fails.
                parent = (RelativeLayout) itemView.findViewById(R.id.parent);
                title = (TextView) itemView.findViewById(R.id.science_title);
                img = (ImageView) itemView.findViewById(R.id.science_img);
            }
        }
    }
}
