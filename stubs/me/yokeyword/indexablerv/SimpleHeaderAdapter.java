// Stand-in for the IndexableRecyclerView library (no registry serves it): items shown above the
// indexed ones under their own title, reached by their own index in the side bar, made by the
// layout's adapter.
package me.yokeyword.indexablerv;

import java.util.ArrayList;
import java.util.List;

public class SimpleHeaderAdapter<T extends IndexableEntity> {
    final String index, indexTitle;
    final List<T> datas;

    public SimpleHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = new ArrayList<T>(datas);
    }
}
