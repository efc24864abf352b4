/*
 * Extends SimpleAdapter for the history list. After the standard key-to-view binding, each row
 * gets camera and film icons chosen by its format text and a done icon whose visibility follows
 * its status text.
 */
package com.jaltanex.meusfilmes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class HistoricoAdapter extends SimpleAdapter {


    public HistoricoAdapter(Context context, List<HashMap<String, String>> dados, int resource, String[] from, int[] to) {
        super(context, dados, resource, from, to);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        View view = super.getView(i, convertView, parent);

        ImageView imageDone = (ImageView) view.findViewById(R.id.imageDone);
        TextView textStatus = (TextView) view.findViewById(R.id.textStatusHistorico);

        ImageView imageCamera = (ImageView) view.findViewById(R.id.imageViewCamera);
        TextView textFormato = (TextView) view.findViewById(R.id.textHistIconeCamera);

        ImageView imageFilme = (ImageView) view.findViewById(R.id.imageViewFilme);

        // Coloca a imagem
        if(textFormato.getText().toString().equals("35mm")) {
            imageCamera.setImageResource(R.drawable.camera_135);
            imageFilme.setImageResource(R.drawable.filme_135);
        } else if(textFormato.getText().toString().equals("MF")) {
            imageCamera.setImageResource(R.drawable.camera_mf);
            imageFilme.setImageResource(R.drawable.filme_mf);
        } else if(textFormato.getText().toString().equals("GF")) {
            imageCamera.setImageResource(R.drawable.camera_gf);
            imageFilme.setImageResource(R.drawable.filme_gf);
        }

        if(textStatus.getText().toString().equals("I")) {
            imageDone.setVisibility(View.INVISIBLE);
        } else {
            imageDone.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
