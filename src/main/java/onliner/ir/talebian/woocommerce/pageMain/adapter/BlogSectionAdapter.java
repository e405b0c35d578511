/*
 * Shows blog items as cards in a RecyclerView. Binding a card loads its image with Glide, sets the
 * title and price text, plays a fall-down animation the first time a position is shown, and adds a
 * click handler. The click opens ActivitySingleBlog with the item's id and title, using a
 * shared-element transition on Lollipop and later. Before inflating a card, onCreateViewHolder
 * sets the process default locale and General.context's resources to General.locale. Theme colours
 * come from hex strings in Session, with "#" added in front. A private dialog checks name, phone
 * and count in that order and saves the contact fields to Session.
 */
package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

import onliner.ir.talebian.woocommerce.General;
import onliner.ir.talebian.woocommerce.R;
import onliner.ir.talebian.woocommerce.pageBlog.ActivitySingleBlog;
import onliner.ir.talebian.woocommerce.pageMain.dataModel.BlogItemDataModel;
import onliner.ir.talebian.woocommerce.widget.sharedprefrence.Session;

/**
 * The adapter keeps the list reference it was given, and getItemCount and onBindViewHolder read it
 * directly. If that list changes, a notify call is needed for the shown rows to match it.
 */
public class BlogSectionAdapter extends RecyclerView.Adapter<BlogSectionAdapter.SingleItemRowHolder> {

    private ArrayList<BlogItemDataModel> itemsList;
    private Context mContext;
    /**
     * Holds the raw screen Y, rounded to an int, of the last ACTION_UP on any card's shop icon
     * area. All holders share this one field.
     */
    private int positionBVTouched;
    private String advancedqtyquantitysuffix;
    double advancedqtymax = 0;
    double advancedqtymin = 1;
    double advancedqtystep = 1;
    double advancedqtyvalue = 1;
    private Session session;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    double countMahsool;

    public BlogSectionAdapter(Context context, ArrayList<BlogItemDataModel> itemsList) {
        this.itemsList = itemsList;
        this.mContext = context;
        session = new Session(context);
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The whole locale switch is in a try, so any failure still lets inflation go ahead. It
        // changes Locale's default for the whole process each time a holder is created.
        try {
            String locale = General.locale;
            Locale newLocale = new Locale(locale);
            Locale.setDefault(newLocale);
            Configuration config = new Configuration();
            try {
                // Configuration.setLocale exists only from API 17, so the call is version-gated
                // and caught on its own.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(newLocale);
                    General.context.createConfigurationContext(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The public locale field is also set, so API levels below 17, which skip setLocale,
            // still apply the new locale through updateConfiguration.
            config.locale = newLocale;
            General.context.getResources().updateConfiguration(config,
                    General.context.getResources().getDisplayMetrics());
        } catch (Exception ignored) {

        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_single_card_blog, null);
        return new SingleItemRowHolder(view);
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int i) {

        // Position i indexes itemsList directly. An out-of-range position throws here, outside
        // every try block.
        final BlogItemDataModel singleItem = itemsList.get(i);


        try {
            // Each binding step has its own try, so a failure in one, such as a bad colour string,
            // does not stop the later steps.
            Glide.with(mContext).load(singleItem.getUrl()).into(holder.itemImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Scrolling back to a card bound earlier does not replay its animation, because its
            // position is not above lastPosition.
            setAnimation(holder.cardLayout, i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.tvTitle.setText(singleItem.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Session stores the colour without the '#'. If Color.parseColor rejects the
                // result it throws IllegalArgumentException, which is caught, and the bar keeps
                // its default tint. Tint lists need API 21.
                holder.shopProgress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor("#" + session.getStatusBarBg())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only the regular price gets text here. The sale price view gets a fixed colour, but
            // this method never sets its text.
            holder.regPrice.setText(singleItem.getRegular_price());
            holder.salePrice.setTextColor(Color.parseColor("#ff3131"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The listener captures this bind's singleItem and holder. Recycled holders get a new
            // listener on each bind, so a click always opens the item bound last.
            holder.cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivitySingleBlog.class);
                    // Adding "" in front makes both extras Strings, whatever the getter types are.
                    intent.putExtra("ID", "" + singleItem.getId());
                    intent.putExtra("TITLE", "" + singleItem.getTitle());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            // Transition names come from string resources. The card container and
                            // its image are then paired with them as the two shared elements.
                            holder.cardV.setTransitionName(mContext.getString(R.string.category_card_trans));
                            holder.cardImageV.setTransitionName(mContext.getString(R.string.category_cardImage_trans));
                            Pair p1 = Pair.create(holder.cardV, holder.cardV.getTransitionName());
                            Pair p2 = Pair.create(holder.cardImageV, holder.cardImageV.getTransitionName());
                            // The options are built from General.activityMain. If the start with
                            // the options bundle throws, the inner catch retries without the
                            // animation. If building the options throws, the outer catch only logs
                            // it and no activity starts.
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(General.activityMain,
                                    p1, p2);
                            try {
                                mContext.startActivity(intent, options.toBundle());
                            } catch (Exception e) {
                                mContext.startActivity(intent);
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.quantity_layout_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test", "onClick: ");
            }
        });

        try {
            // Returning false leaves the touch unconsumed, so the view and its parents still get
            // the event for click handling.
            holder.shop_icon_layout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    final int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            // getRawY is measured from the screen, not from the view, so the value
                            // does not depend on where the card is scrolled.
                            positionBVTouched = Math.round(event.getRawY());
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                            break;

                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            String url = singleItem.getUrl();
            // Loads the same URL into the same ImageView a second time. A new Glide into() on a
            // target clears that target's earlier request, so only this one completes.
            Glide.with(mContext).load(url).into(holder.itemImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return (null != itemsList ? itemsList.size() : 0);
    }

    /**
     * Caches the card's child views. Some are kept twice, as a typed field and as a plain View:
     * the title, the image (cardImageV) and category_product_layout (cardV). The latter two are
     * used for the shared-element transition.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView tvTitle;
        protected TextView txet_suffix;
        protected TextView salePrice;
        protected TextView regPrice;
        protected ImageView itemImage;
        protected RelativeLayout cardLayout;
        protected RelativeLayout noStockCover;
        protected ProgressBar shopProgress;
        protected TextView plus;
        protected ImageView shopIcon;
        protected TextView minus;
        protected TextView error_quantity;
        protected ImageView image_no_product_1;
        protected TextView customEditTextQuantity;
        protected TextView add_to_card_text;

        LinearLayout category_product_layout;
        LinearLayout quantity_layout_2;
        LinearLayout add_to_card_ok;
        LinearLayout shop_icon_layout;

        View carditem_vi;
        View tvTitleV;
        View cardImageV;
        View cardV;


        public SingleItemRowHolder(View view) {
            super(view);

            this.carditem_vi = view;
            this.tvTitleV = view.findViewById(R.id.product_fa_title);
            this.tvTitle = (TextView) view.findViewById(R.id.product_fa_title);
            this.txet_suffix = (TextView) view.findViewById(R.id.txet_suffix);
            this.itemImage = (ImageView) view.findViewById(R.id.product_image);
            this.cardImageV = view.findViewById(R.id.product_image);
            this.noStockCover = (RelativeLayout) itemView.findViewById(R.id.no_stock_cover);
            this.regPrice = (TextView) itemView.findViewById(R.id.product_pricefirst);
            this.salePrice = (TextView) itemView.findViewById(R.id.product_price);
            this.cardLayout = (RelativeLayout) itemView.findViewById(R.id.card_layout);
            this.plus = (TextView) itemView.findViewById(R.id.quantity_plus);
            this.add_to_card_ok = (LinearLayout) itemView.findViewById(R.id.add_to_card_ok);
            this.shop_icon_layout = (LinearLayout) itemView.findViewById(R.id.shop_icon_layout);
            this.shopIcon = (ImageView) itemView.findViewById(R.id.shop_icon_cards_product);
            this.add_to_card_text = (TextView) itemView.findViewById(R.id.add_to_card_text);
            this.minus = (TextView) itemView.findViewById(R.id.quantity_minus);
            this.error_quantity = (TextView) itemView.findViewById(R.id.error_quantity);
            this.image_no_product_1 = (ImageView) itemView.findViewById(R.id.image_no_product_1);
            // The tint comes from Session's toolbar colour and is applied once per holder. A
            // colour that cannot be parsed throws here, which this constructor does not catch.
            ImageViewCompat.setImageTintList(image_no_product_1, ColorStateList.valueOf(Color.parseColor("#" + session.getToolbarBg())));
            this.customEditTextQuantity = (TextView) itemView.findViewById(R.id.quantity_edit_text);
            this.quantity_layout_2 = (LinearLayout) itemView.findViewById(R.id.quantity_layout_2);
            this.shopProgress = (ProgressBar) itemView.findViewById(R.id.shop_icon_progress_product);

            this.category_product_layout = (LinearLayout) itemView.findViewById(R.id.category_product_layout);

            this.cardV = itemView.findViewById(R.id.category_product_layout);

        }
    }


    /**
     * A pre-order form dialog that reads its fields from dialog_pre_order and checks them when the
     * submit view is clicked.
     */
    private class CustomDialogClass extends Dialog {

        public TextView no;
        public Dialog d;
        public int countProducts;
        public int idProducts;
        public ProgressBar progressBarDialogComment;
        private TextInputLayout commentName;
        private TextInputLayout commentPhone;
        private TextInputLayout commentEmail;
        private TextInputLayout commentCount;
        private TextInputLayout commentText;


        /**
         * The constructor's count is stored in countProducts. A valid submit later replaces it
         * with the count parsed from the form.
         */
        public CustomDialogClass(Context mContext, int countMahsool, int idProducts) {
            super(mContext);
            this.d = this;
            this.countProducts = countMahsool;
            this.idProducts = idProducts;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature must come before setContentView, or Android throws an
            // AndroidRuntimeException.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_pre_order);
            setCancelable(true);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.comment_blog_layout);
            TextView submitComment = (TextView) findViewById(R.id.comment_blog_submit);
            commentName = (TextInputLayout) findViewById(R.id.commentName);
            commentPhone = (TextInputLayout) findViewById(R.id.commentPhone);
            commentEmail = (TextInputLayout) findViewById(R.id.commentEmail);
            commentCount = (TextInputLayout) findViewById(R.id.commentCount);
            TextView title_preorder_dialogg = (TextView) findViewById(R.id.title_preorder_dialogg);
            title_preorder_dialogg.setText(General.backorder_text);
            progressBarDialogComment = (ProgressBar) findViewById(R.id.progressBarDialogComment);
            commentText = (TextInputLayout) findViewById(R.id.commentText);
            // Fields are prefilled from values saved by an earlier submit. A null from Session
            // shows as the text "null" because of the + "" step.
            commentName.getEditText().setText(session.getCommentName() + "");
            commentPhone.getEditText().setText(session.getCommentPhone() + "");
            commentEmail.getEditText().setText(session.getCommentEmail() + "");


            try {
                // If a Session colour will not parse, the catch leaves the default styling in
                // place without logging.
                submitComment.setBackgroundColor(Color.parseColor("#" + session.getStatusBarBg()));
                rl.setBackgroundColor(Color.parseColor("#" + session.getStatusBarBg()));
            } catch (Exception e) {
            }

            try {
                submitComment.setTextColor(Color.parseColor("#" + session.geticonsColor()));
            } catch (Exception e) {
            }

            submitComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = "";
                    String phone = "";
                    String email = "";
                    String count = "";
                    String commentTextt = "";
                    try {
                        // Errors from the last attempt are cleared first, so after this click only
                        // the first empty field shows an error.
                        commentName.setError(null);
                        commentPhone.setError(null);
                        commentCount.setError(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    name = commentName.getEditText().getText() + "";
                    phone = commentPhone.getEditText().getText() + "";

                    email = commentEmail.getEditText().getText() + "";

                    count = commentCount.getEditText().getText() + "";
                    commentTextt = commentText.getEditText().getText() + "";

                    // Fields are checked in the order name, phone, count, and only the first empty
                    // one gets focus and an error. Email and text may be left empty.
                    if (name.length() < 1) {
                        try {
                            commentName.requestFocus();
                            try {
                                commentName.setError(General.context.getString(R.string.string_lang008));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (phone.length() < 1) {
                        try {
                            commentPhone.requestFocus();
                            try {
                                commentPhone.setError(General.context.getString(R.string.string_lang008));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (count.length() < 1) {
                        try {
                            commentCount.requestFocus();
                            try {
                                commentCount.setError("لطفا تعداد محصول درج شود");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            // The contact fields are saved so the next dialog opens prefilled with
                            // them. The count and the comment text are not saved.
                            session.setCommentName(name);
                            session.setCommentPhone(phone);
                            session.setCommentEmail(email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            // With "3", countProducts becomes 3, the progress bar appears and the
                            // submit view is hidden. With "2.5" or "abc", parseInt throws
                            // NumberFormatException, which is caught, so both views stay as they
                            // were.
                            countProducts = Integer.parseInt(count);
                            progressBarDialogComment.setVisibility(View.VISIBLE);
                            submitComment.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            // Binding positions 0, 1 and 2 animates each one and leaves lastPosition at 2. Binding
            // 1 again afterwards does not animate.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_fall_down);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap, then paints the view's background (or
     * white if it has none) and the view itself onto that copy.
     */
    public Bitmap loadBitmapFromView(View v) {
        v.setDrawingCacheEnabled(true);
        // A copy is taken because disabling the drawing cache on the next line can free the cached
        // bitmap.
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        Canvas c = new Canvas(b);
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(c);
        } else {
            //does not have background drawable, then draw white background on the canvas
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return b;
    }

    /**
     * Turns digits in two non-ASCII ranges into ASCII digits and turns three separator characters
     * into '.', keeping the length the same. A null argument is caught at the replace calls but
     * then throws at arabic.length().
     */
    private static String arabicToDecimal(String arabic) {
        try {
            // Commas also become '.', so "1,5" becomes "1.5" and "1,000" becomes "1.000".
            arabic = arabic.replace(",", ".");
            arabic = arabic.replace("\u066c", ".");
            arabic = arabic.replace("\u066b", ".");
        } catch (Exception e) {
            e.printStackTrace();
        }
        char[] chars = new char[arabic.length()];
        for (int i = 0; i < arabic.length(); i++) {
            char ch = arabic.charAt(i);
            // Each range is shifted so its first character maps to '0'. For example 0x0663 minus
            // (0x0660 - '0') gives '3'. Characters outside both ranges are kept unchanged.
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    private void logUser(String type) {

    }
}
