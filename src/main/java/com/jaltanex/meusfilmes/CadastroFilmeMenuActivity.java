/*
 * Lists every film in tblFilme, sorted by manufacturer and then by name, and opens the film form
 * for adding or editing. Before it starts the form, it writes the mode into a public static field.
 * In edit mode it also writes the tapped row's id and text into static fields, and the form reads
 * all three in its onCreate. Each row shows a space-joined description in one view and the film id
 * in another, and the click handler parses the id back from that second view.
 */
package com.jaltanex.meusfilmes;

import android.app.Dialog;
import android.content.Context;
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

public class CadastroFilmeMenuActivity extends AppCompatActivity {

    private ListView listaCadastroFilme;
    List<String> opcoes;
    ArrayAdapter<String> adaptador;

    Dialog MyDialog;
    Dialog MyDialogAlter;
    private SQLiteDatabase bancoDados;
    private Toolbar toolbarPrincipal;

    private AdView mAdView;

    /**
     * Handoff to CadastroFilmeActivity: acao is "novo" or "editar", and idFilme and nmFilme
     * describe the tapped row; they must be set before each startActivity, since the form reads
     * them when it is created.
     */
    public static String acao;
    public static Integer idFilme;
    public static String nmFilme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_filme_menu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //BANNER
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //BANNER

        try {

            //MENU SUPERIOR
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);

            setSupportActionBar(toolbarPrincipal);
            getSupportActionBar().setTitle(null);
            //MENU SUPERIOR

            //INSTANCIANDO O BANCO DE DADOS
            bancoDados = openOrCreateDatabase("appMeusFilmes", Context.MODE_PRIVATE, null);
            //INSTANCIANDO O BANCO DE DADOS

            recuperarFilmes();

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds one map per film for a SimpleAdapter: key "line1" fills textCadNomeFilme and key
     * "line2" fills textIDFilme, paired by position in cabecalho and idViews.
     */
    private void recuperarFilmes(){
        try{

            //CRIA A LISTA
            listaCadastroFilme = (ListView) findViewById(R.id.listViewCadastroFilmeId);

            //CRIA UM CURSOR E ADICIONA TODOS OS DADOS DA TABELA TBLFILME
            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblFilme ORDER BY nm_fabricante ASC, nm_filme ASC",null);
            long registros = cursor.getCount();

            //PEGA O ID DA COLUNA
            int colunaIDFilme = cursor.getColumnIndex("id_filme");
            int colunaFabricante = cursor.getColumnIndex("nm_fabricante");
            int colunaFilme = cursor.getColumnIndex("nm_filme");
            int colunaFormato = cursor.getColumnIndex("nm_formato");
            int colunaSensibilidade = cursor.getColumnIndex("nm_sensibilidade");
            int colunaTipo = cursor.getColumnIndex("nm_tipo");
            //PEGA O ID DA COLUNA

            String[] cabecalho = {"line1","line2"};
            int[] idViews = {R.id.textCadNomeFilme, R.id.textIDFilme};

            final List<HashMap<String,String>> itens = new ArrayList<HashMap<String, String>>();

            //ANDA AO LONGO DO CURSOR E ATUALIZA O MAP COM NA COLUNA E PEGANDO CADA DADO CONFORME SEU TIPO
            cursor.moveToFirst();
            // Steps by the row count rather than by moveToNext's result; with zero rows the body
            // never runs, so the failed first move is never read.
            for(int i = 0; i < registros; i++){

                HashMap<String,String> item = new HashMap<String,String>();

                // Example: manufacturer A, name B, sensitivity C, format D and type E give "A B C
                // D E"; a null column shows as the text "null" through Java string concatenation.
                item.put("line1",cursor.getString(colunaFabricante) + " " +
                        cursor.getString(colunaFilme) + " " +
                        cursor.getString(colunaSensibilidade) + " " +
                        cursor.getString(colunaFormato) + " " +
                        cursor.getString(colunaTipo));
                // The id is stored as text so that the click handler can read it back from the
                // row's view.
                item.put("line2",cursor.getString(colunaIDFilme));

                itens.add(item);

                cursor.moveToNext();
            }
            cursor.close();
            //ANDA AO LONGO DO CURSOR E ATUALIZA O MAP COM NA COLUNA PEGANDO CADA DADO CONFORME SEU TIPO

            SimpleAdapter adapter = new SimpleAdapter(this,itens,R.layout.line_listview_cadastro_filme_menu,cabecalho,idViews);
            listaCadastroFilme.setAdapter(adapter);

            listaCadastroFilme.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent,View view, int position, long id) {

                    View linha = view;

                    // Reads from the clicked row's own views, so the values match what that row
                    // displays.
                    TextView idFilmeLista = (TextView) linha.findViewById(R.id.textIDFilme);
                    TextView nmFilmeLista = (TextView) linha.findViewById(R.id.textCadNomeFilme);

                    idFilme = Integer.parseInt(idFilmeLista.getText().toString());
                    // nmFilme receives the whole joined line1 text, not only the nm_filme column.
                    nmFilme = nmFilmeLista.getText().toString();
                    acao = "editar";

                    Intent intent = new Intent(CadastroFilmeMenuActivity.this, CadastroFilmeActivity.class);
                    startActivity(intent);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_adicionar:

                // Only acao is set for adding; idFilme and nmFilme keep whatever an earlier edit
                // left, and the form's add path does not use them.
                acao = "novo";

                startActivity(new Intent(CadastroFilmeMenuActivity.this, CadastroFilmeActivity.class));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getFragmentManager().popBackStack();
        } else {

            // With no fragments to pop, back always opens ConfiguracaoActivity anew;
            // FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old one.
            startActivity(new Intent(CadastroFilmeMenuActivity.this, ConfiguracaoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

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
