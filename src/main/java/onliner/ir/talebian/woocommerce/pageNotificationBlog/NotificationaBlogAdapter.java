package onliner.ir.talebian.woocommerce.pageNotificationBlog;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NotificationaBlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DataModelNotificationsBlog> mItems = new ArrayList<>();
    private GridLayoutManager mLayoutManager;

    public NotificationaBlogAdapter(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void addPosts(List<DataModelNotificationsBlog> posts) {
        mItems.addAll(posts);
    }

    public void addPosts(int page, List<DataModelNotificationsBlog> posts, ArrayList<String> id, ArrayList<String> title,
                         ArrayList<String> excerpt, ArrayList<String> content, ArrayList<String> image, ArrayList<String> date) {
        mItems.addAll(posts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
