/*
 * RecyclerView adapter base that keeps its own copy of a list of AdapterItem. Subclasses create
 * the view holders, and each item's view type picks which kind is built. Insert, remove and
 * replace change the list and then send the matching change notices. Each returns false on bad
 * input, and catches exceptions by printing them and returning false.
 */
package com.sec.free.vpn.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.free.vpn.util.AnalyticsLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    public static final String TAG = "BaseAdapter";
    protected List<AdapterItem> items;
    /**
     * Held weakly, so the adapter does not keep the Activity alive.
     */
    public WeakReference<Activity> activityRef;
    
    public BaseListAdapter(Activity activity, List<AdapterItem> items) {
        super();
        this.activityRef = new WeakReference<>(activity);
        // Copying means later changes to the caller's list do not reach the adapter.
        this.items = new ArrayList<AdapterItem>(items);
    }

    /**
     * Only positions 0 to size-1 are accepted, so an empty list always refuses. For a list of 3
     * items, positions 0 to 2 work and position 3 returns false. An item already present, by
     * equals, is refused.
     */
    public boolean insertItem(AdapterItem item, int inPosition) {
        if (item == null)
            return false;

        try {
            if (items != null && items.size() != 0) {
                if (items.contains(item)) {
                    return false;
                }
                if (inPosition < 0 || items.size() - 1 < inPosition) {
                    return false;
                }
                items.add(inPosition, item);
                notifyItemInserted(inPosition);
                // Rebinds the items from the insert point onward so holders see their new
                // positions.
                notifyItemRangeChanged(inPosition, getItemCount());
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public List<AdapterItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        if (baseViewHolder!=null){
             baseViewHolder.bindViewHolder(items.get(i), i);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        return createItemViewHolder(viewGroup,i);
    }
    public abstract BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i);
    /**
     * An index outside 0 to size-1 leaves the list unchanged but still returns true.
     */
    public boolean removeItemAt(int inPosition) {
        try {
            if (inPosition >= 0 && items.size() - 1 >= inPosition) {
                items.remove(inPosition);
                notifyItemRemoved(inPosition);
                notifyItemChanged(inPosition);
                notifyItemRangeChanged(inPosition, getItemCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public boolean removeItem(AdapterItem item) {
        if (item == null)
            return false;

        try {
            if (items != null && items.size() != 0) {
                if (!items.contains(item)) {
                    return false;
                }
                // indexOf uses equals, so only the first matching item is removed.
                int inPosition = items.indexOf(item);
                if (inPosition >= 0 && items.size() - 1 >= inPosition) {
                    items.remove(inPosition);
                    notifyItemRemoved(inPosition);
                    notifyItemChanged(inPosition);
                    notifyItemRangeChanged(inPosition, getItemCount());
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            AnalyticsLogger.log("BaseAdapter", "==peng1==" + e.getMessage() + "==" + e.toString());
            e.printStackTrace();
            return false;
        }

        return true;
    }
    public boolean replaceItem(AdapterItem srcItem, AdapterItem toItem) {
        if (srcItem == null||toItem == null)
            return false;

        try {
            if (items != null && items.size() != 0) {
                if (!items.contains(srcItem)) {
                    return false;
                }
                // The new item is put at the same index as the old one, so the list size stays the
                // same.
                int inPosition = items.indexOf(srcItem);
                if (inPosition >= 0 && items.size() - 1 >= inPosition) {
                    items.remove(inPosition);
                    items.add(inPosition,toItem);
                    notifyItemChanged(inPosition);
                    notifyItemRangeChanged(inPosition, getItemCount());
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * A null list is ignored and no change notice is sent. Otherwise the owned list is cleared and
     * refilled in place.
     */
    public void setItems(List<AdapterItem> newItems) {
        if (newItems != null) {
            items.clear();
            items.addAll(newItems);
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value reaches createItemViewHolder as its int argument.
        return items.get(position).getViewType();
    }
}
