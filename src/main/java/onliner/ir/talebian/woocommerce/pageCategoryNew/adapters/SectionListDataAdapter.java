/*
 * Binds one category card per item inside a section's horizontal list: its name, its count
 * followed by a fixed text suffix, and a thumbnail loaded with Glide. Tapping a card opens
 * CategoryTwo when General.archiveBrowse is "parent" and CategoryThree otherwise. In both cases
 * the item's id and name are passed as extras. RecyclerViewDataAdapter creates one of these for
 * each non-empty section it binds.
 */
package onliner.ir.talebian.woocommerce.pageCategoryNew.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryNew.models.SingleItemModel;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
    private ArrayList<SingleItemModel> itemsList;
    private Context mContext;
    private Activity activity;
    private Session session;

    public SectionListDataAdapter(Context context, ArrayList<SingleItemModel> itemsList, Activity activity) {
        this.itemsList = itemsList;
        this.mContext = context;
        this.activity = activity;
        session = new Session(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the card root's XML layout params are not resolved
        // against the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_newcard, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int i) {

        final SingleItemModel singleItem = itemsList.get(i);

        // Concatenating with "" turns any value into a String, so a null name shows as the text
        // "null".
        holder.tvTitle.setText("" + singleItem.getName());
        // For a count of 12 the label becomes "12" followed by two spaces, the suffix and two more
        // spaces.
        String count = "" + singleItem.getCount();

        holder.tvCount.setText(count + "  کالا  ");
        String IMAGE_URL = "" + singleItem.getThumbnail();
        // The catch covers only exceptions thrown while the request is built; a load that fails
        // later shows the error drawable, and the placeholder is shown until the image arrives.
        try {

            Glide.with(General.context)
                    .load(IMAGE_URL)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.no_pic_onliner)
                            .error(R.drawable.booked_circle))
                    .into(holder.itemImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is set on every bind, replacing the previous item's listener when the
        // holder is recycled.
        holder.category_1_product_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both targets receive the id as a String and the name as "title"; only the
                // activity class differs.
                if (General.archiveBrowse.equals("parent")) {
                    Intent inn = new Intent(General.context, CategoryTwo.class);
                    inn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inn.putExtra("id", "" + singleItem.getId());
                    inn.putExtra("title", singleItem.getName());
                    General.context.startActivity(inn);
                } else {
                    Intent inn = new Intent(General.context, CategoryThree.class);
                    inn.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    inn.putExtra("id", "" + singleItem.getId());
                    inn.putExtra("title", singleItem.getName());
                    General.context.startActivity(inn);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list reports zero cards instead of throwing.
        return (null != itemsList ? itemsList.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        protected TextView tvCount;
        protected ImageView itemImage;
        protected LinearLayout category_1_product_layout;

        public SingleItemRowHolder(View view) {
            super(view);

            this.tvTitle = (TextView) view.findViewById(R.id.product_fa_title);
            this.tvCount = (TextView) view.findViewById(R.id.product_pricefirst);
            this.itemImage = (ImageView) view.findViewById(R.id.product_image);
            this.category_1_product_layout = (LinearLayout) view.findViewById(R.id.category_product_layout);


        }

    }

}
