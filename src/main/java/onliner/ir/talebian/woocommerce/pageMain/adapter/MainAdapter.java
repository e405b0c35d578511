package onliner.ir.talebian.woocommerce.pageMain.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import onliner.ir.talebian.woocommerce.pageMain.dataModel.MainDataModel;
import onliner.ir.talebian.woocommerce.pageMain.listener.QuantityChangeListener;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<MainDataModel> data;
    private ArrayList<String> rows;
    private ArrayList<Integer> layouts;
    private QuantityChangeListener quantityChangeListener;

    public MainAdapter(Activity activity, List<MainDataModel> data, ArrayList<String> rows, ArrayList<Integer> layouts, QuantityChangeListener quantityChangeListener) {
        this.activity = activity;
        this.data = data;
        this.rows = rows;
        this.layouts = layouts;
        this.quantityChangeListener = quantityChangeListener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(layouts.get(viewType), parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
