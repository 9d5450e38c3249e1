/*
 * Shows a list of stock codes as stock names. Each row looks its code up in the StockRepository
 * singleton and displays the matching StockInfo name. Rows are inflated fresh on every getView
 * call, with no recycling.
 */
package com.jalrovel.bailingniao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrovel.bailingniao.R;
import com.jalrovel.bailingniao.bean.StockInfo;
import com.jalrovel.bailingniao.parser.StockRepository;

import java.util.List;

public class DeptDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> codeList;
    private Context context;

    public DeptDetailAdapter(Context context, List<String> list) {
        inflater = LayoutInflater.from(context);
        this.codeList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return codeList.size();
    }

    @Override
    public Object getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row and repeats the lookup, and
        // no holder is needed.
        View view = inflater.inflate(R.layout.item_dept_detail_gn, null);
        TextView codeText = (TextView) view.findViewById(R.id.code_text);
        String code = codeList.get(position);
        StockInfo info = StockRepository.getInstance().findByAnyMarketCode(code);
        // A null code or a code with no repository match hides the text with GONE, so it takes no
        // space in the row.
        if (code == null || info == null) {
            codeText.setVisibility(View.GONE);
        } else {
            codeText.setText(info.getName());
            codeText.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
