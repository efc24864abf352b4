/*
 * List adapter for cameras that lets SimpleAdapter bind each row from its map, then picks the
 * row's format image from the text bound into textIconeCamera.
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

public class CadastroCameraAdapter extends SimpleAdapter {

    public CadastroCameraAdapter(Context context,
                                 List<HashMap<String, String>> data,
                                 int resource,
                                 String[] from,
                                 int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * The text "35mm", "MF" or "GF", the values the camera screen saves as its icon, selects the
     * coloured image; any other text sets no image here, so the view keeps what binding or an
     * earlier row left.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        ImageView icone = (ImageView) v.findViewById(R.id.imageIcone);
        TextView texto = (TextView) v.findViewById(R.id.textIconeCamera);

        //verificar o texto da linha em que estamos
        if(texto.getText().toString().equals("35mm")){
            icone.setImageResource(R.drawable.camera_135);
        }else if(texto.getText().toString().equals("MF")){
            icone.setImageResource(R.drawable.camera_mf);
        }else if(texto.getText().toString().equals("GF")){
            icone.setImageResource(R.drawable.camera_gf);
        }

        return v;
    }

}
