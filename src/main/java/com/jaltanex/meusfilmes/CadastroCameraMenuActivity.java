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
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists every camera with its linked film. The static fields are how the chosen camera reaches
 * CadastroCameraActivity, and they keep their last value until something overwrites them.
 */
public class CadastroCameraMenuActivity extends AppCompatActivity {

    Dialog MyDialog;
    Dialog MyDialogAlter;
    /**
     * nmCamera and idCamera are set only by a row click. Choosing "novo" leaves them holding the
     * last clicked camera.
     */
    public static String nmCamera;
    public static Integer idCamera;
    public static String acao;

    List <String> opcoes;
    ArrayAdapter<String> adaptador;
    private Toolbar toolbarPrincipal;
    private SQLiteDatabase bancoDados;
    private ListView listaCadastroCamera;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_camera_menu);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_principal));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Anuncio do AdMob
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Banner AdMob
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Errors in toolbar, database or list setup are only printed, and the screen stays open
        // with whatever was already built.
        try {
            toolbarPrincipal = (Toolbar) findViewById(R.id.toolbar_principal);
            setSupportActionBar(toolbarPrincipal);

            // Remover Titulo
            getSupportActionBar().setTitle(null);

            //Recuperar acesso ao banco de dados
            bancoDados = openOrCreateDatabase("appMeusFilmes", MODE_PRIVATE, null);

            // Montar listagem de câmeras
            recuperarCameras();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one list row per camera, sorted by nm_camera, and wires the row click to the edit
     * screen.
     */
    private void recuperarCameras (){

        try {
            listaCadastroCamera = (ListView) findViewById(R.id.listViewCadastroCameraId);
            // The LEFT OUTER JOIN keeps cameras whose id_filme_fk matches no film, and nm_filme is
            // null for those rows.
            String sql = "SELECT c.id_camera, c.nm_camera, c.id_filme_fk, f.nm_filme, c.nm_icone " +
                         "FROM tblCamera c " +
                         "LEFT OUTER JOIN tblFilme f " +
                         "ON f.id_filme = c.id_filme_fk " +
                         "ORDER BY nm_camera";
            Cursor cursor = bancoDados.rawQuery(sql, null);

            // Lista de câmeras
            List<HashMap<String, String>> listaCameras = new ArrayList<HashMap<String, String>>();

            // Recuperar id camera, nome camera, id filme, nome filme e nome icone
            long totalCameras = cursor.getCount();
            // Indexes are looked up by column name, so the loop does not depend on the order of
            // the SELECT list.
            int indiceIdCamera = cursor.getColumnIndex("id_camera");
            int indiceNmCamera = cursor.getColumnIndex("nm_camera");
            int indiceIdFilme = cursor.getColumnIndex("id_filme_fk");
            int indiceNmFilme = cursor.getColumnIndex("nm_filme");
            int indiceIconeCamera = cursor.getColumnIndex("nm_icone");

            // Atribuir Camera adapter
            String[] de = {"line1", "line2", "line3", "line4", "line5", "line6"};
            int[] para = {R.id.textCadNomeCamera, R.id.textIDCamera, R.id.textIDFilme, R.id.textCadNomeFilme, R.id.imageFilme, R.id.textIconeCamera};

            // Adicionar informações a Classe CadastroCameraAdapter
            cursor.moveToFirst();
            // The loop runs getCount times from the first row, so an empty table runs it zero
            // times and leaves the list empty.
            for (int i = 0; i < totalCameras; i++){

                // Icone de filme apenas quando houver filme vinculado
                String filmeVinculado = cursor.getString(indiceIdFilme);
                String iconeFilmeCamera = "";

                // An id_filme_fk of "0" marks a camera with no film, and it gets an empty icon
                // value. Any other value gets the film drawable id, stored as text because every
                // map value is a String.
                if (filmeVinculado.equals("0")) {
                    iconeFilmeCamera = "";
                } else {
                    iconeFilmeCamera = String.valueOf(R.drawable.filme);
                }



                //Adicionar a Lista
                HashMap<String, String> mapaCameras = new HashMap<String, String>();
                mapaCameras.put("line1", cursor.getString(indiceNmCamera));
                // The id goes into textIDCamera, and the click handler parses it back from there,
                // so it must stay numeric text.
                mapaCameras.put("line2", cursor.getString(indiceIdCamera));
                mapaCameras.put("line3", cursor.getString(indiceIdFilme));
                mapaCameras.put("line4", cursor.getString(indiceNmFilme));
                mapaCameras.put("line5", iconeFilmeCamera);
                mapaCameras.put("line6", cursor.getString(indiceIconeCamera));
                listaCameras.add(mapaCameras);

                cursor.moveToNext();
            }
            cursor.close();

            CadastroCameraAdapter adapterCamera = new CadastroCameraAdapter (
                    this,
                    listaCameras,
                    R.layout.line_listview_cadastro_camera_menu,
                    de,
                    para
            );

            listaCadastroCamera.setAdapter(adapterCamera);

            // Clique em câmera
            listaCadastroCamera.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The id and name are read from the clicked row's own views, not from
                    // listaCameras by position.
                    TextView idCam = (TextView) view.findViewById(R.id.textIDCamera);
                    TextView nmCam = (TextView) view.findViewById(R.id.textCadNomeCamera);

                    //Passar ID e Nome para activity
                    idCamera = Integer.parseInt(idCam.getText().toString());
                    nmCamera  = nmCam.getText().toString();
                    acao = "editar";

                    // Enviar para activity de cadastro de câmeras
                    Intent telaCadastroCameraActivity = new Intent(CadastroCameraMenuActivity.this, CadastroCameraActivity.class);
                    startActivity(telaCadastroCameraActivity);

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

            // Adicionar câmera
            case R.id.action_adicionar :
                //Botao adicionar foi pressionado
                acao = "novo";
                Intent telaCadastroCameraActivity = new Intent(CadastroCameraMenuActivity.this, CadastroCameraActivity.class);
                startActivity(telaCadastroCameraActivity);
                return true;

            // Botão retornar na toolbar
            case android.R.id.home:
                // The home arrow goes through onBackPressed, so it also opens
                // ConfiguracaoActivity.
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
            // This starts ConfiguracaoActivity anew; FLAG_ACTIVITY_CLEAR_TOP closes this screen
            // and the ConfiguracaoActivity below it, so the back stack does not grow.
            Intent activityConfiguracao = new Intent(CadastroCameraMenuActivity.this, ConfiguracaoActivity.class);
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
