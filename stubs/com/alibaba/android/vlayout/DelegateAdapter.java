/*
 * Stand-in for vlayout's DelegateAdapter (com.alibaba.android.vlayout), a library that no registry
 * serves. One RecyclerView adapter over a list of sub-adapters: positions are mapped to each
 * sub-adapter and its own position, view types are kept apart per sub-adapter, and each
 * sub-adapter's notify calls are passed on at its offset. VirtualLayoutManager lays the rows out.
 */
package com.alibaba.android.vlayout;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: a RecyclerView adapter that also says how its items are laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    /** One sub-adapter with its layout helper; as its observer it passes its notify calls on. */
    class Section extends RecyclerView.AdapterDataObserver {
        final Adapter adapter;
        final LayoutHelper helper;

        Section(Adapter adapter) {
            this.adapter = adapter;
            this.helper = adapter.onCreateLayoutHelper();
        }

        int columns() {
            return helper == null ? 1 : helper.getSpanCount();
        }

        int start() {
            int start = 0;
            for (Section section : sections) {
                if (section == this) break;
                start += section.adapter.getItemCount();
            }
            return start;
        }

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int from, int count) {
            notifyItemRangeChanged(start() + from, count);
        }

        @Override
        public void onItemRangeChanged(int from, int count, Object payload) {
            notifyItemRangeChanged(start() + from, count, payload);
        }

        @Override
        public void onItemRangeInserted(int from, int count) {
            notifyItemRangeInserted(start() + from, count);
            int last = adapter.getItemCount() - 1;
            refreshRowEnds(from - 1, last < from + count ? -1 : last);
        }

        @Override
        public void onItemRangeRemoved(int from, int count) {
            notifyItemRangeRemoved(start() + from, count);
            refreshRowEnds(from - 1, adapter.getItemCount() - 1);
        }

        @Override
        public void onItemRangeMoved(int from, int to, int count) {
            notifyItemMoved(start() + from, start() + to);
        }

        /** A grid's last item spans the rest of its row: the items that were or became last are redrawn. */
        void refreshRowEnds(int before, int last) {
            if (columns() <= 1) return;
            int start = start();
            if (before >= 0) notifyItemChanged(start + before);
            if (last >= 0 && last != before) notifyItemChanged(start + last);
        }
    }

    /** A global view type: the sub-adapter and the type it gave. */
    static class ViewType {
        final Adapter adapter;
        final int type;

        ViewType(Adapter adapter, int type) {
            this.adapter = adapter;
            this.type = type;
        }
    }

    public final VirtualLayoutManager layoutManager;
    final List<Section> sections = new ArrayList<>();
    private final SparseArray<ViewType> viewTypes = new SparseArray<>();
    private int nextViewType;

    /** hasConsistItemType would let sub-adapters share view types; here they are always kept apart. */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this.layoutManager = layoutManager;
        layoutManager.delegateAdapter = this;
    }

    /** Replaces the sub-adapters with those in the list as it is now. */
    public void setAdapters(List<Adapter> adapters) {
        removeSections();
        for (Adapter adapter : adapters) {
            addSection(adapter);
        }
        layoutManager.fitSpans();
        notifyDataSetChanged();
    }

    /** Appends one sub-adapter after the others. */
    public void addAdapter(Adapter adapter) {
        int start = getItemCount();
        addSection(adapter);
        layoutManager.fitSpans();
        notifyItemRangeInserted(start, adapter.getItemCount());
    }

    /** Removes every sub-adapter. */
    public void clear() {
        removeSections();
        notifyDataSetChanged();
    }

    private void addSection(Adapter adapter) {
        Section section = new Section(adapter);
        sections.add(section);
        adapter.registerAdapterDataObserver(section);
    }

    private void removeSections() {
        for (Section section : sections) {
            section.adapter.unregisterAdapterDataObserver(section);
            for (int i = viewTypes.size() - 1; i >= 0; i--) {
                if (viewTypes.valueAt(i).adapter == section.adapter) viewTypes.removeAt(i);
            }
        }
        sections.clear();
    }

    /** The section holding a global position, or null; offset[0] gets the section's start. */
    Section find(int position, int[] offset) {
        int start = 0;
        for (Section section : sections) {
            int count = section.adapter.getItemCount();
            if (position < start + count) {
                offset[0] = start;
                return section;
            }
            start += count;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] offset = new int[1];
        Section section = find(position, offset);
        int type = section.adapter.getItemViewType(position - offset[0]);
        for (int i = 0; i < viewTypes.size(); i++) {
            ViewType viewType = viewTypes.valueAt(i);
            if (viewType.adapter == section.adapter && viewType.type == type) return viewTypes.keyAt(i);
        }
        viewTypes.put(nextViewType, new ViewType(section.adapter, type));
        return nextViewType++;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewType type = viewTypes.get(viewType);
        return type.adapter.onCreateViewHolder(parent, type.type);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] offset = new int[1];
        // bindViewHolder lets the holder's getBindingAdapterPosition() give the sub-adapter's position
        find(position, offset).adapter.bindViewHolder(holder, position - offset[0]);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads are dropped here, so the sub-adapter always gets a full bind, whereas vlayout
        // passes them on to it.
        onBindViewHolder(holder, position);
    }

    @Override
    public int findRelativeAdapterPositionIn(@NonNull RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
                                             @NonNull RecyclerView.ViewHolder holder, int position) {
        if (adapter == this) return position;
        int[] offset = new int[1];
        Section section = find(position, offset);
        return section != null && section.adapter == adapter ? position - offset[0] : RecyclerView.NO_POSITION;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewType type = viewTypes.get(holder.getItemViewType());
        if (type != null) type.adapter.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ViewType type = viewTypes.get(holder.getItemViewType());
        if (type != null) type.adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ViewType type = viewTypes.get(holder.getItemViewType());
        if (type != null) type.adapter.onViewDetachedFromWindow(holder);
    }
}
