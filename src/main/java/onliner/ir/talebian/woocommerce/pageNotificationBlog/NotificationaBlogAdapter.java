/*
 * Shows blog notification posts in a RecyclerView, one row per entry of mItems, and opens
 * ActivitySingleBlog with the post's fields when a row is tapped. Posts arrive through addPosts.
 * The paged overload also copies each post's fields into six caller-owned lists and resets those
 * lists together with mItems on the first page, so they stay index-aligned with the rows. The row
 * layout, big or small, follows the span count of the GridLayoutManager given to the constructor.
 */
package onliner.ir.talebian.woocommerce.pageNotificationBlog;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;

public class NotificationaBlogAdapter extends RecyclerView.Adapter<NotificationaBlogAdapter.PostHolder> {

    private static final int VIEW_TYPE_BIG = 1;
    private static final int VIEW_TYPE_SMALL = 2;
    /**
     * Rows in display order, bound by position; addPosts only grows this list, except for the
     * clear on a first page.
     */
    private List<DataModelNotificationsBlog> mItems = new ArrayList<>();
    private GridLayoutManager mLayoutManager;

    public NotificationaBlogAdapter(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public void addPosts(List<DataModelNotificationsBlog> posts) {
        mItems.addAll(posts);
        notifyDataSetChanged();
    }

    public void addPosts(int page, List<DataModelNotificationsBlog> posts, ArrayList<String> id, ArrayList<String> title,
                         ArrayList<String> excerpt, ArrayList<String> content, ArrayList<String> image, ArrayList<String> date) {
        // A page below 2 (0 or 1) starts over by emptying the rows and all six lists, so page 1
        // with 10 posts leaves exactly 10 entries in each, while page 3 appends to what is already
        // there.
        if (page < 2) {
            mItems.clear();
            id.clear();
            title.clear();
            excerpt.clear();
            content.clear();
            image.clear();
            date.clear();
        }
        for (DataModelNotificationsBlog post : posts) {
            id.add(post.getId());
            title.add(post.getTitle());
            excerpt.add(post.getExcerpt());
            content.add(post.getContent());
            image.add(post.getImage());
            date.add(post.getDate());
        }
        // Runs last so the rows grow by the same posts the lists just received;
        // notifyDataSetChanged then redraws the whole list.
        addPosts(posts);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: a span count of 1 gives the big layout, and any other
        // count gives the small one.
        return mLayoutManager.getSpanCount() == 1 ? VIEW_TYPE_BIG : VIEW_TYPE_SMALL;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_BIG ? R.layout.item_blog_big : R.layout.item_blog_small;
        return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final PostHolder holder, int position) {
        final DataModelNotificationsBlog post = mItems.get(position);
        holder.title.setText(post.getTitle());
        holder.date.setText(post.getDate());
        holder.excerpt.setText(post.getExcerpt());
        // A failed image load is only logged, so the text fields still show.
        try {
            Glide.with(holder.itemView.getContext()).load(post.getImage()).into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(v.getContext(), ActivitySingleBlog.class);
                    // The "" + prefix turns a null field into the text "null" rather than passing
                    // null as the extra.
                    intent.putExtra("ID", "" + post.getId());
                    intent.putExtra("TITLE", "" + post.getTitle());
                    intent.putExtra("IMAGE_URI", "" + post.getImage());
                    intent.putExtra("DATE", "" + post.getDate());
                    intent.putExtra("EXCERPT", "" + post.getExcerpt());
                    intent.putExtra("CONTENT", "" + post.getContent());
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public static class PostHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView date;
        TextView excerpt;
        ImageView image;

        public PostHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.blog_title);
            date = (TextView) view.findViewById(R.id.blog_date);
            excerpt = (TextView) view.findViewById(R.id.blog_excerpt);
            image = (ImageView) view.findViewById(R.id.blog_image);
        }
    }
}
