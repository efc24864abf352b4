/*
 * Lists every row of tblTipo, sorted by id_tipo, and starts CadastroTipoActivity to add or edit
 * one. onCreate opens the app database and fills the list through recuperarTipos, and onDestroy
 * closes that handle. The public static fields idTipo, nmTipo and acao are set just before
 * CadastroTipoActivity starts, and that form copies them in its onCreate. A row click sets all
 * three with acao "editar", while the add menu item sets only acao, to "novo".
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

public class CadastroTipoMenuActivity extends AppCompatActivity {

    private AdView mAdView;

    private SQLiteDatabase bancoDados;
    Dialog MyDialog;
    Dialog MyDialogAlter;
    private ListView listaCadastroTipo;
    private Toolbar toolbarPrincipal;
    List<String> opcoes; ArrayAdapter<String> adaptador;

    /**
     * Static, so they survive this instance; idTipo stays null until a row is first clicked, and
     * "novo" leaves the last clicked id and name in place.
     */
    public static Integer idTipo=null;
    public static String nmTipo;
    public static String acao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_tipo_menu);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar_principal);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Inicializa o Ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        //Carrega a propaganda
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        try {
            //Toolbar
            toolbarPrincipal = findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);
            getSupportActionBar().setTitle(null);

            // Has to come before recuperarTipos, whose query runs on this handle.
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);
            recuperarTipos();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one query and turns each row into a map, with the name under "line1" and the id under
     * "line2". colunas and campos pair those keys with textCadNomeTipo and textIDTipo, the row
     * layout's views.
     */
    private void recuperarTipos () {
        try {
            listaCadastroTipo = findViewById(R.id.listViewCadastroTipoId);

            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblTipo ORDER BY id_tipo", null);

            // total sets the loop count, so an empty table yields an adapter with no rows and no
            // cursor reads.
            long total = cursor.getCount();
            int id = cursor.getColumnIndex("id_tipo");
            int nome = cursor.getColumnIndex("nm_tipo");

            String[] colunas = new String[]{"line1", "line2"};
            int[] campos = new int[]{R.id.textCadNomeTipo, R.id.textIDTipo};

            List<HashMap<String, String>> dados = new ArrayList<>();

            cursor.moveToFirst();

            // Starting from moveToFirst, each step reads the current row and then advances, so
            // step i reads row i.
            for (int i = 0; i<total; i++) {
                HashMap<String, String> mapeamento = new HashMap<>();
                mapeamento.put("line1", cursor.getString(nome));
                // The id is kept as text for display; the click handler parses it back with
                // Integer.parseInt.
                mapeamento.put("line2", cursor.getString(id));
                dados.add(mapeamento);
                cursor.moveToNext();
            }
            cursor.close();

            SimpleAdapter adaptador = new SimpleAdapter(this, dados, R.layout.line_listview_cadastro_tipo_menu, colunas, campos);
            listaCadastroTipo.setAdapter(adaptador);

            listaCadastroTipo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Values come from the tapped row's views rather than from position, so they
                    // match what the row shows.
                    TextView txtId = view.findViewById(R.id.textIDTipo);
                    TextView txtNome = view.findViewById(R.id.textCadNomeTipo);

                    idTipo = Integer.parseInt(txtId.getText().toString());
                    nmTipo = txtNome.getText().toString();
                    acao = "editar";

                    Intent alterarTipo = new Intent(CadastroTipoMenuActivity.this, CadastroTipoActivity.class );
                    startActivity(alterarTipo);
                }
            });

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cadastro, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            case R.id.action_adicionar:
                // Only acao is set, so idTipo and nmTipo keep their last values.
                acao="novo";

                Intent addTipo = new Intent(this, CadastroTipoActivity.class );
                startActivity(addTipo);
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Without fragments on the back stack, back opens ConfiguracaoActivity anew, and
        // FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old one.
        if (getFragmentManager().getBackStackEntryCount() > 0)
            getFragmentManager().popBackStack();
        else {
            Intent configuracao = new Intent(this, ConfiguracaoActivity.class );
            configuracao.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(configuracao);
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
