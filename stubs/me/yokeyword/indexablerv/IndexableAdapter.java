// Stand-in for the IndexableRecyclerView library (no registry serves it): the rows of an indexed
// list. The app makes the views of the index titles and of the items; IndexableLayout orders them.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    public interface OnItemContentClickListener<T> {
        void onItemClick(View view, T entity);
    }

    List<T> datas = new ArrayList<T>();
    OnItemContentClickListener<T> listener;
    IndexableLayout layout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** The items, indexed again by the layout that shows them. */
    public void setDatas(List<T> datas) {
        this.datas = new ArrayList<T>(datas);
        if (layout != null) {
            layout.index();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.listener = listener;
    }
}
