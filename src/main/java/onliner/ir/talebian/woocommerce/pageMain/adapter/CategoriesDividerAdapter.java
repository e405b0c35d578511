/*
 * Shows categories in a RecyclerView. Each row has the category image, loaded by Glide with a
 * placeholder and error image, centre crop and rounded corners, plus a title set to selected. The
 * image frame also gets a 1px stroke in Session's navigation colour with a fixed alpha prefix.
 * Tapping the frame stores the category's parent in General.categoryParentId, then opens
 * CategoryThree when archive browse is "sub" and CategoryTwo otherwise. On Lollipop and later the
 * title is used as a shared-element transition.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageCategoryThree.CategoryThree;
import onliner.ir.talebian.woocommerce.pageCategoryTwo.CategoryTwo;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.CategoriesDataModel;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

/**
 * data is a raw List, and each element is cast to CategoriesDataModel when bound. Any other
 * element type throws ClassCastException, outside a try.
 */
public class CategoriesDividerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private LayoutInflater inflater;
    View view;
    /**
     * The constructor replaces this empty default. A null list passed in makes getItemCount throw.
     */
    private List data = Collections.emptyList();
    private boolean escroolAble;


    public CategoriesDividerAdapter(Activity context, List data, boolean escroolAble) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.escroolAble = escroolAble;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the row inflated last stays in this field.
        view = inflater.inflate(R.layout.list_catdivider, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;
        final CategoriesDataModel current = (CategoriesDataModel) data.get(position);

        try {
            int radius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.nopic_onliner).error(R.drawable.nopic_onliner);
            // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
            // image.
            options = options.transforms(new CenterCrop(), new RoundedCorners(radius));
            // Passing General.context ties the request to that context's lifecycle rather than
            // this adapter's activity.
            Glide.with(General.context).load(current.getImage()).apply(options).into(myHolder.cat_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            myHolder.cat_text.setText(current.getTitle());
            // A TextView's marquee scrolling only runs while it is selected, so this is needed if
            // the layout uses marquee.
            myHolder.cat_text.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            myHolder.cat_text.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Drawable drawable = myHolder.layout_catimage_temp.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            // If Session stores "112233", the string becomes "#95112233", an ARGB colour whose
            // alpha byte is 0x95. A background that is not a GradientDrawable throws
            // ClassCastException here, which is caught and leaves the stroke unchanged.
            gradientDrawable.setStroke(1, Color.parseColor("#95" + (new Session(General.context).getNavigationBg())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            myHolder.layout_catimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the branch, so either target activity can read the same parent
                    // id.
                    General.categoryParentId = current.getParent();

                    // A null archive-browse value throws here instead of falling through to
                    // CategoryTwo. The outer try only covers registering the listener, not the
                    // click.
                    if (current.getArchiveBrowse().equals("sub")) {
                        Intent intent = new Intent(context, CategoryThree.class);
                        intent.putExtra("id", "" + current.getId());
                        // Only this intent carries the title; the CategoryTwo intent below carries
                        // only the id.
                        intent.putExtra("title", current.getTitle());

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                myHolder.cat_text.setTransitionName(context.getString(R.string.category_title_trans));
                                Pair p1 = Pair.create(myHolder.cat_text, myHolder.cat_text.getTransitionName());
                                // If building the options or starting the activity throws, it is
                                // only logged and no activity opens. This path has no retry
                                // without the animation.
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(General.activityMain,
                                        p1);
                                context.startActivity(intent, options.toBundle());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    } else {
                        Intent intent = new Intent(context, CategoryTwo.class);
                        intent.putExtra("id", "" + current.getId());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            try {
                                myHolder.cat_text.setTransitionName(context.getString(R.string.category_title_trans));
                                Pair p1 = Pair.create(myHolder.cat_text, myHolder.cat_text.getTransitionName());
                                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(General.activityMain,
                                        p1);
                                context.startActivity(intent, options.toBundle());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the row's image, the frame background whose stroke is tinted, the title, and the
     * clickable frame.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView cat_image;
        ImageView layout_catimage_temp;
        TextView cat_text;
        FrameLayout layout_catimage;

        MyHolder(View itemView) {
            super(itemView);

            this.layout_catimage_temp = (ImageView) itemView.findViewById(R.id.layout_catimage_temp);
            this.cat_image = (ImageView) itemView.findViewById(R.id.image_scrool_cat);
            this.cat_text = (TextView) itemView.findViewById(R.id.cat_text_image);
            this.layout_catimage = (FrameLayout) itemView.findViewById(R.id.layout_catimage);
        }

    }


}
