// Stand-in for the IndexableRecyclerView library (no registry serves it): a list whose items are
// grouped under the initial of their text (Chinese by its pinyin, pinyin4j), A to Z and then "#",
// after the header adapters' items; a side bar of the indexes jumps to a group and shows its index
// large for a moment.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Rebuilds a flat list of rows on every index() call: each header adapter's items under its own
 * title, then the adapter's items grouped by the initial of their pinyin, A to Z with "#" last,
 * with each group sorted by whole pinyin only in MODE_ALL_LETTERS. Rows feeds that list to the
 * RecyclerView and asks the app's adapter for the title and item views. section adds one tappable
 * side-bar letter for each non-empty group; the tap scrolls to the group's title row and shows its
 * index in a centred overlay for 800 ms.
 */
public class IndexableLayout extends FrameLayout {
    /** The items of one initial: in the order given (MODE_FAST) or by the pinyin of their whole text. */
    public static final int MODE_FAST = 0, MODE_ALL_LETTERS = 1;

    private final RecyclerView recycler;
    private final LinearLayout bar;
    private final TextView overlay;
    private IndexableAdapter<?> adapter;
    private final List<SimpleHeaderAdapter<?>> headers = new ArrayList<SimpleHeaderAdapter<?>>();
    private int compareMode = MODE_FAST;
    /** The rows shown: index titles (String) and items. */
    private final List<Object> rows = new ArrayList<Object>();
    private final Runnable hideOverlay = new Runnable() {
        @Override
        public void run() {
            overlay.setVisibility(GONE);
        }
    };

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(new Rows());
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        overlay = new TextView(context);
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextSize(36);
        overlay.setTextColor(0xFFFFFFFF);
        overlay.setVisibility(GONE);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        addView(overlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public IndexableAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(IndexableAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.layout = this;
        index();
    }

    /** The colour behind the index shown large. */
    public void setOverlayStyle_MaterialDesign(int color) {
        overlay.setBackgroundColor(color);
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        index();
    }

    /** Items shown above the indexed ones, with the layout's adapter. */
    public void addHeaderAdapter(SimpleHeaderAdapter<?> header) {
        headers.add(header);
        index();
    }

    /** Groups the adapter's items by initial again, after the headers. */
    void index() {
        rows.clear();
        bar.removeAllViews();
        if (adapter != null) {
            for (SimpleHeaderAdapter<?> header : headers) {
                section(header.index, header.indexTitle, header.datas);
            }
            Map<String, List<IndexableEntity>> groups = new TreeMap<String, List<IndexableEntity>>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return a.equals(b) ? 0 : a.equals("#") ? 1 : b.equals("#") ? -1 : a.compareTo(b);
                }
            });
            for (IndexableEntity item : adapter.datas) {
                String initial = initial(item.getFieldIndexBy());
                if (!groups.containsKey(initial)) {
                    groups.put(initial, new ArrayList<IndexableEntity>());
                }
                groups.get(initial).add(item);
            }
            for (Map.Entry<String, List<IndexableEntity>> group : groups.entrySet()) {
                if (compareMode == MODE_ALL_LETTERS) {
                    Collections.sort(group.getValue(), new Comparator<IndexableEntity>() {
                        @Override
                        public int compare(IndexableEntity a, IndexableEntity b) {
                            return pinyin(a.getFieldIndexBy()).compareTo(pinyin(b.getFieldIndexBy()));
                        }
                    });
                }
                section(group.getKey(), group.getKey(), group.getValue());
            }
        }
        recycler.getAdapter().notifyDataSetChanged();
    }

    private void section(final String index, String title, List<?> items) {
        if (items.isEmpty()) {
            return;
        }
        final int position = rows.size();
        rows.add(title);
        rows.addAll(items);
        TextView letter = new TextView(getContext());
        letter.setText(index);
        letter.setPadding(12, 4, 12, 4);
        // Here the side bar reacts only to a tap on one of its letters, with one TextView per
        // group, while the library's index bar follows touches dragged along the bar.
        letter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(index, position);
            }
        });
        bar.addView(letter);
    }

    private void jump(String index, int position) {
        if (recycler.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recycler.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recycler.scrollToPosition(position);
        }
        overlay.setText(index);
        overlay.setVisibility(VISIBLE);
        removeCallbacks(hideOverlay);
        postDelayed(hideOverlay, 800);
    }

    /** The text's letters, a Chinese character's by its (first) pinyin, in lower case. */
    static String pinyin(String text) {
        StringBuilder letters = new StringBuilder();
        for (char c : (text == null ? "" : text).toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            letters.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("[^a-z]", "") : String.valueOf(Character.toLowerCase(c)));
        }
        return letters.toString();
    }

    /** A to Z, or "#" for a text that starts with no letter. */
    static String initial(String text) {
        String pinyin = pinyin(text);
        char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** Titles and items as the app's adapter makes and binds them; a tap on an item reaches its listener. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final Object row = rows.get(position);
            if (row instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) row);
                return;
            }
            final IndexableAdapter raw = adapter;
            raw.onBindContentViewHolder(holder, (IndexableEntity) row);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (raw.listener != null) {
                        raw.listener.onItemClick(view, row);
                    }
                }
            });
        }
    }
}
