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

/**
 * Lists manufacturers by name. The static fields are what CadastroFabricanteActivity reads in
 * onCreate to choose its mode and record.
 */
public class CadastroFabricanteMenuActivity extends AppCompatActivity {

    Dialog MyDialog;
    Dialog MyDialogAlter;
    /**
     * nmFabricante and idFabricante are set only by a row click. "novo" leaves them holding the
     * last clicked manufacturer.
     */
    public static String nmFabricante;
    public static Integer idFabricante;
    public static String acao;

    List <String> opcoes;
    ArrayAdapter<String> adaptador;
    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    private ListView listaCadastroFabricante;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_fabricante_menu);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_principal));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Anuncio do AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Banner AdMob
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Setup errors are only printed, and the screen stays open with an empty or partial list.
        try {
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);

            // Remover Titulo
            getSupportActionBar().setTitle(null);

            //Recuperar acesso ao banco de dados
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

            // Montar listagem de fabricantes
            recuperarFabricantes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void recuperarFabricantes (){

        try {
            listaCadastroFabricante = (ListView) findViewById(R.id.listViewCadastroFabricanteId);
            // SELECT * is fine here because columns are found by name below.
            String sql = "SELECT * FROM tblFabricante ORDER BY nm_fabricante ASC";
            Cursor cursor = bancoDados.rawQuery(sql, null);

            // Recuperar id e nome do fabricante
            long totalFabricantes = cursor.getCount();
            int indiceIdFabricante = cursor.getColumnIndex("id_fabricante");
            int indiceNmFabricante = cursor.getColumnIndex("nm_fabricante");

            // Atribuir Fabricante adapter
            String[] de = {"line1", "line2"};
            int[] para = {R.id.textCadNomeFabricante, R.id.textIDFabricante};

            // Lista de fabricantes
            List<HashMap<String, String>> listaFabricantes = new ArrayList<HashMap<String, String>>();

            // Adicionar informações ao SimpleAdapter
            cursor.moveToFirst();
            // The loop runs getCount times from the first row, so no manufacturers means an empty
            // list.
            for (int i = 0; i < totalFabricantes; i++){

                //Adicionar a Lista
                HashMap<String, String> mapaFabricantes = new HashMap<String, String>();
                mapaFabricantes.put("line1", cursor.getString(indiceNmFabricante));
                // The id is stored as text in textIDFabricante, and the click handler parses it
                // back from there.
                mapaFabricantes.put("line2", cursor.getString(indiceIdFabricante));
                listaFabricantes.add(mapaFabricantes);

                cursor.moveToNext();
            }
            cursor.close();

            SimpleAdapter adapterFabricante = new SimpleAdapter(
                    this,
                    listaFabricantes,
                    R.layout.line_listview_cadastro_fabricante_menu,
                    de,
                    para
            );

            listaCadastroFabricante.setAdapter(adapterFabricante);

            // Clique em fabricante
            listaCadastroFabricante.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Id and name come from the clicked row's views, which SimpleAdapter filled
                    // from the same maps.
                    TextView idFab = (TextView) view.findViewById(R.id.textIDFabricante);
                    TextView nmFab = (TextView) view.findViewById(R.id.textCadNomeFabricante);

                    //Passar ID e Nome para activity de cadastro de fabricantes
                    idFabricante = Integer.parseInt(idFab.getText().toString());
                    nmFabricante  = nmFab.getText().toString();
                    acao = "editar";

                    // Enviar para activity de cadastro de fabricantes
                    Intent telaCadastroFabricanteActivity = new Intent(CadastroFabricanteMenuActivity.this, CadastroFabricanteActivity.class);
                    startActivity(telaCadastroFabricanteActivity);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Menu adicionar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        return true;
    }

    // Botão retornar na toolbar e menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Adicionar fabricante
            case R.id.action_adicionar :
                //Botao adicionar foi pressionado
                acao = "novo";
                Intent telaCadastroFabricanteActivity = new Intent(CadastroFabricanteMenuActivity.this, CadastroFabricanteActivity.class);
                startActivity(telaCadastroFabricanteActivity);
                return true;

            // Botão retornar na toolbar
            case android.R.id.home:
                onBackPressed();
                // app icon in action bar clicked; go home
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }

    // Função retornar a activity anterior
    @Override
    public void onBackPressed()
    {
        // check if there are fragments to go back or else go back as would normally
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else
        {
            // A new ConfiguracaoActivity is started; FLAG_ACTIVITY_CLEAR_TOP closes this list and
            // the ConfiguracaoActivity below it, so the back stack does not grow.
            Intent activityConfiguracao = new Intent(CadastroFabricanteMenuActivity.this, ConfiguracaoActivity.class);
            activityConfiguracao.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(activityConfiguracao);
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
