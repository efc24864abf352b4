/*
 * Lists every tblFormato row, ordered by id, and opens the format form for a new row or for a
 * clicked one. Its public static fields idFormato, nmFormato and acao hand the choice to
 * CadastroFormatoActivity: a row click sets all three with "editar", the add item sets only acao
 * to "novo", then the form starts and reads them in its onCreate. The list is built once, in
 * onCreate; the form reopens this screen with FLAG_ACTIVITY_CLEAR_TOP after each change, and that
 * new instance runs the query again.
 */
package com.jaltanex.meusfilmes;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CadastroFormatoMenuActivity extends AppCompatActivity {
    private Toolbar toolbarPrincipal;
    private ListView listaCadastroFormato;
    private SQLiteDatabase bancoDados;
    /**
     * Id, name and mode read by CadastroFormatoActivity in its onCreate; they must be set before
     * that screen starts. The add item leaves idFormato and nmFormato at the last clicked row's
     * values.
     */
    public static Integer idFormato;
    public static String nmFormato;
    public static String acao;
    List<String> opcoes;
    ArrayAdapter<String> adaptador;
    Dialog MyDialog;
    Dialog MyDialogAlter;
    private AdView mAdView;

    @Override
    public void onBackPressed(){
        if(this.getFragmentManager().getBackStackEntryCount() > 0) {
            this.getFragmentManager().popBackStack();
        }else{
            // With no fragments to pop, back opens ConfiguracaoActivity anew;
            // FLAG_ACTIVITY_CLEAR_TOP closes this list and the old one.
            startActivity(new Intent(CadastroFormatoMenuActivity.this, ConfiguracaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_formato_menu);

        toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Starts the Mobile Ads SDK and loads a banner into the layout's adView.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try {
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);
            getSupportActionBar().setTitle(null);

            // The database must be open before recuperarFormatos queries it.
            bancoDados = openOrCreateDatabase("appMeusFilmes",0,null);
            recuperarFormatos();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads each row into a map with "line1" holding the name and "line2" the id as text.
     * SimpleAdapter copies those values into textCadNomeFormato and textIDFormato of each list
     * row, and the click handler later reads them back from those views.
     */
    private void recuperarFormatos() {
        try {
            listaCadastroFormato = (ListView) findViewById(R.id.listViewCadastroFormatoId);

            Cursor consulta = bancoDados.rawQuery("SELECT * FROM tblFormato ORDER BY id_formato",null);

            int linhasRetornadas = consulta.getCount();

            int indiceId = consulta.getColumnIndex("id_formato");
            int indiceNome = consulta.getColumnIndex("nm_formato");


            String[] from = {"line1", "line2"};
            int[] to = {R.id.textCadNomeFormato,R.id.textIDFormato};
            List<Map<String, String>> data = new ArrayList<Map<String, String>>();

            // The loop runs getCount times after moveToFirst, so with no rows it never runs and
            // the list is shown empty.
            consulta.moveToFirst();
            for (int i = 0; i < linhasRetornadas; i++) {
                HashMap<String, String> listRow = new HashMap<String, String>();
                listRow.put("line1", consulta.getString(indiceNome));
                // getString returns an integer column as text, e.g. 7 becomes "7", which the click
                // handler turns back into a number.
                listRow.put("line2", consulta.getString(indiceId));
                data.add(listRow);
                consulta.moveToNext();
            }
            consulta.close();
            final SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.line_listview_cadastro_formato_menu, from, to);
            listaCadastroFormato.setAdapter(adapter);

            listaCadastroFormato.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        //Método OnItemClick da classe AdapterView.OnItemClickListener
                        //parent - AdapterView em que ocorreu o clique
                        //view - Célula clicada
                        //position - Linha clicada
                        //id - ID da linha clicada
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            TextView txtId = (TextView) view.findViewById(R.id.textIDFormato);
                            TextView txtNome = (TextView) view.findViewById(R.id.textCadNomeFormato);

                            // parseInt works because textIDFormato holds the id text stored under
                            // "line2"; the static fields must be set before startActivity so the
                            // form's onCreate can read them.
                            idFormato = Integer.parseInt(txtId.getText().toString());
                            nmFormato = txtNome.getText().toString();
                            acao = "editar";

                            Intent intent = new Intent(CadastroFormatoMenuActivity.this,CadastroFormatoActivity.class);
                            startActivity(intent);
                        }
                    }
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate o menu; isso adiciona itens à barra de ação, se presente.
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_adicionar:
                //abrir a pagina de cadastro
                acao = "novo";
                // Only acao is reset here; the form in "novo" mode does not load idFormato or
                // nmFormato.
                startActivity(new Intent(CadastroFormatoMenuActivity.this, CadastroFormatoActivity.class));
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle opened in onCreate belongs to this screen and closes with it.
        if (bancoDados != null) {
            bancoDados.close();
        }
    }
}
