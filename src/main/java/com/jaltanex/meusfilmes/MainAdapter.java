/*
 * Extends SimpleAdapter to tint each row's stock quantity cell by the status text bound into the
 * same row. getView lets the superclass bind the row's map values first, then reads the status
 * label and picks a background color from it.
 */
package com.jaltanex.meusfilmes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class MainAdapter extends SimpleAdapter {

    /**
     * These are fields but are reassigned on every getView call, so they only refer to the row
     * bound last.
     */
    TextView labelStatusFilme;
    TextView labelQuantidadeEstoque;


    public MainAdapter(Context context, List<HashMap<String, String>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int posicao, View convertView, ViewGroup parent) {

        View settedView = super.getView(posicao, convertView, parent);

        labelQuantidadeEstoque = (TextView)settedView.findViewById(R.id.textQuantidadeEstoque);
        labelStatusFilme = (TextView)settedView.findViewById(R.id.textStatus);

        // Only "vencer", "vencendo", "vencido" and empty text set a background; any other status
        // leaves the cell's background unchanged.
        if (labelStatusFilme.getText().toString().equals("vencer")) {
            labelQuantidadeEstoque.setBackgroundResource(R.color.fundoVencer);
        }else if(labelStatusFilme.getText().toString().equals("vencendo")){
            labelQuantidadeEstoque.setBackgroundResource(R.color.fundoVencendo);
        }else if(labelStatusFilme.getText().toString().equals("vencido")){
            labelQuantidadeEstoque.setBackgroundResource(R.color.fundoVencido);
        }else if (labelStatusFilme.getText().toString().equals("")) {
            labelQuantidadeEstoque.setBackgroundResource(R.color.backgroundTelas);
        }
        return settedView;
    }
}
