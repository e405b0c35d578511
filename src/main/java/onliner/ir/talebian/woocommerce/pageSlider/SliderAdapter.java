/*
 * Feeds a ViewPager2 with slide images. Each page inflates item_viewpager and loads the item's
 * image address with Glide. On tap, it parses the item's link address as JSON and hands it to
 * General.openLink. Binding the second-to-last page posts a runnable that appends the items to the
 * same list again, so paging keeps going past the original end.
 */
package onliner.ir.talebian.woocommerce.pageSlider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

    /**
     * Shared with the caller and grown in place by the runnable; getItemCount reads its current
     * size, so the pager sees the added pages after notifyDataSetChanged.
     */
    private List<SliderItems> sliderItems;
    private ViewPager2 viewPager2;
    /**
     * Captured from the parent in onCreateViewHolder; setImage and the click handler use it, so
     * they depend on a holder having been created first.
     */
    private Context context;

    public SliderAdapter(List<SliderItems> sliderItems, ViewPager2 viewPager2) {
        this.sliderItems = sliderItems;
        this.viewPager2 = viewPager2;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        holder.setImage(sliderItems.get(position));
        // With four items this fires when position 2 is bound; post defers the list change until
        // after the current bind, because the adapter's data must not change while RecyclerView is
        // laying out.
        if (position == sliderItems.size() - 2) {
            viewPager2.post(runnable);
        }
    }

    @Override
    public int getItemCount() {
        return sliderItems.size();
    }

    class SliderViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageSlide);
        }

        void setImage(final SliderItems sliderItems) {
            try {
                // A failure thrown here is only printed, leaving the image empty while the click
                // listener below is still attached.
                Glide.with(SliderAdapter.this.context).load(sliderItems.getImageAddress()).apply(new RequestOptions().fitCenter().dontTransform()).into(this.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject(sliderItems.getlinkAddress());
                        // Only objects with more than one key are opened; an empty or one-key
                        // object, like text that is not JSON, makes the tap do nothing.
                        if (object.length() > 1) {
                            General.openLink(SliderAdapter.this.context, object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        }

    }
    // Appends the items again so the slider keeps scrolling near the end
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sliderItems.addAll(sliderItems);
            notifyDataSetChanged();
        }
    };


}
