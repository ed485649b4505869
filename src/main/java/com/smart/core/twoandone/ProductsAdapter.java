/*
 * Shows a list of MyTargetinfo.Products in a RecyclerView, one row per product, with its title and
 * support time in two text views. The adapter keeps the list reference it was given, and a null
 * list counts as empty. Each row's context is bound in onCreateViewHolder before inflating, and
 * the base class binding runs after the row text is set.
 */
package com.smart.core.twoandone;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.chuzhou.R;
import com.smart.core.cmsdata.model.v1_2.MyTargetinfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;

import java.util.List;

public class ProductsAdapter extends BaseRecyclerViewAdapter {
    private List<MyTargetinfo.Products> _list = null;
    private String icon = "";
    private String name = "";
    private String subject = "";

    @Override
    public int getItemCount() {
        if (_list == null) {
            return 0;
        }
        return _list.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The context must be bound before inflating, because the inflater below is built from
        // getContext().
        bindContext(viewGroup.getContext());
        return new ProductsViewHolder(LayoutInflater.from(getContext())
                .inflate(R.layout.products_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder instanceof ProductsViewHolder) {
            ProductsViewHolder holder = (ProductsViewHolder) baseViewHolder;
            // i stays below getItemCount(), so get(i) is in range as long as the list is not
            // changed without a notify.
            MyTargetinfo.Products products = _list.get(i);
            holder.nameView.setText(products.getTitle());
            // The support time goes into the view named addressView; the layout ids are reused
            // from another list row.
            holder.addressView.setText(products.getSupporttime());
        }
        super.onBindViewHolder(baseViewHolder, i);
    }

    public class ProductsViewHolder extends BaseViewHolder {
        public TextView addressView = $(R.id.tv_number_list_addr);
        public TextView nameView = $(R.id.tv_number_list_name);

        public ProductsViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ProductsAdapter(RecyclerView recyclerView, List<MyTargetinfo.Products> list) {
        super(recyclerView);
        _list = list;
        icon = "";
        name = "";
        subject = "";
    }
}
