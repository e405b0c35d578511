package onliner.ir.talebian.woocommerce.pageSlider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageBlog.ActivityBlog;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageSellerCategory.SallerCategory;
import onliner.ir.talebian.woocommerce.pageSingle.ImmersiveDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

    private List<SliderItems> sliderItems;
    private ViewPager2 viewPager2;
    private Context Contextt;

    public SliderAdapter(List<SliderItems> sliderItems, ViewPager2 viewPager2) {
        this.sliderItems = sliderItems;
        this.viewPager2 = viewPager2;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Contextt = parent.getContext();
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewpager, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        holder.setImage(sliderItems.get(position));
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
                Glide.with(SliderAdapter.this.Contextt).load(sliderItems.getImageAddress()).apply(new RequestOptions().fitCenter().dontTransform()).into(this.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject object = new JSONObject(sliderItems.getlinkAddress());
                        if (object.length() > 1) {
                            intentClickBanner(object);
                        }
                    } catch (JSONException ignored) {
                        ignored.printStackTrace();
                    }catch (Exception ignored) {
                        ignored.printStackTrace();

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


    private void intentClickBanner(JSONObject object) {
        String type = "";
        String data = "";
        try {
            type = object.getString("type");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        try {
            data = object.getString("data");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }

        if (type.contains("OpenWebsite")) {
            if (data.length() > 5) {
                General.startBrowserr(this.Contextt, data);
            }
        } else if (type.contains("OpenTelegramChannel")) {

            try {
                Intent n = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + data.trim()));
                n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.Contextt.startActivity(n);
            } catch (Exception e) {
                try {
                    Intent n = new Intent(Intent.ACTION_VIEW);
                    n.setData(Uri.parse("https://web.telegram.org/#/im?p=@" + data.trim()));
                    n.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.Contextt.startActivity(n);

                } catch (Exception e2) {
                    Toast.makeText(this.Contextt, General.context.getString(R.string.string_lang292), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (type.contains("OpenInstagram")) {
            try {
                Uri uri = Uri.parse("http://instagram.com/_u/" + data);
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    this.Contextt.startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    this.Contextt.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/" + data)));
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else if (type.contains("CallNumber")) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + data));
                this.Contextt.startActivity(intent);
            } catch (Exception ex3) {
                ex3.printStackTrace();
            }
        } else if (type.contains("DeepLinkArchive")) {
            try {
                String level = object.getString("level");
                String id = object.getString("data");
                if (level.equals("2")) {
                    Intent intent = new Intent(this.Contextt, CategoryTwo.class);
                    intent.putExtra("id", "" + id);
                    this.Contextt.startActivity(intent);
                } else {
                    Intent intent = new Intent(this.Contextt, CategoryThree.class);
                    intent.putExtra("id", "" + id);
                    this.Contextt.startActivity(intent);
                }

            } catch (JSONException exx) {
                exx.printStackTrace();
            }
        } else if (type.contains("DeepLinkSingle")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(this.Contextt, ImmersiveDetailActivity.class);
                intent.putExtra("id", "" + id);
                this.Contextt.startActivity(intent);
            } catch (Exception exx) {

            }
        } else if (type.contains("VendorPage")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(this.Contextt, SallerCategory.class);
                intent.putExtra("VENDOR_ID", "" + id);
                intent.putExtra("VENDOR_NAME", "");
                this.Contextt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.contains("SingleBlog")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(this.Contextt, ActivitySingleBlog.class);
                intent.putExtra("ID", "" + id);
                intent.putExtra("IMAGE_URI", "");
                intent.putExtra("TITLE", "");
                intent.putExtra("DATE", "");
                intent.putExtra("EXCERPT", "");
                intent.putExtra("CONTENT", "");
                this.Contextt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.contains("SingleArchive")) {
            try {
                String id = object.getString("data");
                Intent intent = new Intent(this.Contextt, ActivityBlog.class);
                intent.putExtra("idBlog", "" + id);
                this.Contextt.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
