/*
 * Holds the hosting screen and a caller-chosen type number for subclasses; T names the item type
 * and is not used here.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.ads.service;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final BaseActivity activity;
    protected final int type;

    public BaseRecyclerAdapter(BaseActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }
}
