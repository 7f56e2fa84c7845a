/*
 * Each item of the outer list is one group of search words, shown as a draggable flow of chips.
 * onCreateViewHolder sets up chip rendering once per holder. bindData gives the group to the
 * layout and attaches click, delete and drag-state listeners that close over that same group.
 * After a chip is deleted or dragging ends, saveWords copies the layout's current order back into
 * the group and passes it to UserModel.
 */
package com.velmeria.amj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.DragFlowBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.ui.view.dragflowlayout.DragFlowLayout;
import com.velmeria.amj.ui.view.dragflowlayout.DragItemClickListener;

import java.util.List;

/**
 * vlayout 区块：每一项是一个 DragFlowLayout，显示一组搜索词。点一个词按它搜索；
 * 长按进入编辑，可拖动排序、点删除角标删掉，改动存回 UserModel 的搜索记录。
 * 它显示的是调用方的 list，调用方清空后 notifyDataSetChanged 即显示为空。
 */
public class DragFlowAdapter extends BaseRecyclerAdapter<List<DragFlowBean>, DragFlowAdapter.FlowViewHolder> {

    public DragFlowAdapter(Context context, List<List<DragFlowBean>> list) {
        super(context, list);
    }

    public static class FlowViewHolder extends RecyclerView.ViewHolder {
        public final DragFlowLayout flowLayout;

        public FlowViewHolder(View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.dfl_search_word);
        }
    }

    @NonNull
    @Override
    public FlowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FlowViewHolder holder = new FlowViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drag_flow, parent, false));
        // Dragging is enabled when the holder is created, not on each bind, so every recycled
        // holder keeps it.
        holder.flowLayout.setDraggable(true);
        holder.flowLayout.setDragAdapter(new com.velmeria.amj.ui.view.dragflowlayout.DragFlowAdapter<DragFlowBean>() {
            @Override
            public int getLayoutId() {
                return R.layout.item_search_word;
            }

            @Override
            public void bindView(View itemView, int dragState, DragFlowBean item) {
                // The bean is stored as the chip's tag, so getItem can map a view back to its word
                // without using an index.
                itemView.setTag(item);
                ((TextView) itemView.findViewById(R.id.tv_search_word)).setText(item.getSearchTag());
                // The delete badge is visible only in the dragging state and hidden in every other
                // state.
                itemView.findViewById(R.id.iv_search_delete)
                        .setVisibility(dragState == DragFlowLayout.DRAG_STATE_DRAGGING ? View.VISIBLE : View.GONE);
            }

            @Override
            public DragFlowBean getItem(View itemView) {
                return (DragFlowBean) itemView.getTag();
            }
        });
        return holder;
    }

    @Override
    public void bindData(FlowViewHolder holder, final List<DragFlowBean> words, int position) {
        // Listeners are replaced on every bind because they capture this position's words list; a
        // recycled holder would otherwise save into another group's list.
        holder.flowLayout.getDragItemManager().setItems(words);
        holder.flowLayout.setOnItemClickListener(new DragItemClickListener(R.id.iv_search_delete) {
            @Override
            public boolean onItemClick(DragFlowLayout dragFlowLayout, View itemView, MotionEvent event, int dragState) {
                // When the base handler, built with the delete badge id, returns true, the event
                // counts as handled and no search starts.
                if (super.onItemClick(dragFlowLayout, itemView, event, dragState)) {
                    return true;
                }
                // A tap searches only in the idle state; in the dragging state it does nothing
                // here.
                if (dragState == DragFlowLayout.DRAG_STATE_IDLE) {
                    // The word is read from the chip's tag rather than from words by index,
                    // because dragging can reorder the views.
                    DragFlowBean word = (DragFlowBean) dragFlowLayout.dragAdapter.getItem(itemView);
                    UserModel.getInstance().startSearchResultActivity(context, word.getSearchTag());
                }
                return false;
            }

            @Override
            public void onItemDelete(DragFlowLayout dragFlowLayout, View itemView, Object item) {
                // After a delete, the layout's remaining chips are written back, which keeps words
                // and the stored record matching the screen.
                saveWords(dragFlowLayout, words);
            }
        });
        // Leaving edit mode keeps the order the words were dragged into.
        holder.flowLayout.setOnDragStateChangeListener(new DragFlowLayout.OnDragStateChangeListener() {
            @Override
            public void onDragStateChanged(DragFlowLayout dragFlowLayout, int dragState) {
                if (dragState == DragFlowLayout.DRAG_STATE_IDLE) {
                    saveWords(dragFlowLayout, words);
                }
            }
        });
    }

    /**
     * The words as the layout shows them become the list and the stored search record.
     */
    public final void saveWords(DragFlowLayout dragFlowLayout, List<DragFlowBean> words) {
        // The layout's items are read before words is cleared. The caller's list object is kept
        // and refilled rather than replaced, so anyone holding it sees the on-screen order.
        List<DragFlowBean> shown = dragFlowLayout.getDragItemManager().getItems();
        words.clear();
        words.addAll(shown);
        // The refilled list is passed whole, in its new order.
        UserModel.getInstance().saveSearchWordBean(words);
    }
}
