/*
 * Inflates a caller-chosen layout into itself and drives its grid: each attach method passes the
 * list and a column count to bind. bind installs a CellAdapter and a click listener over the same
 * list object, so grid positions and tapped items always match. Items must be ColInfo or LmData
 * only: ColInfo goes through ModulerUtil.GoModuler, and everything else is cast to LmData and
 * opened with NewsUtil.showLMActivity.
 */
package com.smart.chuzhou.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_1.ColInfoList;
import com.smart.core.cmsdata.model.v1_1.LmInforList;
import com.smart.core.tools.ModulerUtil;
import com.smart.core.tools.NewsUtil;

import java.util.List;

/**
 * One page of a grid banner: icon-and-name cells of modules or columns; a tap opens the module
 * or the column.
 */
public class GirdBannerItemView extends FrameLayout {

    private final GridView mGrid;

    public GirdBannerItemView(Context context, int layoutRes) {
        super(context);
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        // The layout passed in must contain gird_gallery_grid, otherwise mGrid is null and the
        // first bind fails.
        mGrid = findViewById(R.id.gird_gallery_grid);
    }

    /** Home modules, up to five in one row. */
    public void attachEntity_Home(List<ColInfoList.ColInfo> list) {
        // Five columns; the grid wraps any extra modules onto further rows, since nothing here
        // cuts the list.
        bind(list, 5);
    }

    /** Sub-columns, up to eight in two rows. */
    public void attachEntity_Type11(List<LmInforList.LmData> list) {
        // Four columns, so the list size sets the row count: eight items fill two rows and nine
        // start a third.
        bind(list, 4);
    }

    /** Sub-columns, up to four in one row. */
    public void attachEntity_Type12(List<LmInforList.LmData> list) {
        bind(list, 4);
    }

    /**
     * The list must not be null, because CellAdapter.getCount reads its size directly.
     */
    private void bind(final List<?> list, int columns) {
        mGrid.setNumColumns(columns);
        mGrid.setAdapter(new CellAdapter(list));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = list.get(position);
                if (item instanceof ColInfoList.ColInfo) {
                    ModulerUtil.GoModuler((ColInfoList.ColInfo) item, getContext());
                } else {
                    // Any item that is not a ColInfo is cast to LmData, so another type would
                    // throw here.
                    NewsUtil.showLMActivity(getContext(), (LmInforList.LmData) item);
                }
            }
        });
    }

    private static class CellAdapter extends BaseAdapter {

        private final List<?> mList;

        CellAdapter(List<?> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            // Throws on a null list; bind is the only caller and passes the list through
            // unchanged.
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A cell is inflated only when the grid has none to reuse; a reused cell gets its text
            // and picture replaced.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gird_gallery_cell, parent, false);
            }
            ImageView image = view.findViewById(R.id.gird_cell_img);
            TextView name = view.findViewById(R.id.gird_cell_name);
            Object item = mList.get(position);
            String img;
            // A ColInfo supplies its icon address and an LmData its picture address; both use
            // getName for the label.
            if (item instanceof ColInfoList.ColInfo) {
                ColInfoList.ColInfo info = (ColInfoList.ColInfo) item;
                name.setText(info.getName());
                img = info.getIcon();
            } else {
                LmInforList.LmData data = (LmInforList.LmData) item;
                name.setText(data.getName());
                img = data.getImg();
            }
            // fitCenter shows the whole icon inside the cell without cropping.
            Glide.with(parent.getContext()).load(img).apply(RequestOptions.fitCenterTransform()).into(image);
            return view;
        }
    }
}
