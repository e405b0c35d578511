/*
 * Shows a list of icon cards, each backed by a ScrooliconDataModel whose image field holds a JSON
 * string. Binding parses that string once and loads "icon_link" into the image with Glide. It
 * shows "title" only when it is longer than one character. The "link" object is attached to both
 * the image and the row layout, so either tap calls General.openLink. Each key is read in its own
 * try block, so one missing key does not stop the others.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.ScrooliconDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsScroolImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View view;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument, so getItemCount counts whatever list was passed in.
     */
    private List data = Collections.emptyList();
    private Activity context;

    public AdsScroolImageAdapter(Activity context, List data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so XML layout params apply and
        // RecyclerView adds the view itself.
        view = inflater.inflate(R.layout.list_single_card_min_catnew, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyHolder myHolder = (MyHolder) holder;
        // The list is untyped, so each element must be a ScrooliconDataModel or the cast throws
        // ClassCastException.
        final ScrooliconDataModel catnow = (ScrooliconDataModel) data.get(position);

        String title = "";
        JSONObject jsonObjNew = null;
        try {
            jsonObjNew = new JSONObject("" + catnow.getImage());
            try {
                // A missing "icon_link" throws before Glide is called, so the image view is left
                // as it was.
                String icon_link = jsonObjNew.getString("icon_link");
                Glide.with(General.context)
                        .load(icon_link).into(myHolder.image_scroolads);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                title = jsonObjNew.getString("title");
                // A one-character title such as "A" hides the text view, while "AB" shows it; a
                // missing key throws first and leaves the visibility unchanged.
                if (title != null && title.length() > 1) {
                    myHolder.cat_text_image.setText(title);
                    myHolder.cat_text_image.setVisibility(View.VISIBLE);
                } else {
                    myHolder.cat_text_image.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonObjNew stays null when the image data is not valid JSON
        try {
            // With jsonObjNew null this throws NullPointerException, and a missing "link" throws
            // JSONException; either is caught, and no listener is set on the image.
            final JSONObject jsonObjLink = jsonObjNew.getJSONObject("link");
            myHolder.image_scroolads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    General.openLink(context, jsonObjLink);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The same link is attached to the row layout so a tap anywhere on it opens the link,
            // not just a tap on the image.
            final JSONObject jsonObjLink = jsonObjNew.getJSONObject("link");
            myHolder.lay_scroolads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    General.openLink(context, jsonObjLink);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // No null check here, so the list passed to the constructor must not be null.
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_scroolads;
        LinearLayout lay_scroolads;
        TextView cat_text_image;

        MyHolder(View itemView) {
            super(itemView);
            image_scroolads = (ImageView) itemView.findViewById(R.id.image_scroolads);
            lay_scroolads = (LinearLayout) itemView.findViewById(R.id.lay_scroolads);
            cat_text_image = (TextView) itemView.findViewById(R.id.cat_text_image);
        }
    }
}
