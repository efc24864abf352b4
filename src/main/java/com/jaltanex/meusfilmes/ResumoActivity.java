/*
 * Builds a summary of film stock and purchase quantities from the local SQLite database and shows
 * it as a list. onCreate sets up the toolbar and ad, opens the database and calls recuperarFilmes.
 * That method reads every format and type, sums tblFilme quantities for each format and type pair
 * and for each format, and fills three parallel lists. Each format contributes one row per type, a
 * format total row and a blank separator, and a grand total row ends the list. The lists are then
 * turned into maps for a SimpleAdapter.
 */
package com.jaltanex.meusfilmes;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResumoActivity extends AppCompatActivity {

    List<String> opcoes;
    ArrayAdapter<String> adaptador;
    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    private ListView listaResumo;
    private AdView mAdView;
    Dialog MyDialog;
    Dialog MyDialogAlter;
    public static Integer idFilme;
    public static String acao;
    public static String nmFilme;
    /**
     * These lists are filled by recuperarFilmes. listLabel, listEstoque and listComprado always
     * grow together, so the same index in each holds the label, stock and purchase values of one
     * displayed row.
     */
    ArrayList<String> listFormatos;
    ArrayList<String> listTipo;
    ArrayList<String> listEstoque;
    ArrayList<String> listComprado;
    ArrayList<String> listLabel;

    /**
     * Running sums of stock and purchases over every format. Each format total query adds to them,
     * and the final row shows them.
     */
    int totalfilmeEstoque = 0;
    int totalfilmeCompra = 0;
    /**
     * Number of formats and number of types read from tblFormato and tblTipo. Together they give
     * the row count used to build the adapter data.
     */
    int totalRegistros = 0;
    int totalRegistrosT = 0;
    String vazio = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumo);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_principal));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try{
            // Recuperar barra superior
            toolbarPrincipal = (Toolbar)findViewById(R.id.toolbar_principal);
            setSupportActionBar( toolbarPrincipal );
            getSupportActionBar().setTitle( null );

            //Recuperar Banco de Dados
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

            //Funcão para recuperar filmes
            recuperarFilmes();

        }catch (Exception e){
            e.printStackTrace();
        }
    } //Fecha metodo OnCreate

    //Recuperar Filmes Estoque - View
    @SuppressWarnings("unchecked")
    private void recuperarFilmes(){

        try{
            listaResumo = (ListView) findViewById(R.id.listViewResumoId);

            String consultaFormatoSQL = "SELECT nm_formato FROM tblFormato ORDER BY id_formato";
            // The format cursor stays open while the nested queries below run. It is closed only
            // after every format has been processed.
            Cursor cursorFormato = bancoDados.rawQuery(consultaFormatoSQL, null);

            cursorFormato.moveToFirst();
            totalRegistros = cursorFormato.getCount();

            String consultaTipoSQL = "SELECT nm_tipo FROM tblTipo ORDER BY id_tipo";
            Cursor cursorTipo = bancoDados.rawQuery(consultaTipoSQL, null);

            cursorTipo.moveToFirst();
            totalRegistrosT = cursorTipo.getCount();

            // Type names are loaded once into listTipo and the cursor is closed, so the per-format
            // loop can reuse them without querying tblTipo again.
            listTipo = new ArrayList<String>();

            if(cursorTipo.getCount() > 0) {
                do {
                    String NomeTipo = cursorTipo.getString(cursorTipo.getColumnIndex("nm_tipo"));
                    listTipo.add(NomeTipo);
                } while (cursorTipo.moveToNext());
            }
            cursorTipo.close();

            listFormatos = new ArrayList<String>();
            listLabel = new ArrayList<String>();
            listEstoque = new ArrayList<String>();
            listComprado = new ArrayList<String>();

            if(cursorFormato.getCount() > 0) {
                if (cursorFormato.moveToFirst()) {
                    do {

                        String NomeFormato = cursorFormato.getString(cursorFormato.getColumnIndex("nm_formato"));

                        // Adds one row per type, in tblTipo id order. Even when a format has no
                        // films of a type, the aggregate query still returns exactly one row, so
                        // moveToFirst has a row to read.
                        for (int i = 0; i <= totalRegistrosT-1; i++){

                            String tipoElement = listTipo.get(i);

                            // Format and type names are bound through ? parameters rather than
                            // pasted into the SQL text.
                            String consulta = "SELECT SUM(nr_quantidade_estoque) AS TotalEstoque, SUM(nr_quantidade_compra) AS TotalCompra FROM tblFilme WHERE nm_formato=? AND nm_tipo=?";
                            Cursor cursorValores = bancoDados.rawQuery(consulta, new String[]{String.valueOf(NomeFormato), String.valueOf(tipoElement)});
                            cursorValores.moveToFirst();

                            // The row label joins the format and type names. For example, format
                            // 35mm and type Colorido give "Filme 35mm Colorido".
                            String formatoElementLabel = "Filme "+NomeFormato +" "+ listTipo.get(i);
                            String formatoElement = String.valueOf(cursorValores.getInt(0));
                            String compraElement = String.valueOf(cursorValores.getInt(1));
                            cursorValores.close();

                            listLabel.add(formatoElementLabel);
                            listEstoque.add(formatoElement);
                            listComprado.add(compraElement);
                        }

                        // The format total filters only by format, so it also counts films whose
                        // nm_tipo matches no row of tblTipo. It need not equal the sum of the
                        // per-type rows above.
                        String consulta = "SELECT SUM(nr_quantidade_estoque) AS TotalEstoque, SUM(nr_quantidade_compra) AS TotalCompra FROM tblFilme WHERE nm_formato=?";
                        Cursor cursorValores = bancoDados.rawQuery(consulta, new String[]{String.valueOf(NomeFormato)});
                        cursorValores.moveToFirst();

                        String formatoElementLabel = "TOTAL DE FILME " + NomeFormato;
                        String formatoElement = String.valueOf(cursorValores.getInt(0));

                        String compraElement = String.valueOf(cursorValores.getInt(1));

                        listLabel.add(formatoElementLabel);
                        listEstoque.add(formatoElement);
                        listComprado.add(compraElement);

                        // Empty strings make a blank separator row after each format's total.
                        listLabel.add(vazio);
                        listEstoque.add(vazio);
                        listComprado.add(vazio);

                        // The sums are read again from the still open cursor before it is closed.
                        // They are the same values shown in the format total row.
                        int totalfilmeProvisorioE = cursorValores.getInt(0);
                        int totalfilmeProvisorioC = cursorValores.getInt(1);
                        cursorValores.close();
                        totalfilmeEstoque += totalfilmeProvisorioE;
                        totalfilmeCompra += totalfilmeProvisorioC;

                        listFormatos.add(NomeFormato);
                    } while (cursorFormato.moveToNext());
                }
            }
            cursorFormato.close();

            // The grand total row is appended after the loop, so it is always last. With no
            // formats it shows 0 and 0 and is the only row.
            listLabel.add("TOTAL DE FILMES");
            listEstoque.add(String.valueOf(totalfilmeEstoque));
            listComprado.add(String.valueOf(totalfilmeCompra));

            String[] from = new String[]{"line1", "line2", "line3" };
            int[] to = new int[]{R.id.textLabel, R.id.textQuantidadeEstoque, R.id.textQuantidadeCompra};

            List<HashMap<String, String>> fillMaps = new ArrayList<HashMap<String, String>>();

            // The row count matches the list sizes: each format adds totalRegistrosT type rows,
            // one total row and one blank row, and the grand total adds one. For example, 2
            // formats and 3 types give (3+2)*2+1 = 11 rows.
            Integer totalLinhas = ((totalRegistrosT+2)*totalRegistros)+1;
            for(int i = 0; i < totalLinhas; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                //DEFINE indice, FORMATO, QUANTIDADE
                map.put("line1", listLabel.get(i));
                map.put("line2", String.valueOf(listEstoque.get(i)));
                map.put("line3", String.valueOf(listComprado.get(i)));
                fillMaps.add(map);
            }

            // cria o adapter usando o line_listview_resumo
            SimpleAdapter adapter = new SimpleAdapter(this, fillMaps, R.layout.line_listview_resumo, from, to);

            // Seta o adapter
            listaResumo.setAdapter(adapter);

            listaResumo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int posicao, long id) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the toolbar's up arrow is handled here. It goes through onBackPressed, so both ways
        // out of the screen behave the same.
        switch (item.getItemId()){

            case android.R.id.home:
                onBackPressed();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * When no fragment is on the back stack, this opens ConfiguracaoActivity anew, and
     * FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old one.
     */
    @Override
    public void onBackPressed() {

        // se houver fragmentos
        if(this.getFragmentManager().getBackStackEntryCount() > 0)
            this.getFragmentManager().popBackStack();

            // se nao houver fragmentos
        else
            startActivity(new Intent(this, ConfiguracaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database handle opened in onCreate belongs to this screen and closes with it.
        if (bancoDados != null) {
            bancoDados.close();
        }
    }
}//Fecha Classe
