/*
 * Shows the rows of tblSensibilidade as a list sorted by nr_sensibilidade and opens
 * CadastroSensibilidadeActivity to add or edit one. onCreate opens the app database and fills the
 * list through recuperarSensibilidades, and onDestroy closes that handle. Before either screen
 * change, the public static fields idSensibilidade, nmSensibilidade and acao are set, so they are
 * the values present when CadastroSensibilidadeActivity starts. A list click sets all three with
 * acao "editar", while the add menu item sets only acao, to "novo".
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

public class CadastroSensibilidadeMenuActivity extends AppCompatActivity {

    private AdView mAdView;

    private SQLiteDatabase bancoDados;
    Dialog MyDialog;
    Dialog MyDialogAlter;
    private ListView listaCadastroSensibilidade;
    private Toolbar toolbarPrincipal;
    List<String> opcoes; ArrayAdapter<String> adaptador;

    /**
     * Static, so the values outlive this screen instance; idSensibilidade stays null until a row
     * is first clicked, and the add action leaves the last clicked id and name in place.
     */
    public static Integer idSensibilidade=null;
    public static String nmSensibilidade;
    public static String acao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_sensibilidade_menu);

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

            // The handle must be open before recuperarSensibilidades runs, because the query there
            // goes through it.
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);
            recuperarSensibilidades();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row in one query and builds one map per row, with the name under "line1" and the
     * id under "line2". SimpleAdapter then copies each key into the TextView at the same index of
     * campos in the row layout.
     */
    private void recuperarSensibilidades () {
        try {
            listaCadastroSensibilidade = findViewById(R.id.listViewCadastroSensibilidadeId);

            Cursor cursor = bancoDados.rawQuery("SELECT * FROM tblSensibilidade ORDER BY nr_sensibilidade ASC", null);

            // total bounds the loop; on an empty table the loop never runs and the list gets an
            // adapter with no rows.
            long total = cursor.getCount();
            int id = cursor.getColumnIndex("id_sensibilidade");
            int nome = cursor.getColumnIndex("nm_sensibilidade");

            // colunas and campos are parallel: "line1" goes to textCadNomeSensibilidade and
            // "line2" goes to textIDSensibilidade.
            String[] colunas = new String[]{"line1", "line2"};
            int[] campos = new int[]{R.id.textCadNomeSensibilidade, R.id.textIDSensibilidade};

            List<HashMap<String, String>> dados = new ArrayList<>();

            cursor.moveToFirst();

            // The cursor starts on the first row and moveToNext runs after each map, so step i
            // reads row i.
            for (int i = 0; i<total; i++) {
                HashMap<String, String> mapeamento = new HashMap<>();
                mapeamento.put("line1", cursor.getString(nome));
                // The id is stored as text so it can be shown in the row; the click handler parses
                // it back into an Integer.
                mapeamento.put("line2", cursor.getString(id));
                dados.add(mapeamento);
                cursor.moveToNext();
            }
            cursor.close();

            SimpleAdapter adaptador = new SimpleAdapter(this, dados, R.layout.line_listview_cadastro_sensibilidade_menu, colunas, campos);
            listaCadastroSensibilidade.setAdapter(adaptador);

            listaCadastroSensibilidade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id and name come from the clicked row's own TextViews, not from position
                    // or the adapter data.
                    TextView txtId = view.findViewById(R.id.textIDSensibilidade);
                    TextView txtNome = view.findViewById(R.id.textCadNomeSensibilidade);

                    idSensibilidade = Integer.parseInt(txtId.getText().toString());
                    nmSensibilidade = txtNome.getText().toString();
                    acao = "editar";

                    Intent alterarSensibilidade = new Intent(CadastroSensibilidadeMenuActivity.this, CadastroSensibilidadeActivity.class );
                    startActivity(alterarSensibilidade);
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
            // Only acao changes here, so idSensibilidade and nmSensibilidade keep whatever the
            // last list click left in them.
            case R.id.action_adicionar:
                acao="novo";

                Intent addSensibilidade = new Intent(this, CadastroSensibilidadeActivity.class );
                startActivity(addSensibilidade);
                return true;
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no fragment back stack, back starts ConfiguracaoActivity anew, and
        // FLAG_ACTIVITY_CLEAR_TOP closes this screen and the old one. The toolbar home arrow goes
        // the same way.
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
