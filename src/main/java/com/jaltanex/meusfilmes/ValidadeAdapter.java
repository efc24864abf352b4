/*
 * List adapter for the expiry list. After the standard SimpleAdapter binding, it colours each
 * row's count box by the status text bound into textStatus, giving "vencer", "vencendo" and
 * "vencido" each their own colour resource.
 */
package com.jaltanex.meusfilmes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ValidadeAdapter extends SimpleAdapter {

    public ValidadeAdapter(Context context, List<HashMap<String, String>> list, int layout,
                         String[] from, int[] to)
    {
        super(context, list, layout, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);

        TextView textCount = row.findViewById(R.id.textCount);

        TextView textStatus = row.findViewById(R.id.textStatus);
        // A status that matches none of the three leaves the background the row view already had,
        // which for a recycled convertView is the earlier row's colour.
        if (textStatus.getText().toString().equals("vencer")) {
            textCount.setBackgroundResource(R.color.fundoVencer);
        } else if (textStatus.getText().toString().equals("vencendo")) {
            textCount.setBackgroundResource(R.color.fundoVencendo);
        } else if (textStatus.getText().toString().equals("vencido")) {
            textCount.setBackgroundResource(R.color.fundoVencido);
        }

        return row;
    }

}
